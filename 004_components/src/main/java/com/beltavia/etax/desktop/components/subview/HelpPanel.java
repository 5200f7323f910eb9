/*
 * Provides a box whose title is a flat button. A click runs the action only while the box is
 * navigable and an action is set, and the hand cursor marks the navigable state.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A box that leads to the help: its title is a link when the box is navigable.
 */
public class HelpPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JButton titleButton = new JButton();
	private SelectableOption action;
	private boolean navigable;

	public HelpPanel() {
		super(new BorderLayout());
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		titleButton.setHorizontalAlignment(SwingConstants.LEFT);
		// Border and fill are switched off so that the button looks like plain heading text.
		titleButton.setBorderPainted(false);
		titleButton.setContentAreaFilled(false);
		titleButton.setFont(FontFactory.getFont(TextStyle.HEADING));
		titleButton.addActionListener(e -> {
			// Both conditions are checked at click time, so the action and the navigable state can
			// be set in either order.
			if (navigable && action != null) {
				action.execute();
			}
		});
		add(titleButton, BorderLayout.CENTER);
	}

	public void setTitle(final String title) {
		titleButton.setText(title);
	}

	/**
	 * Whether a click on the title runs the action.
	 */
	public void setNavigable(final boolean navigable) {
		this.navigable = navigable;
		// The cursor shows whether a click does anything; the click check lives in the listener,
		// so toggling this needs no listener change.
		titleButton.setCursor(navigable ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
	}

	public void setAction(final SelectableOption action) {
		this.action = action;
	}
}
