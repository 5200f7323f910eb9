/*
 * Waits for a lookup to yield a value by asking it on the AWT event thread, and searches a
 * container tree depth first for a showing label or button of a given type whose trimmed text
 * equals the given text. Swing components are read only on the event thread, because the lookup is
 * run there through invokeAndWait.
 */
package com.beltavia.etax.desktop.app.np.sz;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/**
 * Looks up the components of the running program's windows, on the event thread.
 */
final class SwingTestSupport {

	private SwingTestSupport() {
	}

	/**
	 * Tries up to 150 times, 200 ms apart (about 30 seconds), and returns null if the lookup never
	 * yields a non-null value.
	 */
	static <T> T waitFor(final Supplier<T> lookup) throws Exception {
		for (int i = 0; i < 150; i++) {
			final AtomicReference<T> found = new AtomicReference<>();
			EventQueue.invokeAndWait(() -> found.set(lookup.get()));
			if (found.get() != null) {
				return found.get();
			}
			Thread.sleep(200);
		}
		return null;
	}

	static <T extends Component> T find(final Container container, final Class<T> type, final String text) {
		for (final Component c : container.getComponents()) {
			if (type.isInstance(c) && c.isShowing()) {
				// Only JLabel and AbstractButton texts are compared, so a component of any other
				// type never matches, even when it is an instance of type.
				final String shown = c instanceof JLabel ? ((JLabel) c).getText() : c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
				if (shown != null && text.equals(shown.trim())) {
					return type.cast(c);
				}
			}
			if (c instanceof Container) {
				final T inner = find((Container) c, type, text);
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}
}
