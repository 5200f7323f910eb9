// Stand-in for the install4j runtime API (com.install4j.api.update).
package com.install4j.api.update;

/**
 * How the application shows an update check.
 */
public enum ApplicationDisplayMode {
	GUI, CONSOLE, UNATTENDED
}
