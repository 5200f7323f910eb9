package com.beltavia.etax.desktop.components.widgets;

/**
 * A section that can be checked (shown without its margin) and unchecked.
 */
public interface Checkable {

	void check();

	void uncheck();

	boolean isChecked();
}
