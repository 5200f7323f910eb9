/*
 * Encrypts strings with a password: text is UTF-8 encoded, encrypted with a key derived from the
 * password via PBEWithMD5AndDES, and returned as Base64. decrypt reverses these steps in the
 * opposite order. Both directions use createCipher with the same fixed salt and iteration count,
 * so a value only decrypts with the password it was encrypted with.
 */
package com.beltavia.etax.desktop.tools;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.springframework.util.Base64Utils;

public class PasswordCipher {

    /**
     * Salt and iteration count feed the key derivation, so changing either makes every stored
     * ciphertext undecryptable.
     */
    private static final byte[] salt = {0, 0, 0, 0, 0, 0, 0, 0};
    private static final int iterationCount = 10;

    /**
     * Encrypts a plain text with a password and returns the result base64 encoded.
     */
    public static String encrypt(final String plainText, final char[] password) {
        try {
            byte[] data = plainText.getBytes("UTF-8");
            return Base64Utils.encodeToString(createCipher(Cipher.ENCRYPT_MODE, password).doFinal(data));
        } catch (Throwable th) {
            throw new RuntimeException("encryption failed", th);
        }
    }

    /**
     * Decrypts a base64 encoded cipher text to the plain text.
     */
    public static String decrypt(final String cipherText, final char[] password) {
        try {
            byte[] data = Base64Utils.decodeFromString(cipherText);
            byte[] decodedData = createCipher(Cipher.DECRYPT_MODE, password).doFinal(data);
            return new String(decodedData, "UTF-8");
        } catch (Throwable th) {
            // Malformed Base64, damaged data and cipher setup errors all end up as an unchecked
            // RuntimeException with the cause attached.
            throw new RuntimeException("decryption failed", th);
        }
    }

    /**
     * Builds a fresh Cipher per call. The key's algorithm name selects the matching PBE cipher,
     * and the parameter spec supplies salt and iterations.
     */
    private static Cipher createCipher(final int mode, final char[] password) throws Exception {
        PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
        SecretKey key = keyFactory.generateSecret(pbeKeySpec);

        Cipher cipher = Cipher.getInstance(key.getAlgorithm());
        cipher.init(mode, key, new PBEParameterSpec(salt, iterationCount));
        return cipher;
    }

    /**
     * Manual round trip with an empty password that prints the ciphertext and the decrypted text.
     */
    public static void main(String[] args) throws Exception {
        final String plain = "plain text";
        final String encrypted = encrypt(plain, new char[]{});
        System.out.println(encrypted);
        final String decrypted = decrypt(encrypted, new char[]{});
        System.out.println(decrypted);
    }
}
