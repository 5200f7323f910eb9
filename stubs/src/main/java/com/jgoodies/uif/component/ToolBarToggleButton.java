// Stand-in for the commercial JGoodies UIF library (com.jgoodies.uif.component).
package com.jgoodies.uif.component;

import javax.swing.Action;
import javax.swing.JToggleButton;

/**
 * A tool bar toggle button: not focusable, rollover, and without text when it has an icon.
 */
public class ToolBarToggleButton extends JToggleButton {

	public ToolBarToggleButton() {
		setFocusable(false);
		setRolloverEnabled(true);
	}

	@Override
	public void setAction(final Action action) {
		super.setAction(action);
		setHideActionText(getIcon() != null);
	}
}
