// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.calculation;

/** The rounding modes of calculations, as {@link com.beltavia.taxcloud.rounding.RoundingMode} values. */
public final class RoundingMode {

	public static final com.beltavia.taxcloud.rounding.RoundingMode NO_ROUNDING = com.beltavia.taxcloud.rounding.RoundingMode.NO_ROUNDING;

	private RoundingMode() {
	}
}
