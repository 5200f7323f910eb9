/*
 * Swing plain-text document that checks text handed to replace before it reaches the model. While
 * filtering is on, it rejects input containing a non-digit, uppercases text, and rejects edits
 * that would push the digit count past a limit, beeping on each rejection. For a
 * JFormattedTextField owner, only digits before the decimal separator count; otherwise every
 * character counts.
 */
package com.beltavia.etax.desktop.components.input;

import java.awt.Toolkit;
import java.text.DecimalFormatSymbols;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * a PlainDocument that applies constraints using replace(int, int,
 * String, AttributeSet attr)
 *
 */

public class ConstrainedDocument extends PlainDocument {

	/**
	 * Taken from the default locale's symbols once, at construction.
	 */
	private char decimalSeparator;
	private boolean digitsOnly;
	private boolean upperCase;
	/**
	 * Zero or negative means no limit.
	 */
	private int maxDigits;
	private boolean filteringEnabled;
	private JComponent owner;

	public ConstrainedDocument(JComponent owner) {
		super();
		this.owner = owner;
		final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		decimalSeparator = symbols.getDecimalSeparator();
		filteringEnabled = true;
	}

	public boolean isDigitsOnly() {
		return digitsOnly;
	}

	public void setDigitsOnly(boolean digitsOnly) {
		this.digitsOnly = digitsOnly;
	}

	public boolean isUpperCase() {
		return upperCase;
	}

	public void setUpperCase(boolean upperCase) {
		this.upperCase = upperCase;
	}

	public int getMaxDigits() {
		return maxDigits;
	}

	public void setMaxDigits(int maxDigits) {
		this.maxDigits = maxDigits;
	}

	@Override
	public void replace(int offset, int length, String text, AttributeSet attributes) throws BadLocationException {
		// Null text skips every check and goes straight to the model.
		if (isFilteringEnabled() && text != null) {
			// One non-digit rejects the whole insert; nothing is partly applied.
			if (digitsOnly) {
				char[] chars = text.toCharArray();
				for (int k = 0; k < chars.length; k++) {
					if (!Character.isDigit(chars[k])) {
						Toolkit.getDefaultToolkit().beep();
						return;
					}
				}
			}
			if (upperCase) {
				text = text.toUpperCase();
			}
			if (getMaxDigits() > 0) {
				// Builds the text as it would be after the edit, e.g. "1234", offset 1, length 2,
				// text "9" gives "194".
				String candidate = getText(0, offset) + text + getText(offset + length, getLength() - offset - length);
				if (getMaxDigits() < countDigits(candidate)) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}
		}
		super.replace(offset, length, text, attributes);
	}

	private int countDigits(String text) {
		// Example: "123.45" with '.' as separator counts 3; digits after the separator are
		// ignored.
		if (owner instanceof JFormattedTextField) {
			int digits = 0;
			for (int k = 0; k < text.length(); k++) {
				if (Character.isDigit(text.charAt(k))) {
					digits++;
				}
				if (decimalSeparator == text.charAt(k)) {
					break;
				}
			}
			return digits;
		}
		return text.length();
	}

	/**
	 * Turns off all three checks until enableFiltering is called.
	 */
	public void disableFiltering() {
		filteringEnabled = false;
	}

	public void enableFiltering() {
		filteringEnabled = true;
	}

	private boolean isFilteringEnabled() {
		return filteringEnabled;
	}
}
