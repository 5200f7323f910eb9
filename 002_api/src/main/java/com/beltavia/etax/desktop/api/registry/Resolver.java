package com.beltavia.etax.desktop.api.registry;

import com.beltavia.module.domain.api.DomainReference;

/**
 * Finds the domain model of a declaration by its id.
 */
public interface Resolver {

	DomainReference getDomainModel(String domainModelId);

	default DomainReference resolve(final String domainModelId) {
		return getDomainModel(domainModelId);
	}

}
