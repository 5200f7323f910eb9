/*
 * Holds one boolean, set only by the constructor, that reports whether an operation succeeded;
 * toString renders it as the simple class name with the flag, e.g. "OperationResult
 * [success=true]".
 */
package com.beltavia.etax.desktop.api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Result of an operation
 */
public class OperationResult {
	private static final Logger log = LoggerFactory.getLogger(OperationResult.class.getName());

	private boolean success;
	
	public OperationResult(boolean success) {
		this.success = success;
	}
	
	public boolean isSuccess() {
		return success; 
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + " [success="  + success + "]";
	}
}
