// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.rounding;

/** How a displayed number is rounded. */
public enum RoundingMode {
	NO_ROUNDING, ROUND_0, ROUND_0001, ROUND_001, ROUND_01, ROUND_05, ROUND_1, ROUND_INTEGER
}
