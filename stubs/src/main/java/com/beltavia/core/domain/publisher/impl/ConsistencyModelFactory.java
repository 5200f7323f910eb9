// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.publisher.impl;

import java.util.List;

import com.beltavia.core.consistency.ConsistencyModel;
import com.beltavia.core.domain.DomainModel;
import com.beltavia.core.domain.impl.DomainModelImpl;
import com.beltavia.module.domain.api.IDomainFragmentProvider;

/** Builds the consistency model (the rules of the data file) of a domain model. */
public class ConsistencyModelFactory {

	private final List<IDomainFragmentProvider> providers;

	public ConsistencyModelFactory(final List<IDomainFragmentProvider> providers) {
		this.providers = providers;
	}

	public boolean hasConsistencyModel(final String domainModelId) {
		return providers.stream().anyMatch(p -> p.getDomainModelIds().contains(domainModelId));
	}

	public ConsistencyModel createConsistencyModel(final String domainModelId, final DomainModel model, final boolean validate) {
		return new ConsistencyModel((DomainModelImpl) model);
	}
}
