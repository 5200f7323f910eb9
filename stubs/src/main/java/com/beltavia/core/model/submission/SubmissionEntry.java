// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.model.submission;

import java.util.Date;

/** A submission of a declaration as listed with it. */
public interface SubmissionEntry {

	String getType();

	Date getTimestamp();
}
