// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.impl;

import com.beltavia.core.domain.context.DomainContext;

/** An attribute whose effective entity depends on the data. */
public interface EntitySelector {

	SelectedEntity select(DomainContext context);
}
