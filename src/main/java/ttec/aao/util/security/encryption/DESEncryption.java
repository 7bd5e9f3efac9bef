package ttec.aao.util.security.encryption;

import java.security.Key;

import javax.crypto.Cipher;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/**
 * Utileria para realizar el encryptado de datos en formato DES
 */
public class DESEncryption {

	public static String encrypt (String clearText, Key key) throws Exception {

		String cipherTextB64 = "";

		try {

			Cipher cipher = Cipher.getInstance ("DES");

			//encrypt the text
			cipher.init (Cipher.ENCRYPT_MODE, key);
			byte [] cipherText = cipher.doFinal (clearText.getBytes ());

			//encode the cipher text in base64 format
			BASE64Encoder base64encoder = new BASE64Encoder();
			cipherTextB64 = base64encoder.encode (cipherText);

			return cipherTextB64;

		}
		catch (Exception e) { throw e; }

	}

	public static String decrypt (String cipherTextB64, Key key) throws Exception {

		String clearText = "";

		try {

			Cipher cipher = Cipher.getInstance ("DES");

			// Decode base64 to get bytes
			BASE64Decoder base64decoder = new BASE64Decoder();
			byte[] cipherText = base64decoder.decodeBuffer(cipherTextB64);

			//decrypt the text
			cipher.init (Cipher.DECRYPT_MODE, key);
			byte[] clearBytes = cipher.doFinal (cipherText);
			clearText = new String (clearBytes);

			return clearText;

		}
		catch (Exception e) { throw e; }

	}

}
