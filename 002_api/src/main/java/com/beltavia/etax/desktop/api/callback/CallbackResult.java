/*
 * A SaveResult holding only a success flag, with shared SUCCESS and FAILURE instances for
 * callbacks to return.
 */
package com.beltavia.etax.desktop.api.callback;

import com.beltavia.etax.desktop.api.save.SaveResult;

/**
 * Result of a callback.
 */
public class CallbackResult extends SaveResult {

	public static final CallbackResult SUCCESS = new CallbackResult(true);
	public static final CallbackResult FAILURE = new CallbackResult(false);

	public CallbackResult(final boolean success) {
		super(success);
	}
}
