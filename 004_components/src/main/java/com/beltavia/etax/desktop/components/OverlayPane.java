/*
 * Shows content in a popup placed within fixed bounds and closes it on Escape or on a mouse press
 * outside. show takes down any earlier popup, puts the content in the centre, measures the pane
 * and opens a Popup at the computed spot. It then registers the pane as key dispatcher and as a
 * toolkit-wide mouse listener. hideOverlay undoes both steps, and the two listener callbacks call
 * it.
 */
package com.beltavia.etax.desktop.components;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Shows a component above the window, pinned to a side or the centre of the given bounds
 * ({@link SwingConstants} alignments). Escape or a click outside closes it.
 */
public class OverlayPane extends JPanel implements KeyEventDispatcher, AWTEventListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Popup positions are screen coordinates, so these bounds must be in screen coordinates as
	 * well.
	 */
	private final Rectangle bounds;

	private int horizontalAlignment = SwingConstants.CENTER;

	private int verticalAlignment = SwingConstants.CENTER;

	/**
	 * Null while nothing is showing; hideOverlay checks this before hiding.
	 */
	private Popup popup;

	public OverlayPane(final Rectangle bounds) {
		super(new BorderLayout());
		this.bounds = bounds;
		setBorder(BorderFactory.createEmptyBorder());
	}

	public void setHorizontalAlignment(final int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}

	public void setVerticalAlignment(final int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	/**
	 * Shows the content at its place in the bounds, moved by x and y.
	 */
	public void show(final JComponent content, final int x, final int y) {
		// Closes the popup already on screen before a new one is opened and placed.
		hideOverlay();
		removeAll();
		add(content, BorderLayout.CENTER);
		// Measured after the content is added, so the size is the content's preferred size plus
		// the empty border.
		Dimension size = getPreferredSize();
		// For example, with bounds x 100 and width 800, a pane 200 wide and no shift: LEFT gives
		// 100, RIGHT gives 700 and CENTER gives 400.
		int posX = bounds.x + x + offset(horizontalAlignment, SwingConstants.LEFT, SwingConstants.RIGHT, bounds.width,
				size.width);
		int posY = bounds.y + y + offset(verticalAlignment, SwingConstants.TOP, SwingConstants.BOTTOM, bounds.height,
				size.height);
		// The null owner makes the factory place the popup by screen position alone.
		popup = PopupFactory.getSharedInstance().getPopup(null, this, posX, posY);
		popup.show();
		// Both listeners stay registered until hideOverlay removes them.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
		Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
	}

	/**
	 * Any alignment other than start or end, LEADING for example, centres the pane. When the pane
	 * is larger than the space, the result is negative and the pane sticks out on both sides.
	 */
	private static int offset(final int alignment, final int start, final int end, final int space, final int size) {
		if (alignment == start) {
			return 0;
		}
		if (alignment == end) {
			return space - size;
		}
		return (space - size) / 2;
	}

	/**
	 * Closes the overlay.
	 */
	public void hideOverlay() {
		if (popup != null) {
			popup.hide();
			popup = null;
		}
		// Runs even when no popup was open, so a second call to hideOverlay only repeats the
		// removals.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
		Toolkit.getDefaultToolkit().removeAWTEventListener(this);
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		if (event.getID() == KeyEvent.KEY_PRESSED && event.getKeyCode() == KeyEvent.VK_ESCAPE) {
			hideOverlay();
		}
		// Returning false lets the key event go on to the focused component, so Escape still
		// reaches it after the overlay closes.
		return false;
	}

	@Override
	public void eventDispatched(final AWTEvent event) {
		// A press on the content or on the pane itself counts as inside. Any other component in
		// the application closes the overlay.
		if (event.getID() == MouseEvent.MOUSE_PRESSED && event.getSource() instanceof Component
				&& !SwingUtilities.isDescendingFrom((Component) event.getSource(), this)) {
			hideOverlay();
		}
	}
}
