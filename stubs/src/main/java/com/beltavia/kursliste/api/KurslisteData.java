// Stand-in for the maker's Kursliste library (com.beltavia.kursliste.api).
package com.beltavia.kursliste.api;

/**
 * The loaded data of a Kursliste, as a provider hands it out for a list key.
 */
public interface KurslisteData extends Kursliste {
}
