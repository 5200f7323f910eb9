// Stand-in for the maker's rates library (com.beltavia.rates.api).
package com.beltavia.rates.api;

import com.beltavia.kursliste.api.Kursliste;

/**
 * Looks up the securities price list of a tax year (former list format).
 */
public interface KurslisteLookup {

	Kursliste getKursliste(int taxYear);
}
