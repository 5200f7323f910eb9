package com.beltavia.etax.desktop.api.progress;

public interface ProgressReporter {
	void report(String actionName, int progress);
	void setMessage(String msg);
	void setProgress(int progress);

	void finish();

	boolean isCancelled();

	void setIndeterminate(boolean x);
}
