package com.beltavia.etax.desktop.editor;

import com.beltavia.etax.desktop.api.registry.Resolver;
import com.beltavia.module.domain.api.DomainReference;
import com.beltavia.taxcloud.templating.TemplateLookup;

/**
 * Resolves the domain models that templates name through the domain model registry.
 */
public class DomainModelRegistryResolver implements TemplateLookup {

	private final Resolver domainModelRegistry;

	public DomainModelRegistryResolver(final Resolver domainModelRegistry) {
		this.domainModelRegistry = domainModelRegistry;
	}

	@Override
	public DomainReference resolve(final String name) {
		return domainModelRegistry.resolve(name);
	}

}
