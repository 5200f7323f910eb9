/*
 * Provides a date text input in day.month.year form, built on the shared input layout. build
 * installs a filter that shapes typing to the pattern, passing the fixed year if one is set, and
 * adds a tooltip made from the format hint letters. getValue parses the text strictly and appends
 * the fixed year when only day and month were typed. Text that does not parse is returned as it
 * is, so callers may get either a Date or a String.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.input.DateDocumentFilter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A date input of the form renderer (dd.MM.yyyy); with a fixed year only day and month are entered.
 */
public class DateInputComponent extends InputComponent {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(DateInputComponent.class.getName());

	private static final String PATTERN = "dd.MM.yyyy";

	private final JTextField field = new JTextField(10);
	private Integer fixedYear;
	private String formatHint;

	public DateInputComponent() {
		super();
		// Enter commits, as losing focus also does once build has run.
		field.addActionListener(e -> commit());
	}

	/**
	 * Sets the year that every date of this input has.
	 */
	public void setFixedYear(final Integer fixedYear) {
		this.fixedYear = fixedYear;
	}

	/**
	 * Sets the letters of the format hint (e.g. "TMJ" for day, month, year).
	 */
	public void setFormatHint(final String formatHint) {
		this.formatHint = formatHint;
	}

	@Override
	public void build() {
		((AbstractDocument) field.getDocument()).setDocumentFilter(new DateDocumentFilter(PATTERN,
				fixedYear == null ? null : String.valueOf(fixedYear)));
		if (StringUtils.length(formatHint) >= 3) {
			char d = formatHint.charAt(0);
			char m = formatHint.charAt(1);
			char y = formatHint.charAt(2);
			// With the hint "TMJ" the tooltip becomes "TT.MM.JJJJ"; a hint shorter than three
			// letters sets no tooltip.
			field.setToolTipText("" + d + d + "." + m + m + "." + y + y + y + y);
		}
		super.build();
	}

	@Override
	protected JComponent getInput() {
		return field;
	}

	@Override
	protected void showValue(final Object value) {
		field.setText(format(value));
	}

	@Override
	protected String format(final Object value) {
		if (value instanceof Date) {
			return new SimpleDateFormat(PATTERN).format((Date) value);
		}
		return super.format(value);
	}

	@Override
	public Object getValue() {
		String text = StringUtils.trimToNull(field.getText());
		if (text == null) {
			return null;
		}
		// Exactly one dot means only day and month were typed, so with a fixed year the text
		// "05.03" gets a dot and that year appended before parsing.
		if (fixedYear != null && StringUtils.countMatches(text, '.') == 1) {
			text = text + "." + fixedYear;
		}
		SimpleDateFormat format = new SimpleDateFormat(PATTERN);
		// Strict parsing rejects impossible values such as day 32 instead of rolling them into the
		// next month.
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			logger.debug("not a date: {}", text);
			// The unparsed text is returned rather than null, so a wrong entry is kept and differs
			// from the shown value at commit.
			return text;
		}
	}
}
