/*
 * Shows an amount in a text field and reads it back as a BigDecimal. The decimal entity picks
 * whole or two-decimal amounts for both the input filter and the format. The field holds digits
 * without grouping, and format gives the apostrophe-grouped display text. getValue yields null for
 * blank input and the raw text when the input is too long or does not parse.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.input.NumericDocumentFilter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An amount input of the form renderer: right aligned, grouped by thousands.
 */
public class NumericInputComponent extends InputComponent {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(NumericInputComponent.class.getName());

	private final JTextField field = new JTextField();
	/**
	 * Null means whole amounts; any non-null value switches the filter and the pattern to two
	 * decimals.
	 */
	private Object decimal;
	/**
	 * Zero or less means getValue checks no length.
	 */
	private int maxLength;

	public NumericInputComponent() {
		super();
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		field.addActionListener(e -> commit());
	}

	/**
	 * Sets the decimal entity of the amount; an amount with a decimal entity is shown with two decimals.
	 */
	public void setDecimal(final Object decimal) {
		this.decimal = decimal;
	}

	public void setMaxLength(final int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * The document filter is fixed from decimal here, so setDecimal must come before build; a
	 * later call changes only the format.
	 */
	@Override
	public void build() {
		((AbstractDocument) field.getDocument()).setDocumentFilter(new NumericDocumentFilter(decimal == null, true));
		super.build();
	}

	/**
	 * Built per call because the pattern follows decimal: 1234567.5 becomes "1'234'567.50" with a
	 * decimal entity and "1'234'568" without.
	 */
	private DecimalFormat createFormat() {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator('\'');
		DecimalFormat format = new DecimalFormat(decimal == null ? "#,##0" : "#,##0.00", symbols);
		format.setParseBigDecimal(true);
		return format;
	}

	@Override
	protected JComponent getInput() {
		return field;
	}

	@Override
	protected void showValue(final Object value) {
		if (value instanceof Number) {
			// the field's document filter takes digits and the decimal separator only, no grouping
			DecimalFormat plain = createFormat();
			plain.setGroupingUsed(false);
			field.setText(plain.format(value));
		} else {
			field.setText(value == null ? null : String.valueOf(value));
		}
	}

	@Override
	protected String format(final Object value) {
		return value instanceof Number ? createFormat().format(value) : super.format(value);
	}

	@Override
	public Object getValue() {
		// Grouping apostrophes are removed so "1'200" parses as 1200; blank text gives null.
		String text = StringUtils.remove(StringUtils.trimToNull(field.getText()), '\'');
		if (text == null) {
			return null;
		}
		// With maxLength 5, "123456" comes back as a String, unparsed.
		if (maxLength > 0 && text.length() > maxLength) {
			logger.debug("longer than {} characters: {}", maxLength, text);
			return text;
		}
		try {
			// On failure the raw text is returned.
			return (BigDecimal) createFormat().parse(text);
		} catch (ParseException | ClassCastException e) {
			logger.debug("not a number: {}", text);
			return text;
		}
	}
}
