// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.template;

import com.beltavia.core.datamodel.DataModel;

/** The declaration that templates are presented for. */
public interface ModelContext {

	/** The data models of the declaration. */
	Models getDataModel();

	/** The declaration itself. */
	Source getSource();

	/** Finds the data models of a declaration. */
	interface Models {

		/** The data model with the given id; null if there is none. */
		DataModel findDataModel(String id);
	}

	/** Identifies a declaration. */
	interface Source {

		String getId();
	}
}
