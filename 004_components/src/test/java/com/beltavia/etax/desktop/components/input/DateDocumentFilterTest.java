/*
 * Checks a DateDocumentFilter on a plain document by typing keys one at a time at the end, as a
 * user would.
 */
package com.beltavia.etax.desktop.components.input;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.Test;

class DateDocumentFilterTest {

	private static String type(final PlainDocument doc, final String keys) throws BadLocationException {
		for (char key : keys.toCharArray()) {
			doc.insertString(doc.getLength(), String.valueOf(key), null);
		}
		return doc.getText(0, doc.getLength());
	}

	@Test
	void addsSeparatorsAndFixedYearAndRejectsLetters() throws BadLocationException {
		PlainDocument withYear = new PlainDocument();
		// With a fixed year, typing day and month alone gives the full date: the letter x is
		// dropped, and both separators and 2019 are added.
		withYear.setDocumentFilter(new DateDocumentFilter("dd.MM.yyyy", "2019"));
		assertEquals("31.12.2019", type(withYear, "31x12"));

		PlainDocument free = new PlainDocument();
		// Without a year, the year digits are typed as well; the letter a is dropped.
		free.setDocumentFilter(new DateDocumentFilter("dd.MM.yyyy", null));
		assertEquals("01.02.2020", type(free, "0102a2020"));
	}
}
