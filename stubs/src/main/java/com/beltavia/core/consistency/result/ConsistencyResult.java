// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.result;

import java.util.Collection;

import com.beltavia.core.consistency.model.Problem;
import com.beltavia.core.datamodel.DataNode;

/** The consistency state after a change: new and solved problems, values with errors and warnings. */
public interface ConsistencyResult {

	Collection<Problem> getAdded();

	Collection<Problem> getRemoved();

	Collection<DataNode> getErrors();

	Collection<DataNode> getWarnings();
}
