package com.beltavia.etax.desktop.tools.swing;

import com.beltavia.etax.desktop.tools.ui.ToolBar;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * A tool bar of action buttons (see {@link ToolBar}).
 */
public class ActionToolBar extends ToolBar {

	public ActionToolBar(final String name) {
		super(name);
	}

	public static AbstractButton createButton(final Action action) {
		return createToolBarButton(action);
	}
}
