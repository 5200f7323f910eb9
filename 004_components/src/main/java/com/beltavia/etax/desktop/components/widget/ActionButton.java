package com.beltavia.etax.desktop.components.widget;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.Cursor;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * A flat button that runs a Swing action, shown like a link (e.g. a step of the breadcrumbs).
 */
public class ActionButton extends JButton {

	private static final long serialVersionUID = 1L;

	public ActionButton() {
		super();
		// With no border, fill or focus ring painted, only the text shows, which makes the button
		// look like a link; the empty border keeps a small padding.
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(false);
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		setFont(FontFactory.getFont(TextStyle.LINK));
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	public ActionButton(final Action action) {
		// The styling is applied first; setAction then supplies text and behaviour.
		this();
		setAction(action);
	}
}
