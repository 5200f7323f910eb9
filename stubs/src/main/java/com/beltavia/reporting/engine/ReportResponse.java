// Stand-in for the maker's reporting engine (com.beltavia.reporting.engine).
package com.beltavia.reporting.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The outputs of a report task and the values it produced (submission date, code, ...).
 */
public class ReportResponse {

	private final Map<String, Object> parameters = new HashMap<>();

	private final List<ReportResource> resources = new ArrayList<>();

	public Map<String, Object> getParameters() {
		return parameters;
	}

	public List<ReportResource> getResources() {
		return resources;
	}
}
