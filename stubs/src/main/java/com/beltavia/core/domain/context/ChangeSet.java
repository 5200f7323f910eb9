// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.context;

import java.util.Collection;
import java.util.List;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.domain.change.ModelChanges;

/** The values and rows that the requests of one context changed. */
public interface ChangeSet extends ModelChanges {

	/** The values the user changed. */
	Collection<DataNode> getChangedNodes();

	/** The changed values and the values computed from them. */
	Collection<DataNode> getAffectedNodes();

	/** What happened to a list ({@code DataReference} of scope and list id). */
	List<Hint> getHints(DataNode list);

	/** A change of a list. */
	interface Hint {

		/** Kind of list change. */
		enum Type {
			INSERT_BEFORE, REMOVE, MOVE
		}

		Type getType();

		int getPosition();
	}
}
