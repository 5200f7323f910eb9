/*
 * Resolves names through the wrapped Resolver unchanged, while recording each distinct requested
 * name once, in first-request order.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.etax.desktop.api.registry.Resolver;
import com.beltavia.module.domain.api.DomainReference;
import com.beltavia.taxcloud.templating.TemplateLookup;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NameTrackingTemplateLookup implements TemplateLookup {

	private static final Logger logger = LoggerFactory.getLogger(NameTrackingTemplateLookup.class.getName());

	private Resolver resolver;
	private List<String> names = new ArrayList<String>();

	public NameTrackingTemplateLookup(Resolver resolver) {
		this.resolver = resolver;
	}

	public DomainReference resolve(String name) {
		if (!names.contains(name))
			names.add(name);
		return resolver.resolve(name);
	}

	/**
	 * Returns the live list, so later resolve calls keep adding to what the caller holds.
	 */
	public List<String> getNames() {
		return names;
	}

}
