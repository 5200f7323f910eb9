// Stand-in for the maker's rates library (com.beltavia.rates.api).
package com.beltavia.rates.api;

import com.beltavia.kursliste.api.KurslisteProvider;

/**
 * Looks up the securities price list of a tax year (list format V2); the lookup is a Kursliste provider.
 */
public interface KurslisteLookupV2 extends KurslisteProvider {
}
