// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.session;

import com.beltavia.core.datamodel.schema.ModelSchema;
import com.beltavia.core.domain.DomainDefinition;
import com.beltavia.core.domain.context.DomainContext;

/** A declaration opened in a data session: its domain, its schema and the context its values are evaluated in. */
public interface ModelContext {

	DomainDefinition getDomain();

	DomainContext getDomainContext();

	ModelSchema getSchema();
}
