/*
 * Restricts a Swing text document to numeric input, either integers or decimal expressions using
 * the default locale's decimal separator. The constructor picks one regex; replace builds the text
 * as it would look after the edit, applies the edit as given when the regex matches the whole
 * text, and beeps otherwise. The decimal pattern also admits parentheses and the operators / + - *
 * ^ between numbers, so input like "(1.5+2)*3" is accepted.
 */
package com.beltavia.etax.desktop.components.input;

import java.awt.Toolkit;
import java.text.DecimalFormatSymbols;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NumericDocumentFilter extends DocumentFilter {

	private static final Logger LOG = LoggerFactory.getLogger(NumericDocumentFilter.class);
	private Pattern pattern = null;
	private boolean allowNegative = true;
	private char decimalSeparator = '.';
	private boolean usesCommaSeparator = false;


	public NumericDocumentFilter(boolean integer, boolean allowNegative) {

		this.allowNegative = allowNegative;
		final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		// Taken from the default locale, so it may be ',' instead of '.'.
		decimalSeparator = symbols.getDecimalSeparator();
		usesCommaSeparator = decimalSeparator != '.';

		if (integer) {
			pattern = integerPattern(this.allowNegative);
		} else {
			pattern = decimalPattern(this.allowNegative, decimalSeparator);
		}

	}

	private static Pattern integerPattern(boolean allowNegative) {
		if (allowNegative) {
			// The lone "-" branch lets a negative number be typed one character at a time. An
			// empty result matches neither pattern, so an edit that would leave the field empty is
			// refused.
			return Pattern.compile("^-?\\d+$|^-$");
		}
		return Pattern.compile("^\\d+$");
	}

	private static Pattern decimalPattern(boolean allowNegative, char decimalSeparator) {
		if (allowNegative) {
			// The separator is escaped with a backslash so '.' means a literal dot; each repeat of
			// the first group is one number with optional parentheses and a trailing operator.
			return Pattern.compile("^-$|(\\(*-?\\d+\\"+ decimalSeparator+"?\\d*\\)*[\\/\\+\\-\\*\\^]?)+(\\(*\\d*\\"+decimalSeparator+"?\\d*\\)*)");
		}
		return Pattern.compile("(\\(*-?\\d+\\"+ decimalSeparator+"?\\d*\\)*[\\/\\+\\-\\*\\^]?)+(\\(*\\d*\\"+decimalSeparator+"?\\d*\\)*)");
	}


	@Override
	public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String string, AttributeSet attr) throws BadLocationException {
		if (string == null) {
			return;
		}

		String candidate;
		// Replacing the whole document means the candidate is just the new string.
		if (offset == 0 && length == fb.getDocument().getLength()) {
			candidate = string;
		} else {
			candidate = fb.getDocument().getText(0, offset) + string + fb.getDocument().getText(offset + length, fb.getDocument().getLength() - offset - length);
		}

		if (pattern.matcher(candidate).matches()) {
			if ((candidate.length() == 1) && candidate.charAt(0) == decimalSeparator) {
				candidate = "0" + decimalSeparator;
			}
			if (usesCommaSeparator) {
				candidate.replace(decimalSeparator, '.');
			}
			super.replace(fb, offset, length, string, attr);
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
	}

}
