package com.beltavia.etax.desktop.api.requests;

import com.beltavia.core.datamodel.ScopeId;
import com.beltavia.core.domain.ScopeEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScopeUpdateRequest implements Request {
	
	private static final Logger log = LoggerFactory.getLogger(ScopeUpdateRequest.class.getName());
	
	public static enum ScopeOperation {
		InsertNew, Delete, Move
	}

	private ScopeEntity entity;
	
	private ScopeId parentScope;
	
	private ScopeOperation operation;
	
	private int index;
	
	private ScopeId target;

	private ScopeUpdateRequest(ScopeEntity entity, ScopeId parentScope, ScopeOperation operation) {
		this.entity = entity;
		this.parentScope = parentScope;
		this.operation = operation;
		index = -1;
	}
	
	private ScopeUpdateRequest(ScopeEntity entity, ScopeId parentScope, ScopeOperation operation, ScopeId target, int index) {
		this.entity = entity;
		this.parentScope = parentScope;
		this.operation = operation;
		this.target = target;
		this.index = index;
	}

	private ScopeUpdateRequest(ScopeEntity entity, ScopeId parentScope, ScopeOperation operation, ScopeId target) {
		this.entity = entity;
		this.parentScope = parentScope;
		this.operation = operation;
		this.target = target;
	}

	public static ScopeUpdateRequest insertNew(ScopeEntity entity, ScopeId parentScope) {
		return new ScopeUpdateRequest(entity, parentScope, ScopeOperation.InsertNew);
	}

	public static ScopeUpdateRequest move(ScopeEntity entity, ScopeId parentScope, ScopeId target, int index) {
		return new ScopeUpdateRequest(entity, parentScope, ScopeOperation.Move, target, index);
	}

	public static ScopeUpdateRequest delete(ScopeEntity entity, ScopeId parentScope, ScopeId target) {
		return new ScopeUpdateRequest(entity, parentScope, ScopeOperation.Delete, target);
	}
	
	public ScopeEntity getEntity() {
		return entity;
	}
	
	public ScopeId getParentScope() {
		return parentScope;
	}
	
	public ScopeOperation getOperation() {
		return operation;
	}
	
	public int getIndex() {
		return index;
	}
	
	public ScopeId getTarget() {
		return target;
	}

	@Override
	public String toString() {
		return "ScopeUpdateRequest" 
				+ " [entity=" + 
				 (entity == null ? String.valueOf(entity) : entity.getId())
				+ ", parentScopeId=" + parentScope + ", scopeOperation=" + operation + "]";
	}
}
