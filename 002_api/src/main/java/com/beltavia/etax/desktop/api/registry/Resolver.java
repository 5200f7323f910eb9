package com.beltavia.etax.desktop.api.registry;

import com.beltavia.module.domain.api.DomainReference;

/**
 * Looks up the domain models of the declarations by their id.
 */
public interface Resolver {

	DomainReference getDomainModel(String domainModelId);
}
