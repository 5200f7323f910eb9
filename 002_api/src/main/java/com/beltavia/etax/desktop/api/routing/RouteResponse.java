/*
 * Reports whether a routing attempt succeeded and carries optional result data keyed by name.
 */
package com.beltavia.etax.desktop.api.routing;

import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RouteResponse {

	private static final Logger logger = LoggerFactory.getLogger(RouteResponse.class.getName());

	/**
	 * Shared ready-made results with an empty data map.
	 */
	public static RouteResponse SUCCESS = new RouteResponse(true, Collections.emptyMap());
	public static RouteResponse FAILURE = new RouteResponse(false, Collections.emptyMap());

	private boolean success;
	private Map<String, Object> data;

	public RouteResponse(boolean success, Map<String, Object> data) {
		super();
		this.success = success;
		this.data = data;
	}

	public boolean isSuccess() {
		return success;
	}

	public Map<String, Object> getData() {
		// A null map reads as empty; any other map comes back as a read-only view of the map
		// passed to the constructor.
		return data == null ? Collections.emptyMap() : Collections.unmodifiableMap(data);
	}

	@Override
	public String toString() {
		// Data is left out of the text.
		return "RouteResponse [success=" + success + "]";
	}

}
