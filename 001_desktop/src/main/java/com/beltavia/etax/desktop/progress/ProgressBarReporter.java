/*
 * Reports task progress onto a Swing progress bar: startTask sets a determinate range from zero to
 * the task length and shows the task name, step adds increments to the current value, and
 * setMessage replaces the bar's displayed string.
 */
package com.beltavia.etax.desktop.progress;

import com.beltavia.etax.desktop.api.progress.ProgressMonitor;

import javax.swing.JProgressBar;

import org.springframework.util.Assert;

public class ProgressBarReporter implements ProgressMonitor {
	private JProgressBar progressBar;
	private boolean cancelled;

	/**
	 * Assert.notNull throws IllegalArgumentException for a null bar, so every later method can use
	 * it without checks.
	 */
	public ProgressBarReporter(JProgressBar progressBar) {
		Assert.notNull(progressBar, "ProgressBar cannot be null.");
		this.progressBar = progressBar;
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}


	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public void reset() {
	}

	@Override
	public void setMessage(String message) {
		// The text is only visible when string painting is enabled on the bar.
		progressBar.setString(message);
	}

	@Override
	public void startTask(String name, int lengthOfTask) {
		progressBar.setIndeterminate(false);
		progressBar.setMinimum(0);
		progressBar.setMaximum(lengthOfTask);
		progressBar.setString(name);
	}

	@Override
	public void step(int step) {
		// Steps accumulate on the current value; with length 10, steps of 3 and 4 leave the value
		// at 7, and JProgressBar keeps it within minimum and maximum.
		progressBar.setValue(progressBar.getValue() + step);
	}
}
