package com.beltavia.etax.desktop.api;

import java.util.Date;

/**
 * Common information on a document
 */
public interface DocumentInfo {

	String getTitle();
	
	Date getDate();
	
	String getDescription();
	
	String getCode();
	
	int getCount();
}
