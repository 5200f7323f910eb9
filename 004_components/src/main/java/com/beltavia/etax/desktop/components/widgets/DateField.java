/*
 * Provides a date input field whose text format is chosen from a pattern name and an optional
 * fixed year, and which paints a gray mask hint while empty and unfocused. configureFormatter must
 * run before the hint has a mask: it installs DateFormatter instances built on one non-lenient
 * SimpleDateFormat and rebuilds the mask with the pattern letters replaced by fieldLetters.
 * Pattern and year setters only store values; they take effect on the next configureFormatter
 * call.
 */
package com.beltavia.etax.desktop.components.widgets;

import com.beltavia.etax.desktop.components.fields.ComponentStatement;
import com.beltavia.etax.desktop.components.input.DateDocumentFilter;
import com.beltavia.etax.desktop.components.input.TextDrawer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.DocumentFilter;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateField extends BaseInputField implements ComponentStatement {

	private static final Logger log3 = LoggerFactory.getLogger(DateField.class.getName());

	private String pattern = "DateMonthYear";
	private Integer year;
	private String mask;
	/**
	 * Replacement letters for D, M and Y in that order; translateLetters reads the first three
	 * characters.
	 */
	private String fieldLetters = "TMJ";
	
	@Override
	public void configureFormatter() {
		installFormatter();
		mask = buildMask();
	}
	
	public String getPattern() {
		return pattern;
	}
	
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public Integer getYear() {
		return year;
	}
	
	public void setYear(Integer year) {
		this.year = year;
	}
	
	@Override
	public void setFixedYear(final Integer year) {
		setYear(year);
	}

	@Override
	public void setHighlighted(final boolean highlighted) {
		// Highlighted maps to the warning color and marked to the error color.
		setWarning(highlighted);
	}

	@Override
	public void setMarked(final boolean marked) {
		setError(marked);
	}

	public void setFieldLetters(String fieldLetters) {
		this.fieldLetters = fieldLetters;
	}
	
	private String buildFormatString() {
		String format = "";
		// "DateMonth" gives dd.MM., "MonthYear" gives MM.yyyy, and any other name gives
		// dd.MM.yyyy.
		switch (getPattern()) {
			case "DateMonth": format = "dd.MM.";break;
			case "MonthYear": format = "MM.yyyy";break;
			case "DateMonthYear":
			default:
				format = "dd.MM.yyyy";
				break;
		}
		return format;
	}
	
	private String buildMask() {
		String mask = buildFormatString();
		if (year != null) {
			// A fixed year shows its digits in place of yyyy in the hint.
			mask = mask.replace("yyyy", year.toString());
		}
		
		mask = mask.toUpperCase();
		// Example: default pattern, no year and letters TMJ turn dd.MM.yyyy into DD.MM.YYYY and
		// then TT.MM.JJJJ.
		mask = translateLetters(mask);
		return mask;
	}
	
	public void setDate(Object date) {
		setValue(date);
		setCaretPosition(0);
	}
	
	private SimpleDateFormat createDateFormat() {
		SimpleDateFormat newFormat = new SimpleDateFormat(buildFormatString());
		// Non-lenient parsing rejects out-of-range fields such as day 31 in month 02 instead of
		// rolling them over.
		newFormat.setLenient(false);
		
		return newFormat;
	}
	
	private void installFormatter() {
		SimpleDateFormat myFormat = createDateFormat();

		DateFormatter formatter = new DateFormatter(this, myFormat, getYear());
		
		DateFormatter readFormatter = new DateFormatter(this, myFormat, getYear());
		// The first formatter serves as default and display formatter and readFormatter as edit
		// formatter; both share one SimpleDateFormat.
		DefaultFormatterFactory factory = new DefaultFormatterFactory(formatter, formatter, readFormatter);
		setFormatterFactory(factory);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		// Hint only while the field has no value and no focus; it is shifted 1 pixel right and
		// fitted to the inner area.
		if (!isFocusOwner() && getValue() == null)  {
			Graphics2D g2 = (Graphics2D)g.create();
			try {
				g2.setColor(Color.LIGHT_GRAY);
				g2.translate(1.0, 0.0);
				Insets insets = getInsets();
				Rectangle2D area = new Rectangle2D.Double(
						insets.left,
						insets.top, 
						getWidth() - insets.left - insets.right, 
						getHeight() - insets.top - insets.bottom);
				
				TextDrawer.drawFittedText(g2, area, mask, getFont(), SwingConstants.LEFT);
			} catch (Exception ex) {
				log3.warn("Unxecpected.", ex);
			} finally {
				g2.dispose();
			}
		}
	}

	/**
	 * replace default letters D, M and Y by the configured field letters
	 * @param input upper case date pattern
	 * @return translated text
	 */
	private String translateLetters(String input) {
		
		char[] chars = fieldLetters.toCharArray();
		input = input.toUpperCase();
		
		char[] inputCodes = input.toCharArray();
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < inputCodes.length; i++) {
			char c = inputCodes[i];
			
			switch (c) {
				// Only upper-case D, M and Y are replaced; dots and digits pass through.
				case 'D': result.append(chars[0]);break;
					
				case 'M': result.append(chars[1]);break;
					
				case 'Y': result.append(chars[2]);break;
					
				default: result.append(inputCodes[i]);break;
			}
		}
		
		return result.toString();
	}
	
	static class DateFormatter extends DefaultFormatter {

		private DateField field;
		private SimpleDateFormat format;
		private Integer year;
		
		public DateFormatter(DateField field, SimpleDateFormat format, Integer year) {
			this.field = field;
			this.format = format;
			this.year = year;
		}

		@Override
		public DocumentFilter getDocumentFilter() {
			// The filter receives the format pattern and the fixed year as text, or null without
			// one.
			String yearStr = year != null ? year.toString() : null;
			return new DateDocumentFilter(format.toPattern(), yearStr);
		}

		@Override
		public Object stringToValue(String text) throws ParseException {
			Object oldValue = field.getValue();
			// Blank text gives null; unparseable text keeps the field's current value instead of
			// throwing, so commitEdit gets no ParseException from parsing.
			if (StringUtils.isNotBlank(text)) {
				try {
					Object result = format.parse(text);
					return result;
				} catch (ParseException pe) {
					return oldValue;
				}
			} else {
				return null;
			}
		}

		@Override
		public String valueToString(Object value) throws ParseException {
			return value != null ? format.format(value) : "";
		}
	}
}
