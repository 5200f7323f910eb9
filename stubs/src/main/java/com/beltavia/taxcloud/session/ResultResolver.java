// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.session;

/** Opens the declarations of an import or export as model contexts. */
public interface ResultResolver {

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
