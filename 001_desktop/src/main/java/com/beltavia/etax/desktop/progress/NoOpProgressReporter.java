/*
 * Progress monitor that ignores every progress report; only the cancelled flag is kept, set
 * through setCancelled and read through isCancelled.
 */
package com.beltavia.etax.desktop.progress;

import com.beltavia.etax.desktop.api.progress.ProgressMonitor;

@SuppressWarnings("unused")
public class NoOpProgressReporter implements ProgressMonitor {
	/**
	 * Starts false; only setCancelled changes it.
	 */
	private boolean cancelled;
	@Override
	public void reset() {

	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public void setMessage(String message) {

	}

	@Override
	public void startTask(String name, int lengthOfTask) {

	}

	@Override
	public void step(int step) {

	}
}
