/*
 * Checks that PasswordCipher decrypts, under the same key, exactly what it encrypted from text
 * with umlauts, spaces and digits, and that the encrypted form differs from the input.
 */
package com.beltavia.etax.desktop.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class PasswordCipherTest {

	@Test
	void decryptsWhatItEncrypted() {
		final char[] key = "placeholder".toCharArray();
		final String secret = "Proxy-Passwort äöü 123";

		final String encrypted = PasswordCipher.encrypt(secret, key);

		assertNotEquals(secret, encrypted);
		assertEquals(secret, PasswordCipher.decrypt(encrypted, key));
	}
}
