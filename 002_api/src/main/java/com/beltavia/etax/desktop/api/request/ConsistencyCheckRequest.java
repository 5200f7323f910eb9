/*
 * Carries a consistency check as a DataChangedRequest in one of two forms, chosen by the
 * constructor. One form holds a ChangeSet with its ConsistencyResult; the other holds an
 * EntityType with the ConsistencyChecker to run. No setters exist, so callers must know which form
 * they hold: the getters for the form not built return null.
 */
package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.consistency.checks.ConsistencyChecker;
import com.beltavia.core.consistency.result.ConsistencyResult;
import com.beltavia.core.domain.context.ChangeSet;
import com.beltavia.core.domain.types.EntityType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsistencyCheckRequest extends DataChangedRequest {
	
	private static final Logger log = LoggerFactory.getLogger(ConsistencyCheckRequest.class.getName());

	private EntityType entityType;
	
	private ConsistencyChecker checker;
	
	private ChangeSet changes;
	
	private ConsistencyResult consistencyResult;
	
	/** The changes of one request context and the consistency result they led to. */
	public ConsistencyCheckRequest(ChangeSet changes, ConsistencyResult consistencyResult) {
		this.changes = changes;
		this.consistencyResult = consistencyResult;
	}
	
	/**
	 * Builds the form that names what to check. Here getChanges and getConsistencyResult return
	 * null.
	 */
	public ConsistencyCheckRequest(EntityType entityType, ConsistencyChecker checker) {
		this.entityType = entityType;
		this.checker = checker;
	}
	
	public EntityType getEntityType() {
		return entityType;
	}
	
	public ConsistencyChecker getChecker() {
		return checker;
	}
	
	public ChangeSet getChanges() {
		return changes;
	}
	
	public ConsistencyResult getConsistencyResult() {
		return consistencyResult;
	}
}
