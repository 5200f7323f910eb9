package com.beltavia.etax.desktop.tools.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * A scrolling page: the content takes the width of the view where it fits (else it scrolls sideways) and scrolls in steps of a line.
 */
public class SmoothScrollPane extends JScrollPane {

	private static final int UNIT_INCREMENT = 16;

	private final ViewportPanel viewportPanel = new ViewportPanel();

	public SmoothScrollPane() {
		setViewportView(viewportPanel);
		setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_AS_NEEDED);
		getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
		getVerticalScrollBar().setUnitIncrement(UNIT_INCREMENT);
	}

	/**
	 * The vertical scroll bar of the page.
	 */
	public JScrollBar getPageScrollBar() {
		return getVerticalScrollBar();
	}

	/**
	 * The panel in the viewport that takes the page content.
	 */
	public ViewportPanel getViewportPanel() {
		return viewportPanel;
	}

	/**
	 * The panel in the viewport: as wide as the view (at least as wide as its content allows), as high as its content.
	 */
	public static class ViewportPanel extends JPanel implements Scrollable {

		public ViewportPanel() {
			super(new BorderLayout());
			setOpaque(false);
		}

		@Override
		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}

		@Override
		public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
			return UNIT_INCREMENT;
		}

		@Override
		public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
			return orientation == SwingConstants.VERTICAL ? visibleRect.height - UNIT_INCREMENT : visibleRect.width;
		}

		@Override
		public boolean getScrollableTracksViewportWidth() {
			return getParent() instanceof JViewport && getParent().getWidth() >= getMinimumSize().width;
		}

		@Override
		public boolean getScrollableTracksViewportHeight() {
			return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
		}
	}
}
