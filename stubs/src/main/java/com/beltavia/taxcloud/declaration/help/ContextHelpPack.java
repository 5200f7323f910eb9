// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration.help;

import java.util.List;
import java.util.Map;

import com.beltavia.module.domain.api.IDomainFragmentProvider;

/** The context help of the domain modules' data files, by domain path and language. */
public class ContextHelpPack {

	private final List<IDomainFragmentProvider> providers;

	public ContextHelpPack(final List<IDomainFragmentProvider> providers) {
		this.providers = providers;
	}

	public ContextHelp getHelp(final String path, final String language) {
		for (IDomainFragmentProvider provider : providers) {
			Map<String, String> entry = provider.getDefinition().getHelp(path, language);
			if (entry != null) {
				ContextHelp help = new ContextHelp();
				help.setTitle(entry.get("title"));
				help.setDescription(entry.get("description"));
				return help;
			}
		}
		return null;
	}
}
