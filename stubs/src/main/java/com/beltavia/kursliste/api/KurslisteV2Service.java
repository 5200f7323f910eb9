// Stand-in for the maker's Kursliste library (com.beltavia.kursliste.api).
package com.beltavia.kursliste.api;

/**
 * Gives the securities price list (format V2) of a tax year.
 */
public interface KurslisteV2Service {

	KurslisteV2 getKursliste(int year);
}
