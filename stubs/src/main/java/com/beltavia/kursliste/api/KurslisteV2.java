// Stand-in for the maker's Kursliste library (com.beltavia.kursliste.api).
package com.beltavia.kursliste.api;

/**
 * The securities price list (Kursliste) of one tax year, format V2.
 */
public interface KurslisteV2 {

	/**
	 * @return the tax year the list holds prices for
	 */
	int getYear();
}
