// Stand-in for the maker's Snap.Share receiver library (com.beltavia.pocket.jreceiver).
package com.beltavia.pocket.jreceiver.model.exceptions;

/**
 * The relay refused the receiver's credentials.
 */
public class ErrUnauthorized extends Exception {

	private static final long serialVersionUID = 1L;

	public ErrUnauthorized(final String message) {
		super(message);
	}
}
