package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.consistency.checks.ConsistencyChecker;
import com.beltavia.core.domain.types.EntityType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsistencyCheckRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(ConsistencyCheckRequest.class.getName());

	private EntityType entityType;
	
	private ConsistencyChecker checker;
	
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
}
