package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.datamodel.ScopeId;
import com.beltavia.core.domain.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OverrideStateUpdate implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(OverrideStateUpdate.class.getName());

	private Entity entity;
	
	private ScopeId scope;
	
	public OverrideStateUpdate(Entity entity, ScopeId scope) {
		this.entity = entity;
		this.scope = scope;
	}
	
	public Entity getAttribute() {
		return entity;
	}
	
	public ScopeId getScopeId() {
		return scope;
	}
	
	@Override
	public String toString() {
		return "ValueUpdateRequest" 
				+ " [entity=" + (entity == null ? String.valueOf(entity) : entity.getId())
				+ ", scopeId=" + scope + "]";
	}

}
