/*
 * String keys for callback-related values: one for a region and one for the save-declaration
 * callback.
 */
package com.beltavia.etax.desktop.api.callback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CallbackParams {
	private static final Logger logger = LoggerFactory.getLogger(CallbackParams.class.getName());
	public final static String region = "region";
	public final static String saveDeclarationCallback = "save-declaration-callback";
}
