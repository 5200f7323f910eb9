/*
 * Boolean operation result returned by SaveDeclarationCallback.
 */
package com.beltavia.etax.desktop.api.callback;

import com.beltavia.etax.desktop.api.OperationResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResultFlag extends OperationResult {
	private static final Logger logger = LoggerFactory.getLogger(ResultFlag.class.getName());
	/**
	 * Shared success instance, so callers can return it instead of building a new flag.
	 */
	public static final ResultFlag ENABLED = new ResultFlag(true);

	public ResultFlag(boolean success) {
		super(success);
	}
}
