// Stand-in for the commercial JGoodies UIF library (com.jgoodies.uif.component).
package com.jgoodies.uif.component;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A tool bar button: not focusable, rollover, and without text when it has an icon.
 */
public class ToolBarButton extends JButton {

	public ToolBarButton(final Action action) {
		super(action);
		configure();
	}

	public ToolBarButton(final Icon icon) {
		super(icon);
		configure();
	}

	private void configure() {
		setFocusable(false);
		setRolloverEnabled(true);
		if (getIcon() != null) {
			setHideActionText(true);
		}
	}
}
