package com.beltavia.etax.desktop.components.widget.button;

import com.beltavia.etax.desktop.components.widget.overlay.CounterOverlay;

import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A button of the declaration header that shows an icon and, if set, a counter over its corner.
 */
public class IconButton extends com.beltavia.etax.desktop.components.button.IconButton {

	private static final long serialVersionUID = 1L;

	private CounterOverlay counterOverlay;

	public IconButton(final Icon icon) {
		super();
		setIcon(icon);
	}

	public CounterOverlay getCounterOverlay() {
		return counterOverlay;
	}

	/**
	 * Sets the counter drawn over the icon; it repaints the button when its count changes.
	 */
	public void setCounterOverlay(final CounterOverlay counterOverlay) {
		// The previous overlay is detached first so that it stops repainting this button.
		if (this.counterOverlay != null) {
			this.counterOverlay.setComponent(null);
		}
		this.counterOverlay = counterOverlay;
		if (counterOverlay != null) {
			counterOverlay.setComponent(this);
		}
		repaint();
	}

	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
		// Painted after the button itself, so the counter sits on top; a missing or zero count
		// draws nothing. It gets the whole button area.
		if (counterOverlay != null && counterOverlay.getCount() != null && counterOverlay.getCount() > 0) {
			counterOverlay.paint(this, g, 0, 0, getWidth(), getHeight());
		}
	}
}
