/*
 * Shows a hand cursor while the pointer is over the given component, but only if that component is
 * enabled. On exit it sets the cursor to null, so the component inherits its parent's cursor
 * again.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HandCursorListener extends MouseAdapter
{
	private static final Logger logger = LoggerFactory.getLogger(HandCursorListener.class);

	private JComponent	component;

	public HandCursorListener(JComponent component)
	{
		this.component = component;
	}

	public void mouseEntered(MouseEvent e)
	{
		if (component.isEnabled())
		{
			component.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	public void mouseExited(MouseEvent e)
	{
		component.setCursor(null);
	}
}
