/*
 * String keys for controller parameter maps, grouped as window and startup context, page scoping,
 * and declaration handling.
 */
package com.beltavia.etax.desktop.api.controller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ControllerParams {
	private static final Logger logger = LoggerFactory.getLogger(ControllerParams.class.getName());
	public final static String PARENT_WINDOW = "parent-window";
	public final static String REGION = "region";
	public final static String APPLICATION_ARGUMENTS = "application-arguments";
	public final static String STARTUP_SEQUENCE = "startup-sequence";
	public final static String DM_UTILS = "dm-utils";
	
	public final static String PAGE_TEMPLATE = "page-template";
	public final static String SCOPE_ID = "scope-id";
	
	/**
	 * These keys mix camel case and hyphens. Producers and readers of a map must use exactly these
	 * constants, or lookups will miss.
	 */
	public final static String TAX_DECLARATION_DTO = "taxDeclaration-dto";
	public final static String DECLARATION_ID = "declaration-id";
	public final static String SHOW_SUBMISSION_STATE = "show-submission-state";
	public final static String MANAGER_REQUEST_CALLBACK = "manager-request-callback";
}
