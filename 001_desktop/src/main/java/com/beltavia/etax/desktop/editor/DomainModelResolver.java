package com.beltavia.etax.desktop.editor;

import com.beltavia.etax.desktop.api.registry.Resolver;

/**
 * Resolves the domain models of imported and exported declarations through the domain model registry.
 */
public class DomainModelResolver {

	private final Resolver domainModelRegistry;

	public DomainModelResolver(final Resolver domainModelRegistry) {
		this.domainModelRegistry = domainModelRegistry;
	}
}
