/*
 * Restricts a Swing text document to partial dates typed in a given pattern such as "dd.MM.yyyy".
 * The constructor parses the pattern into ordered field strings and separator positions, then
 * builds a regex of up to three digit groups joined by optional separators. replace checks the
 * text each edit would produce against it, beeps and drops the edit on a mismatch, and may append
 * the separator once a field is full plus a year prefix after the last separator. insertString is
 * routed through replace.
 */
package com.beltavia.etax.desktop.components.input;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateDocumentFilter extends DocumentFilter {

	private static final Logger LOG = LoggerFactory.getLogger(DateDocumentFilter.class);
	private Pattern pattern = null;
	/**
	 * Field letters in pattern order, indexed by first appearance; at most five slots, one each
	 * for d, M, y, H and m.
	 */
	private String[] parts = new String[5];
	/**
	 * Indexes in the pattern of every character that is neither a letter nor a digit.
	 */
	private int[] separatorPositions = new int[0];
	private char separator = '.';
	private String yearCompletion = null;
	/**
	 * True when the pattern has an hour or minute field; it stops the automatic separator after
	 * the first separator has been typed.
	 */
	private boolean hasNamedFields;
	private int separatorCount;

	public DateDocumentFilter(String format, String yearCompletion) {
		this.yearCompletion = yearCompletion;

		// Any failure while parsing falls back to the "dd.MM.yyyy" pattern.
		try {
			parseFormat(format);
		} catch (Throwable ex) {
			parseFormat("dd.MM.yyyy");
		}

		// Counted with the parsed separator, so "dd.MM.yyyy" gives 2.
		separatorCount = countSeparators(format);
		int remaining = separatorCount;
		// For "dd.MM.yyyy" the result is \d{1,2}([.])?(\d{1,2})?([.])?(\d{1,4})?; the first field
		// needs one digit, the rest are optional, and fields past the third are not part of the
		// regex.
		StringBuffer regex = new StringBuffer();

		if (StringUtils.isNotBlank(parts[0])) {
			regex.append("\\d{1," + parts[0].length() + "}");
			if (remaining > 0) {
				regex.append("([" + separator + "])?");
				remaining--;
			}
		}

		if (StringUtils.isNotBlank(parts[1])) {
			regex.append("(\\d{1," + parts[1].length() + "})?");
			if (remaining > 0) {
				regex.append("([" + separator + "])?");
				remaining--;
			}
		}
		if (StringUtils.isNotBlank(parts[2])) {
			regex.append("(\\d{1," + parts[2].length() + "})?");
		}

		pattern = Pattern.compile(regex.toString());
		// A pattern without a year field has nothing for the year prefix to fill, so completion is
		// turned off.
		if (this.yearCompletion != null && format.indexOf("y") == -1) {
			this.yearCompletion = null;
		}
	}

	/**
	 * Repeated letters append to the same buffer even when not adjacent; letters other than d, M,
	 * y, H, m and all digits are ignored. The first non-letter, non-digit character becomes the
	 * separator, or char 0 if the pattern has none.
	 */
	private void parseFormat(String format) {
		StringBuffer dayBuf = new StringBuffer();
		StringBuffer monthBuf = new StringBuffer();
		StringBuffer yearBuf = new StringBuffer();
		StringBuffer hourBuf = new StringBuffer();
		StringBuffer minuteBuf = new StringBuffer();
		List<Integer> separatorList = new ArrayList<>();
		char firstSeparator = 0;
		int fieldIndex = 0;
		int dayIndex = -1;
		int monthIndex = -1;
		int yearIndex = -1;
		int hourIndex = -1;
		int minuteIndex = -1;
		char[] chars = format.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			switch (chars[k]) {
			case 'd':
				dayBuf.append(chars[k]);
				if (dayIndex == -1) {
					dayIndex = fieldIndex++;
				}
				break;
			case 'M':
				monthBuf.append(chars[k]);
				if (monthIndex == -1) {
					monthIndex = fieldIndex++;
				}
				break;
			case 'y':
				yearBuf.append(chars[k]);
				if (yearIndex == -1) {
					yearIndex = fieldIndex++;
				}
				break;
			case 'H':
				hourBuf.append(chars[k]);
				if (hourIndex == -1) {
					hourIndex = fieldIndex++;
				}
				break;
			case 'm':
				minuteBuf.append(chars[k]);
				if (minuteIndex == -1) {
					minuteIndex = fieldIndex++;
				}
				break;
			default:
				if (!Character.isLetterOrDigit(chars[k])) {
					if (firstSeparator == 0) {
						firstSeparator = chars[k];
					}
					separatorList.add(k);
				}
				break;
			}
		}

		separatorPositions = new int[separatorList.size()];
		for (int k = 0; k < separatorList.size(); k++) {
			separatorPositions[k] = separatorList.get(k);
		}

		if (dayIndex != -1) {
			parts[dayIndex] = dayBuf.toString();
		}
		if (monthIndex != -1) {
			parts[monthIndex] = monthBuf.toString();
		}
		if (yearIndex != -1) {
			parts[yearIndex] = yearBuf.toString();
		}
		if (hourIndex != -1) {
			parts[hourIndex] = hourBuf.toString();
			hasNamedFields = true;
		}
		if (minuteIndex != -1) {
			parts[minuteIndex] = minuteBuf.toString();
			hasNamedFields = true;
		}

		separator = firstSeparator;
	}

	@Override
	public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String string, AttributeSet attr) throws BadLocationException {
		if (string == null) {
			return;
		}

		// The candidate is the whole text as it would read after the edit.
		String before = fb.getDocument().getText(0, offset);
		String candidate = before + string + fb.getDocument().getText(offset + length, fb.getDocument().getLength() - offset - length);

		// Deleting everything always goes through unchecked.
		if (candidate.length() == 0) {
			super.replace(fb, offset, length, string, attr);
		} else {

			int candidateSeparators = countSeparators(candidate);
			char[] candidateChars = candidate.toCharArray();
			char[] insertedChars = string.toCharArray();

			if (separator == insertedChars[insertedChars.length - 1] && candidateChars.length > 1 && separator == candidateChars[candidateChars.length - 2]) {
				// do not allow adding separator twice
				Toolkit.getDefaultToolkit().beep();
				return;
			}

			// append the separator automatically once the current field is complete
			boolean autoSeparator = false;

			// Automatic separators apply only while fewer separators are typed than the pattern
			// holds; parts[candidateSeparators] is the field now being typed. With "dd.MM.yyyy",
			// candidate "12" has length 2 equal to "dd", so "12." is written; "12.05" has 5 - 2 -
			// 1 = 2 digits after the separator, matching "MM", giving "12.05.".
			if ((separatorCount > 0) && (candidateSeparators < separatorPositions.length)) {
				int lastSeparatorIndex = candidate.lastIndexOf(separator);
				if (lastSeparatorIndex == -1) {
					if (candidateChars.length == parts[candidateSeparators].length()) {
						autoSeparator = true;
					}
				} else if ((candidateChars.length != lastSeparatorIndex + 1) && (candidateChars.length - lastSeparatorIndex - 1 == parts[candidateSeparators].length()) && !hasNamedFields) {
					autoSeparator = true;
				}
			}

			if (pattern.matcher(candidate).matches()) {

				if (autoSeparator) {
					string += separator;
				}

				// The prefix is added once the edit leaves every separator in place and ends with
				// one, e.g. with prefix "20", typing "05" after "12." becomes "05." and then
				// "05.20".
				if (yearCompletion != null && countSeparators(before + string) == separatorCount && StringUtils.endsWith(string, String.valueOf(separator))) {
					string += yearCompletion;
				}

				super.replace(fb, offset, length, string, attr);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}

	@Override
	public void insertString(DocumentFilter.FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
		// An insertion is a replacement of zero characters, so all checks live in replace.
		replace(fb, offset, 0, string, attr);
	}

	/**
	 * Counts the parsed separator character, not every punctuation mark.
	 */
	private int countSeparators(String text) {
		int count = 0;
		for (char ch : text.toCharArray()) {
			if (ch == separator) {
				count++;
			}
		}
		return count;
	}

}
