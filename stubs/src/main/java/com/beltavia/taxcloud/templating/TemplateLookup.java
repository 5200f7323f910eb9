// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.templating;

import com.beltavia.module.domain.api.DomainReference;

/** Resolves the domain model that a template names. */
public interface TemplateLookup {

	DomainReference resolve(String name);
}
