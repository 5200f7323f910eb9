// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.impl;

import java.math.BigDecimal;

/** Rounding of a decimal entity. */
public interface DecimalRound {

	/** How a value is rounded to the multiplier. */
	enum Mode {
		NO_ROUNDING, HALF_UP, DOWN, UP
	}

	Mode getMode();

	BigDecimal getMultiplier();
}
