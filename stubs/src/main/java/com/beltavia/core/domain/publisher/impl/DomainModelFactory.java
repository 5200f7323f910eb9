// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.publisher.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.beltavia.core.domain.DomainModel;
import com.beltavia.core.domain.impl.DomainModelImpl;
import com.beltavia.module.domain.api.IDomainFragmentProvider;

/** Builds domain models from the data files of the domain modules. */
public class DomainModelFactory {

	private final List<IDomainFragmentProvider> providers;
	private final Map<String, Object> contextValues = new HashMap<>();

	public DomainModelFactory(final List<IDomainFragmentProvider> providers) {
		this.providers = providers;
	}

	public void putContextValue(final String key, final Object value) {
		contextValues.put(key, value);
	}

	public DomainModel buildDomainModel(final String domainModelId, final boolean validate) {
		for (IDomainFragmentProvider provider : providers) {
			if (provider.getDomainModelIds().contains(domainModelId)) {
				return new DomainModelImpl(domainModelId, provider.getDefinition(), new HashMap<>(contextValues));
			}
		}
		throw new IllegalArgumentException("Unknown domain model: " + domainModelId);
	}
}
