/*
 * Reports a task's name, length, steps and messages, and polls for cancellation.
 */
package com.beltavia.etax.desktop.api.progress;

public interface ProgressMonitor {
	void startTask(String name, int lengthOfTask);
	void setMessage(String msg);
	void step(int step);

	void reset();

	boolean isCancelled();

}
