// Stand-in for the maker's reporting engine (com.beltavia.reporting.engine).
package com.beltavia.reporting.engine;

import com.beltavia.reporting.engine.support.DomainDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A report task: its data inputs and its parameters ({@code keyExecutionTask}, {@code keyModelId}, ...).
 */
public class ReportRequest {

	private final List<DomainDataSource> inputs = new ArrayList<>();

	private final Map<String, Object> parameters = new HashMap<>();

	public List<DomainDataSource> getInputs() {
		return inputs;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}
}
