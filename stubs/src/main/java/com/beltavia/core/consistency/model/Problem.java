// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.model;

import java.util.Objects;

import com.beltavia.core.consistency.Severity;
import com.beltavia.core.consistency.issue.ConsistencyIssue;
import com.beltavia.core.consistency.report.ConsistencyProblem;
import com.beltavia.core.consistency.result.ConsistencyViolation;
import com.beltavia.core.consistency.rules.ConsistencyRule;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;

/** A rule of an entity broken in one scope; equal problems are the same case in the same scope. */
public class Problem implements ConsistencyProblem, ConsistencyIssue, ConsistencyViolation, ConsistencyRule,
		com.beltavia.core.consistency.items.ConsistencyItem {

	private final Severity severity;
	private final String caseId;
	private final DataModel scope;
	private final String entityId;
	private final String messageKey;
	private final String pageId;

	public Problem(final Severity severity, final String caseId, final DataModel scope, final String entityId,
			final String messageKey, final String pageId) {
		this.severity = severity;
		this.caseId = caseId;
		this.scope = scope;
		this.entityId = entityId;
		this.messageKey = messageKey;
		this.pageId = pageId;
	}

	@Override
	public Severity getSeverity() {
		return severity;
	}

	@Override
	public String getCaseId() {
		return caseId;
	}

	@Override
	public DataModel getScope() {
		return scope;
	}

	@Override
	public DataModel getScopeId() {
		return scope;
	}

	@Override
	public String getPath() {
		return scope.getPath();
	}

	@Override
	public String getInstancePath() {
		return scope.getPath();
	}

	public String getEntityId() {
		return entityId;
	}

	/** The value the problem is about. */
	public DataNode getNode() {
		return new DataReference(scope, entityId);
	}

	@Override
	public String getMessageKey() {
		return messageKey;
	}

	@Override
	public String getPageId() {
		return pageId;
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof Problem && caseId.equals(((Problem) o).caseId) && scope.equals(((Problem) o).scope);
	}

	@Override
	public int hashCode() {
		return Objects.hash(caseId, scope);
	}

	@Override
	public String toString() {
		return severity + " " + scope + " " + caseId + " (" + pageId + ")";
	}
}
