// Stand-in for the maker's reporting engine (com.beltavia.reporting.api).
package com.beltavia.reporting.api;

/**
 * The reporting engine as the application configures it.
 */
public interface ReportEngine {
}
