package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.datamodel.ScopeId;
import com.beltavia.core.domain.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScopeValueUpdate implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(ScopeValueUpdate.class.getName());

	private Entity entity;
	
	private ScopeId scope;
	
	private Object newValue;
	
	public ScopeValueUpdate(Entity entity, ScopeId scope, Object newValue) {
		this.entity = entity;
		this.scope = scope;
		this.newValue = newValue;
	}
	
	public Entity getAttribute() {
		return entity;
	}
	
	public ScopeId getScopeId() {
		return scope;
	}
	
	public Object getValue() {
		return newValue;
	}
	
	@Override
	public String toString() {
		return "ValueUpdateRequest" 
				+ " [entity=" + (entity == null ? String.valueOf(entity) : entity.getId())
				+ ", scopeId=" + scope + ", newValue=" + newValue + "]";
	}

}
