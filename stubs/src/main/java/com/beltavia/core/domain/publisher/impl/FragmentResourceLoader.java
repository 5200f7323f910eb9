// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.publisher.impl;

import java.util.List;

import com.beltavia.module.domain.api.IDomainFragmentProvider;

/** Looks up texts and help in the data files of all domain modules, the first provider that knows wins. */
public class FragmentResourceLoader {

	private final List<IDomainFragmentProvider> providers;

	public FragmentResourceLoader(final List<IDomainFragmentProvider> providers) {
		this.providers = providers;
	}

	public String getText(final String key, final String language) {
		for (IDomainFragmentProvider provider : providers) {
			String text = provider.getDefinition() == null ? null : provider.getDefinition().getText(key, language);
			if (text != null) {
				return text;
			}
		}
		return null;
	}
}
