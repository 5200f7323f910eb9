package com.beltavia.etax.desktop.api.splash;

/**
 * A window shown while the program starts.
 */
public interface SplashScreen {

	/**
	 * Opens the window at the start; hideSplash closes it again.
	 */
	void showSplash();

	void hideSplash();
}
