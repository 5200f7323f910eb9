// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.session;

import com.beltavia.core.consistency.rules.ConsistencyRules;
import com.beltavia.core.datamodel.schema.ModelSchema;
import com.beltavia.module.domain.api.DomainReference;

/** Opens the declarations of an import or export as model contexts. */
public interface ResultResolver {

	ModelContext resolve(DomainReference ref, ModelSchema schema);

	ModelContext resolve(DomainReference ref, ModelSchema schema, ConsistencyRules rules);

	ModelContext resolve(DomainReference ref, ModelSchema schema, ConsistencyRules rules, ResolveOptions options);

	/** How a declaration is opened. */
	class ResolveOptions {

		private boolean readOnly;

		public boolean isReadOnly() {
			return readOnly;
		}

		public void setReadOnly(final boolean readOnly) {
			this.readOnly = readOnly;
		}
	}
}
