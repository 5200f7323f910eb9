/*
 * Wraps the success flag of OperationResult; isSuccessful is a second name for isSuccess and reads
 * the same value.
 */
package com.beltavia.etax.desktop.api.save;

import com.beltavia.etax.desktop.api.OperationResult;

/**
 * Result of saving a declaration.
 */
public class SaveResult extends OperationResult {

	public SaveResult(final boolean success) {
		super(success);
	}

	public boolean isSuccessful() {
		return isSuccess();
	}
}
