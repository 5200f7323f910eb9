/*
 * Carries a destination path and optional named parameters to a Router, which answers with a
 * RouteResponse.
 */
package com.beltavia.etax.desktop.api.routing;

import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RouteRequest {

	private static final Logger logger = LoggerFactory.getLogger(RouteRequest.class.getName());
	
	private String path;
	private Map<String, Object> parameters;

	public RouteRequest(String path) {
		// Starts with an empty immutable map, so this request has no parameters.
		this(path, Collections.emptyMap());
	}

	public RouteRequest(String path, Map<String, Object> parameters) {
		super();
		this.path = path;
		this.parameters = parameters;
	}

	public String getPath() {
		return path;
	}

	public Map<String, Object> getParameters() {
		// A null map reads as empty; any other map comes back as a read-only view of the caller's
		// map.
		return parameters == null ? Collections.emptyMap() : Collections.unmodifiableMap(parameters);
	}

	@Override
	public String toString() {
		// Parameters are left out of the text.
		return "RouteRequest [path=" + path + "]";
	}

}
