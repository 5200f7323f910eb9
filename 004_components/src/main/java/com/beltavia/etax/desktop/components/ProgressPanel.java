/*
 * Keeps a non-opaque panel holding an indeterminate progress bar in the drag layer of a window's
 * layered pane. Its visibility follows the glass pane through a component listener. install
 * attaches the panel to one window and calls uninstall first, so the panel is attached to at most
 * one window at a time. Each time the glass pane shows, the bar is moved over the anchor again.
 */
package com.beltavia.etax.desktop.components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Progress bar laid over a component of a window; it shows while the window is blocked by its busy glass pane.
 */
public class ProgressPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final Logger LOG = LoggerFactory.getLogger(ProgressPanel.class);

	private final JProgressBar progressBar = new JProgressBar();

	/**
	 * Both fields are null while the panel is not installed. After a failed install, anchor stays
	 * set and rootPane stays null.
	 */
	private Component anchor;

	private JRootPane rootPane;

	/**
	 * Moves and shows the panel when the glass pane is shown, and hides it when the glass pane is
	 * hidden.
	 */
	private final ComponentAdapter glassPaneListener = new ComponentAdapter() {
		@Override
		public void componentShown(final ComponentEvent e) {
			updateBounds();
			setVisible(true);
		}

		@Override
		public void componentHidden(final ComponentEvent e) {
			setVisible(false);
		}
	};

	public ProgressPanel() {
		super(new BorderLayout());
		setOpaque(false);
		progressBar.setIndeterminate(true);
		add(progressBar, BorderLayout.NORTH);
		setVisible(false);
	}

	/**
	 * Lays the progress bar over the given component of the given container's window.
	 */
	public void install(final Component anchor, final JComponent container) {
		// Detaches the panel from any earlier window and removes the listener from that window's
		// glass pane.
		uninstall();
		this.anchor = anchor;
		this.rootPane = SwingUtilities.getRootPane(container);
		// The container is not yet in a window, so the panel stays detached and hidden.
		if (rootPane == null) {
			LOG.debug("no window for the progress panel");
			return;
		}
		// The drag layer lies above the default and palette layers, so the bar covers the anchor.
		rootPane.getLayeredPane().add(this, JLayeredPane.DRAG_LAYER);
		rootPane.getGlassPane().addComponentListener(glassPaneListener);
		updateBounds();
		// Matches a glass pane that is already visible, because no shown event arrives for it.
		setVisible(rootPane.getGlassPane().isVisible());
	}

	/**
	 * Removes the progress bar from the window.
	 */
	public void uninstall() {
		if (rootPane != null) {
			rootPane.getGlassPane().removeComponentListener(glassPaneListener);
			rootPane.getLayeredPane().remove(this);
			rootPane.getLayeredPane().repaint();
		}
		rootPane = null;
		anchor = null;
		setVisible(false);
	}

	/**
	 * Does nothing while the anchor is not showing, since its position in the layered pane could
	 * not be worked out then.
	 */
	private void updateBounds() {
		if (rootPane != null && anchor != null && anchor.isShowing()) {
			// The anchor's bounds are in its parent's coordinates, hence the conversion from the
			// parent, not from the anchor.
			final Rectangle r = SwingUtilities.convertRectangle(anchor.getParent(), anchor.getBounds(), rootPane.getLayeredPane());
			// The bar spans the anchor's width but only its own preferred height: a thin strip
			// along the anchor's top edge.
			setBounds(r.x, r.y, r.width, progressBar.getPreferredSize().height);
		}
	}
}
