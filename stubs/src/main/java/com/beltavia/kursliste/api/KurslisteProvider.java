// Stand-in for the maker's Kursliste library (com.beltavia.kursliste.api).
package com.beltavia.kursliste.api;

/**
 * Gives the securities price list of a tax year.
 */
public interface KurslisteProvider {

	/**
	 * @return the list of the tax year, or {@code null} when the provider holds none
	 */
	Kursliste getKursliste(int taxYear);

	/**
	 * @param listKey the key of the list: its tax year
	 */
	KurslisteData load(int listKey);
}
