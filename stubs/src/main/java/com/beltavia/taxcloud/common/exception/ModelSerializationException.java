// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.common.exception;

/** A data model could not be written. */
public class ModelSerializationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ModelSerializationException(final String message, final Exception cause) {
		super(message, cause);
	}
}
