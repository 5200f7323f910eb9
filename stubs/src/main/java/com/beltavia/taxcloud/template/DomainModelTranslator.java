// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.template;

/** Translates the keys of templates; the application supplies the texts. */
public abstract class DomainModelTranslator implements com.beltavia.taxcloud.templating.DomainModelTranslator {

	@Override
	public abstract String translate(String type, String rules, String key, Object... params);
}
