// Stand-in for the commercial JGoodies Swing Suite (com.jgoodies.swing.util).
package com.jgoodies.swing.util;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * A label that fires an action when it is clicked, shown with a hand cursor.
 */
public class ActionLabel extends JLabel {

	public ActionLabel(final String text) {
		super(text);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				if (isEnabled()) {
					fireActionPerformed(new ActionEvent(ActionLabel.this, ActionEvent.ACTION_PERFORMED, getText()));
				}
			}
		});
	}

	public void addActionListener(final ActionListener listener) {
		listenerList.add(ActionListener.class, listener);
	}

	public void removeActionListener(final ActionListener listener) {
		listenerList.remove(ActionListener.class, listener);
	}

	protected void fireActionPerformed(final ActionEvent event) {
		for (ActionListener listener : listenerList.getListeners(ActionListener.class)) {
			listener.actionPerformed(event);
		}
	}
}
