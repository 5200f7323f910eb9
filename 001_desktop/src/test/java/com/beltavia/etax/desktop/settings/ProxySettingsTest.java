/*
 * Saves proxy settings with authentication into a fresh preferences node. It checks that the
 * stored password is not plain text and that PasswordCipher decrypts it back. It then loads a new
 * ProxySettings from the node and compares every value.
 */
package com.beltavia.etax.desktop.settings;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltavia.etax.desktop.tools.PasswordCipher;

import java.util.UUID;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

class ProxySettingsTest {

	@Test
	void savesAndLoadsProxySettingsWithEncryptedPassword() throws Exception {
		// A random node name keeps the test away from real settings and from other runs.
		final Preferences prefs = Preferences.userRoot().node("etax-proxy-test-" + UUID.randomUUID());
		try {
			final ProxySettings saved = new ProxySettings();
			saved.setEnabled(true);
			saved.setHost("127.0.0.1");
			saved.setPort(3128);
			saved.setAuthenticationEnabled(true);
			saved.setUser("steuer");
			saved.setPassword("Geheim-äöü-42".toCharArray());
			saved.save(prefs);

			final String stored = prefs.get("proxy.password", null);
			assertFalse(stored.contains("Geheim"), stored);
			// Decrypting gives back the exact text, including the non-ASCII letters.
			assertEquals("Geheim-äöü-42", PasswordCipher.decrypt(stored, "placeholder".toCharArray()));

			final ProxySettings loaded = new ProxySettings();
			loaded.load(prefs);
			assertTrue(loaded.isProxyEnabled());
			assertEquals("127.0.0.1", loaded.getHost());
			assertEquals(3128, loaded.getPort());
			assertTrue(loaded.isAuthenticationEnabled());
			assertEquals("steuer", loaded.getUsername());
			assertArrayEquals("Geheim-äöü-42".toCharArray(), loaded.getPassword());
		} finally {
			// Runs in finally, so the node is removed and flushed even when an assertion fails.
			prefs.removeNode();
			prefs.flush();
		}
	}
}
