// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel;

import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.core.domain.DomainModel;

/** Where the values of a declaration live. */
public interface DataStore {

	/** The data of one declaration: a tree of scopes, bound to the domain model that interprets it. */
	interface Store extends DataSet {

		String getDomainModelId();

		void setDomainModelId(String domainModelId);

		void setUpgradeLevel(long upgradeLevel);

		/** Counts the changes of the data; a context compares it to see whether its view is current. */
		long getVersion();

		/** The scope id of a path as written by {@link DataModel#getPath()}. */
		DataModel parsePath(String path);

		/** The live scope of a scope id, or null if the data has no such scope. */
		DataModelImpl findScope(DataModel scopeId);

		DomainModel getDomainModel();

		void setDomainModel(DomainModel domainModel);
	}
}
