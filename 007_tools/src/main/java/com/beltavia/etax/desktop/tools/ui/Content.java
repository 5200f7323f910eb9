package com.beltavia.etax.desktop.tools.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

/**
 * A component that shows a table (or other content) in a scroll pane, with an upper right corner above the
 * vertical scroll bar that can be kept visible.
 */
public class Content extends JPanel implements ScrollPaneControl {

	private final JScrollPane scrollPane = new JScrollPane();
	private JPanel contentContainer;
	private boolean cornerVisible;
	private boolean cornerFixed;

	public Content() {
		super(new BorderLayout());
		scrollPane.setBorder(null);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Shows a table, with its header, in the scroll pane.
	 */
	public void setTable(final JTable table) {
		scrollPane.setViewportView(table);
	}

	/**
	 * The container that takes the content when no table is shown.
	 */
	public Container getContentContainer() {
		if (contentContainer == null) {
			contentContainer = new JPanel(new BorderLayout());
			scrollPane.setViewportView(contentContainer);
		}
		return contentContainer;
	}

	public void setCorner(final String key, final Component corner) {
		scrollPane.setCorner(key, corner);
	}

	/**
	 * Keeps a corner of the given width above the vertical scroll bar, shown always.
	 */
	public void setCornerWidth(final int width) {
		final JScrollBar bar = scrollPane.getVerticalScrollBar();
		bar.setPreferredSize(new Dimension(width, bar.getPreferredSize().height));
		setCornerVisible(true);
		setCornerFixed(true);
	}

	public void setCornerVisible(final boolean visible) {
		this.cornerVisible = visible;
		updateScrollBarPolicy();
	}

	/**
	 * A fixed corner is shown even when the content needs no vertical scroll bar.
	 */
	public void setCornerFixed(final boolean fixed) {
		this.cornerFixed = fixed;
		updateScrollBarPolicy();
	}

	private void updateScrollBarPolicy() {
		scrollPane.setVerticalScrollBarPolicy(cornerVisible && cornerFixed
				? ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS
				: ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	}

	@Override
	public void setBorder(final Border border) {
		super.setBorder(border);
	}

	@Override
	public JScrollBar getHorizontalScrollBar() {
		return scrollPane.getHorizontalScrollBar();
	}

	@Override
	public JScrollBar getVerticalScrollBar() {
		return scrollPane.getVerticalScrollBar();
	}

	@Override
	public JViewport getViewport() {
		return scrollPane.getViewport();
	}

	@Override
	public void setViewport(final JViewport viewport) {
		scrollPane.setViewport(viewport);
	}

	@Override
	public void setCornerComponent(final Component corner) {
		scrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, corner);
	}

	@Override
	public void setScrollStep(final int scrollStep) {
		scrollPane.getVerticalScrollBar().setUnitIncrement(scrollStep);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(scrollStep);
	}
}
