/*
 * Round-trips text through the AES, DES and TripleDES helpers using keys from KeyGenerator.
 * Decrypting with the same key must return the text. Decrypting with a freshly generated key must
 * either throw or return some other text.
 */
package ttec.aao.util.security.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.security.Key;
import java.util.concurrent.Callable;

import javax.crypto.KeyGenerator;

import org.junit.Test;

/**
 * Cifrado y descifrado AES, DES y TripleDES con claves generadas.
 */
public class EncryptionTest {

    /**
     * The ñ, á and í check that non-ASCII characters survive encryption and decryption.
     */
    private static final String TEXTO = "Texto de prueba con ñ y más de una línea de Base64 al cifrarlo entero";

    /**
     * Each call generates a new random key. "DESede" is the JCA name for TripleDES.
     */
    private static Key clave(String algoritmo) throws Exception {
        return KeyGenerator.getInstance(algoritmo).generateKey();
    }

    /** Con otra clave no se recupera el texto: falla el relleno o sale otro texto. */
    private static void noDescifra(Callable<String> descifrado) {
        // An exception counts as a pass. Only a decrypt that returns the original text fails the
        // test.
        try {
            assertNotEquals(TEXTO, descifrado.call());
        } catch (Exception e) {
            // Descifrado rechazado
        }
    }

    @Test
    public void aesCifraYDescifraSoloConSuClave() throws Exception {
        Key clave = clave("AES");
        String cifrado = AESEncryption.encrypt(TEXTO, clave);
        // AES output must differ from the input text.
        assertNotEquals(TEXTO, cifrado);
        assertEquals(TEXTO, AESEncryption.decrypt(cifrado, clave));
        // clave("AES") creates a second, different key, so the ciphertext must not decrypt back to
        // TEXTO.
        noDescifra(() -> AESEncryption.decrypt(cifrado, clave("AES")));
    }

    @Test
    public void desCifraYDescifraSoloConSuClave() throws Exception {
        Key clave = clave("DES");
        String cifrado = DESEncryption.encrypt(TEXTO, clave);
        assertEquals(TEXTO, DESEncryption.decrypt(cifrado, clave));
        noDescifra(() -> DESEncryption.decrypt(cifrado, clave("DES")));
    }

    @Test
    public void tripleDesCifraYDescifraSoloConSuClave() throws Exception {
        Key clave = clave("DESede");
        String cifrado = TripleDESEncryption.encrypt(TEXTO, clave);
        assertEquals(TEXTO, TripleDESEncryption.decrypt(cifrado, clave));
        noDescifra(() -> TripleDESEncryption.decrypt(cifrado, clave("DESede")));
    }
}
