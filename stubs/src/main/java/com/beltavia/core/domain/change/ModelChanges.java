// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.change;

import java.util.Collection;

import com.beltavia.core.datamodel.DataNode;

/** The values that a change of the data model touched. */
public interface ModelChanges {

	Collection<DataNode> getChanged();

	Collection<DataNode> getRemoved();
}
