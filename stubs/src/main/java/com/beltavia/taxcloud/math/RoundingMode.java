// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.math;

/** The rounding modes of amounts, as {@link com.beltavia.taxcloud.rounding.RoundingMode} values. */
public final class RoundingMode {

	public static final com.beltavia.taxcloud.rounding.RoundingMode ROUND_01 = com.beltavia.taxcloud.rounding.RoundingMode.ROUND_01;

	private RoundingMode() {
	}
}
