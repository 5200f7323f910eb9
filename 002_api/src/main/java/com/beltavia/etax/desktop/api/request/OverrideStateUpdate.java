/*
 * Page request naming an attribute together with the data model scope it belongs to.
 */
package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.domain.Attribute;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OverrideStateUpdate implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(OverrideStateUpdate.class.getName());

	private Attribute entity;
	
	private DataModel scope;
	
	public OverrideStateUpdate(Attribute entity, DataModel scope) {
		this.entity = entity;
		this.scope = scope;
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
	
	@Override
	public String toString() {
		// The text starts with "ValueUpdateRequest", the same label ScopeValueUpdate prints, so
		// only the missing newValue tells the two apart in logs. The entity is shown by id, or
		// "null".
		return "ValueUpdateRequest" 
				+ " [entity=" + (entity == null ? String.valueOf(entity) : entity.getId())
				+ ", scopeId=" + scope + "]";
	}

}
