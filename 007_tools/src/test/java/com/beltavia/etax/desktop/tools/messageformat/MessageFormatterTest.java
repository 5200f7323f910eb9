/*
 * Checks that MessageFormatter fills in $1 and $2 by position and picks the PLURAL branch by the
 * first argument under the German locale, so 1 gives Datei and 4 gives Dateien.
 */
package com.beltavia.etax.desktop.tools.messageformat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class MessageFormatterTest {

	@Test
	void formatsArgumentsAndPluralForms() {
		final String template = "Sie haben $1 {{PLURAL:$1|Datei|Dateien}} für $2 ausgewählt.";

		assertEquals("Sie haben 1 Datei für 2023 ausgewählt.",
				new MessageFormatter(template, Locale.GERMAN).format(1, "2023"));
		assertEquals("Sie haben 4 Dateien für 2023 ausgewählt.",
				new MessageFormatter(template, Locale.GERMAN).format(4, "2023"));
	}
}
