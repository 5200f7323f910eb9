package com.beltavia.etax.desktop.tools.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.function.Consumer;

/**
 * Creates a mouse listener that reacts to one kind of mouse event only.
 */
public enum MouseListeners {
	CLICKED, PRESSED, RELEASED, ENTERED, EXITED;

	/**
	 * Creates a listener that passes the events of this kind to the handler.
	 */
	public MouseListener create(final Consumer<MouseEvent> handler) {
		return new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				handle(CLICKED, e);
			}

			@Override
			public void mousePressed(final MouseEvent e) {
				handle(PRESSED, e);
			}

			@Override
			public void mouseReleased(final MouseEvent e) {
				handle(RELEASED, e);
			}

			@Override
			public void mouseEntered(final MouseEvent e) {
				handle(ENTERED, e);
			}

			@Override
			public void mouseExited(final MouseEvent e) {
				handle(EXITED, e);
			}

			private void handle(final MouseListeners kind, final MouseEvent e) {
				if (kind == MouseListeners.this) {
					handler.accept(e);
				}
			}
		};
	}
}
