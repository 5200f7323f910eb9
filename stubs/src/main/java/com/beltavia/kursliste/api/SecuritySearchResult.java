// Stand-in for the maker's Kursliste library (com.beltavia.kursliste.api).
package com.beltavia.kursliste.api;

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
}
