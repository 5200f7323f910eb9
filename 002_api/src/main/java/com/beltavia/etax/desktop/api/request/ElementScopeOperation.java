/*
 * Page request describing an insert, delete or move of an element within a parent data model
 * scope. All constructors are private, so instances come only from the factories insertNew, move
 * and delete. Each factory fixes the operation and decides which of target and index it sets. The
 * fields have no setters and do not change after construction.
 */
package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.domain.ScopeEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElementScopeOperation implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(ElementScopeOperation.class.getName());
	
	public static enum ScopeOperation {
		InsertNew, Delete, Move
	}

	private ScopeEntity entity;
	
	private DataModel parentScope;
	
	private ScopeOperation operation;
	
	private int index;
	
	private DataModel target;

	private ElementScopeOperation(ScopeEntity entity, DataModel parentScope, ScopeOperation operation) {
		this.entity = entity;
		this.parentScope = parentScope;
		this.operation = operation;
		// -1 marks that an insert carries no position.
		index = -1;
	}
	
	/**
	 * Used only by move, the one operation that carries a target together with a position.
	 */
	private ElementScopeOperation(ScopeEntity entity, DataModel parentScope, ScopeOperation operation, DataModel target, int index) {
		this.entity = entity;
		this.parentScope = parentScope;
		this.operation = operation;
		this.target = target;
		this.index = index;
	}

	/**
	 * Used by delete. Index keeps the int default 0, not -1, so index means something only for
	 * Move.
	 */
	private ElementScopeOperation(ScopeEntity entity, DataModel parentScope, ScopeOperation operation, DataModel target) {
		this.entity = entity;
		this.parentScope = parentScope;
		this.operation = operation;
		this.target = target;
	}

	/**
	 * Target stays null for inserts.
	 */
	public static ElementScopeOperation insertNew(ScopeEntity entity, DataModel parentScope) {
		return new ElementScopeOperation(entity, parentScope, ScopeOperation.InsertNew);
	}

	public static ElementScopeOperation move(ScopeEntity entity, DataModel parentScope, DataModel target, int index) {
		return new ElementScopeOperation(entity, parentScope, ScopeOperation.Move, target, index);
	}

	public static ElementScopeOperation delete(ScopeEntity entity, DataModel parentScope, DataModel target) {
		return new ElementScopeOperation(entity, parentScope, ScopeOperation.Delete, target);
	}
	
	public ScopeEntity getEntity() {
		return entity;
	}
	
	public DataModel getParentScope() {
		return parentScope;
	}
	
	public ScopeOperation getOperation() {
		return operation;
	}
	
	public int getIndex() {
		return index;
	}
	
	public DataModel getTarget() {
		return target;
	}

	@Override
	public String toString() {
		// Shows the entity by its id, or "null" when there is none. The parent scope uses its own
		// toString, and target and index are left out.
		return "ElementScopeOperation" 
				+ " [entity=" + 
				 (entity == null ? String.valueOf(entity) : entity.getId())
				+ ", parentScopeId=" + parentScope + ", scopeOperation=" + operation + "]";
	}
}
