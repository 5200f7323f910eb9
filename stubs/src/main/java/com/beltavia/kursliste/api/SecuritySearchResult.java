// Stand-in for the maker's Kursliste library (com.beltavia.kursliste.api).
package com.beltavia.kursliste.api;

import java.math.BigDecimal;

/**
 * A security of the Kursliste found by a search.
 */
public interface SecuritySearchResult {

	String getValorNumber();

	String getIsin();

	String getTitle();

	/**
	 * @return SHARE, BOND, FUND or DEVT
	 */
	String getInstrumentType();

	String getCurrency();

	String getInstitute();

	String getDomicile();

	/**
	 * @return the tax value of one unit at the end of the tax year in CHF, or {@code null} when the list gives none
	 */
	BigDecimal getTaxValue();

	/**
	 * @return the gross revenue (yield) of one unit paid in the tax year in CHF, or {@code null} when the list gives none
	 */
	BigDecimal getPayment();
}
