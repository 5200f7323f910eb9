/*
 * Page request that sets an attribute within a data model scope to a new value. The value may be
 * any object, null included, and is stored as given. All three fields are set only by the
 * constructor.
 */
package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.domain.Attribute;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScopeValueUpdate implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(ScopeValueUpdate.class.getName());

	private Attribute entity;
	
	private DataModel scope;
	
	private Object newValue;
	
	public ScopeValueUpdate(Attribute entity, DataModel scope, Object newValue) {
		this.entity = entity;
		this.scope = scope;
		this.newValue = newValue;
	}
	
	public Attribute getAttribute() {
		return entity;
	}
	
	/**
	 * Returns the DataModel itself, not an id.
	 */
	public DataModel getScopeId() {
		return scope;
	}
	
	public Object getValue() {
		return newValue;
	}
	
	@Override
	public String toString() {
		// Shows the entity by id, or "null" when there is none; the scope and the new value are
		// printed through their own toString.
		return "ValueUpdateRequest" 
				+ " [entity=" + (entity == null ? String.valueOf(entity) : entity.getId())
				+ ", scopeId=" + scope + ", newValue=" + newValue + "]";
	}

}
