/*
 * Offers SmoothScrollPane's page scroll bar and viewport panel under other accessor names, adding
 * no behaviour.
 */
package com.beltavia.etax.desktop.tools.scroll;

import com.beltavia.etax.desktop.tools.gui.SmoothScrollPane;

import javax.swing.JScrollBar;

/**
 * A vertically scrolling page (see {@link SmoothScrollPane}).
 */
public class PageScrollPane extends SmoothScrollPane {

	public JScrollBar getScrollBar() {
		return getPageScrollBar();
	}

	public ViewportPanel getViewportHolder() {
		return getViewportPanel();
	}
}
