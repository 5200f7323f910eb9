// Stand-in for the maker's Kursliste library (com.beltavia.kursliste.api).
package com.beltavia.kursliste.api;

/**
 * Gives the securities price list (format V21) of a tax year.
 */
public interface KurslisteV21Service {

	KurslisteV21 getKursliste(int year);
}
