package com.beltavia.etax.desktop.api.lifecycle;

/**
 * Notified on start and on stop.
 */
public interface LifecycleListener {
	void onStart();
	void onStop();
}
