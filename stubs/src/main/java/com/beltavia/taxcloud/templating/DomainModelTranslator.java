// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.templating;

/** Translates the keys of templates. */
public interface DomainModelTranslator {

	String translate(String type, String rules, String key, Object... params);
}
