// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.templating;

import com.beltavia.core.domain.model.DataModelInstance;

/** The declaration that templates are searched in. */
public interface ModelContext {

	/** The declaration's data with its domain model, by domain path. */
	DataModelInstance getDomainModel();
}
