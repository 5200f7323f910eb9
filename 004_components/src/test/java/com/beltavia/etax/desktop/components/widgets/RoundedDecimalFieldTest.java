/*
 * Checks the text a RoundedDecimalField shows for a value under each rounding mode, with the
 * locale set to de-CH.
 */
package com.beltavia.etax.desktop.components.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beltavia.taxcloud.rounding.RoundingMode;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.springframework.context.i18n.LocaleContextHolder;

class RoundedDecimalFieldTest {

	/**
	 * Each call builds a fresh field and sets the rounding, then the formatter, then the value;
	 * the assertions below rely on this order.
	 */
	private static String display(final RoundingMode rounding, final String value) {
		RoundedDecimalField field = new RoundedDecimalField();
		field.setRounding(rounding);
		field.configureFormatter();
		field.setValue(new BigDecimal(value));
		return field.getText();
	}

	@Test
	void amountsAreShownWithTheDigitsOfTheirRounding() {
		LocaleContextHolder.setLocale(new Locale("de", "CH"));
		// ROUND_01 turns 12.347 into 12.35 and ROUND_0 turns 12.6 into 13; ROUND_INTEGER shows
		// 1250 with no grouping mark.
		assertEquals("12.35", display(RoundingMode.ROUND_01, "12.347"));
		assertEquals("12.3", display(RoundingMode.ROUND_1, "12.34"));
		assertEquals("13", display(RoundingMode.ROUND_0, "12.6"));
		assertEquals("12.346", display(RoundingMode.ROUND_001, "12.3456"));
		assertEquals("1250", display(RoundingMode.ROUND_INTEGER, "1250"));
	}
}
