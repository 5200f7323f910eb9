package com.beltavia.etax.desktop.components.panels;

/**
 * A {@link CheckableComponent} that also tells its own checked flag apart from the
 * checked state of its content.
 */
public interface Checkable extends CheckableComponent {

	boolean isChecked2();
}
