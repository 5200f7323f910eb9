/*
 * Holds three fixed path strings, each starting with a slash, for building RouteRequest objects
 * that are passed to a Router.
 */
package com.beltavia.etax.desktop.api.routing;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RouteConstants {

	private static final Logger logger = LoggerFactory.getLogger(RouteConstants.class.getName());

	public static final String DECLARATION_MANAGER_PATH = "/declaration-manager";
	public static final String DECLARATION_EDITOR_PATH = "/declaration-editor";
	public static final String ONBOARDING_PATH = "/onboarding";
}
