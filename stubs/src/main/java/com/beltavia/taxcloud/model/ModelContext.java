// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model;

import com.beltavia.module.domain.api.DomainReference;

/** The declaration that templates are searched in and presented for. */
public interface ModelContext extends com.beltavia.taxcloud.template.ModelContext, com.beltavia.taxcloud.templating.ModelContext {

	DomainReference getDomainReference();

	boolean isReadOnly();
}
