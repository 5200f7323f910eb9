/*
 * Takes a RouteRequest, returns a RouteResponse, and exposes the current route path.
 */
package com.beltavia.etax.desktop.api.routing;

public interface Router {

	RouteResponse route(RouteRequest request);

	String getCurrentRoutePath();

}
