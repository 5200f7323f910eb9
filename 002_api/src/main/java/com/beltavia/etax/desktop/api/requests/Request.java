package com.beltavia.etax.desktop.api.requests;

/**
 * Base interface for UI requests. 
 */
public interface Request {
	
}
