// Stand-in for the maker's reporting engine (com.beltavia.reporting.engine).
package com.beltavia.reporting.engine;

/**
 * A report task failed; the message says why (e.g. the submission server's answer).
 */
public class ReportException extends Exception {

	private static final long serialVersionUID = 1L;

	public ReportException(final String message) {
		super(message);
	}

	public ReportException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
