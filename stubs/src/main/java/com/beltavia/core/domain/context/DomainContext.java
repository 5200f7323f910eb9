// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.context;

import com.beltavia.core.consistency.result.ConsistencyResult;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.ScopeId;
import com.beltavia.core.datamodel.ScopeValue;

/** The data model of one declaration together with its domain model, seen from one scope. */
public interface DomainContext extends DataContext {

	/** The scope of this context. */
	DataModel getDataModel();

	DataModel getScope();

	DataModel getScopeId();

	/** The root scope. */
	DataModel getDataRoot();

	/** The state of the scope, null if the data has no such scope. */
	ScopeValue getScopeValue();

	DomainContext forScope(DataModel scope);

	DomainContext toDomainContext(DataModel scope);

	DomainContext withScope(ScopeId scope);

	DomainContext resolve(DataModel scope);

	DomainContext getDomainContext(DataModel scope);

	/** The context of a scope path as a consistency problem names it. */
	DomainContext getChild(String path);

	DomainContext resolvePath(String path);

	DataNode getNode(String entityId);

	ElementRef getElementRef();

	ChangeSet getChangeSet();

	ConsistencyResult getConsistencyResult();

	/** Recomputes the totals and the consistency state after changes. */
	void apply();

	void flush();
}
