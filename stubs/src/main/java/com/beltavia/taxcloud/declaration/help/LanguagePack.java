// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration.help;

import java.util.List;

import com.beltavia.module.domain.api.IDomainFragmentProvider;

/** The texts of the domain modules' data files, by key and language. */
public class LanguagePack {

	private final List<IDomainFragmentProvider> providers;

	public LanguagePack(final List<IDomainFragmentProvider> providers) {
		this.providers = providers;
	}

	public String getText(final String key, final String language) {
		for (IDomainFragmentProvider provider : providers) {
			String text = provider.getDefinition().getText(key, language);
			if (text != null) {
				return text;
			}
		}
		return null;
	}
}
