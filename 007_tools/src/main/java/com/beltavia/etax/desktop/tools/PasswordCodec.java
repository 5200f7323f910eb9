/*
 * Wraps the inherited PasswordCipher encrypt and decrypt as encode and decode.
 */
package com.beltavia.etax.desktop.tools;

/**
 * Encodes stored passwords (see {@link PasswordCipher}).
 */
public class PasswordCodec extends PasswordCipher {

	public static String encode(final String plainText, final char[] key) {
		return encrypt(plainText, key);
	}

	public static String decode(final String cipherText, final char[] key) {
		// Null or empty input yields an empty string, and decrypt is not called.
		return cipherText == null || cipherText.isEmpty() ? "" : decrypt(cipherText, key);
	}
}
