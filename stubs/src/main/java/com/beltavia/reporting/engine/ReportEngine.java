// Stand-in for the maker's reporting engine (com.beltavia.reporting.engine).
package com.beltavia.reporting.engine;

/**
 * Runs a report task (print, preview, submission) over the request's inputs.
 */
public interface ReportEngine {

	ReportResponse execute(ReportRequest request) throws ReportException;
}
