// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model;

/** The rounding modes of the model, as {@link com.beltavia.taxcloud.rounding.RoundingMode} values. */
public final class RoundingMode {

	public static final com.beltavia.taxcloud.rounding.RoundingMode NO_ROUNDING = com.beltavia.taxcloud.rounding.RoundingMode.NO_ROUNDING;
	public static final com.beltavia.taxcloud.rounding.RoundingMode ROUND_0 = com.beltavia.taxcloud.rounding.RoundingMode.ROUND_0;

	private RoundingMode() {
	}
}
