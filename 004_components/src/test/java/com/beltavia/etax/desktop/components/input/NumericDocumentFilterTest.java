/*
 * Checks a NumericDocumentFilter by sending each key through replace at the end of a plain
 * document, so every key passes the filter's replace.
 */
package com.beltavia.etax.desktop.components.input;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.junit.jupiter.api.Test;

class NumericDocumentFilterTest {

	private static String type(final PlainDocument doc, final String keys) throws BadLocationException {
		for (char key : keys.toCharArray()) {
			doc.replace(doc.getLength(), 0, String.valueOf(key), null);
		}
		return doc.getText(0, doc.getLength());
	}

	@Test
	void integerFieldTakesDigitsOnlyAndLeadingMinusWhereAllowed() throws BadLocationException {
		PlainDocument positive = new PlainDocument();
		positive.setDocumentFilter(new NumericDocumentFilter(true, false));
		// With the second flag false, the minus, the letter and the dot are all dropped, so
		// -12a5.0 becomes 1250.
		assertEquals("1250", type(positive, "-12a5.0"));

		PlainDocument signed = new PlainDocument();
		signed.setDocumentFilter(new NumericDocumentFilter(true, true));
		// With the second flag true, a leading minus stays while the letter is still dropped.
		assertEquals("-42", type(signed, "-4x2"));
	}
}
