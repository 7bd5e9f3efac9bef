/*
 * Encrypts a string with AES into MIME Base64 text and reverses it; decrypt only inverts encrypt
 * when both use the same key.
 */
package ttec.aao.util.security.encryption;

import java.security.Key;

import javax.crypto.Cipher;

import java.util.Base64;

public class AESEncryption {

	public static String decrypt (String cipherTextB64, Key key) throws Exception {

		String clearText = "";

		try {

			// The bare algorithm name leaves the mode and padding to the provider's defaults, so
			// both methods must run on the same provider.
			Cipher cipher = Cipher.getInstance ("AES");

			// Decode base64 to get bytes
			Base64.Decoder base64decoder = Base64.getMimeDecoder();
			byte[] cipherText = base64decoder.decode(cipherTextB64);

			//decrypt the text
			cipher.init (Cipher.DECRYPT_MODE, key);
			byte[] clearBytes = cipher.doFinal (cipherText);
			clearText = new String (clearBytes);

			return clearText;

		}
		catch (Exception e) { throw e; }

	}

	public static String encrypt (String clearText, Key key) throws Exception {

		String cipherTextB64 = "";

		try {

			Cipher cipher = Cipher.getInstance ("AES");

			//encrypt the text
			cipher.init (Cipher.ENCRYPT_MODE, key);
			byte [] cipherText = cipher.doFinal (clearText.getBytes ());

			//encode the cipher text in base64 format
			Base64.Encoder base64encoder = Base64.getMimeEncoder();
			// The MIME encoder breaks the output into lines of 76 characters, which the MIME
			// decoder in decrypt skips.
			cipherTextB64 = base64encoder.encodeToString (cipherText);

			return cipherTextB64;

		}
		catch (Exception e) { throw e; }

	}

}
