package com.beltavia.etax.desktop.api.request;

/**
 * Base interface for UI requests. 
 */
public interface PageRequest {
	
}
