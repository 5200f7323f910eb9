/*
 * A transparent panel holding one borderless, bold, hand-cursor button styled as a link. Clicking
 * it runs whatever SelectableOption was last given to setAction.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.Cursor;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A subview that consists of one link (e.g. "Hinzufügen" leading to the import page).
 */
public class ActionSubview extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JButton linkButton = new JButton();
	private SelectableOption action;

	public ActionSubview() {
		// Left-aligned FlowLayout with no horizontal gap and a 4 px vertical gap around the
		// button.
		super(new FlowLayout(FlowLayout.LEFT, 0, 4));
		setOpaque(false);
		linkButton.setBorderPainted(false);
		linkButton.setContentAreaFilled(false);
		linkButton.setFont(FontFactory.getFont(TextStyle.LINK_BOLD));
		linkButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// The action field is read at click time, so setAction can be called before or after
		// construction; while it is null a click does nothing.
		linkButton.addActionListener(e -> {
			if (action != null) {
				action.execute();
			}
		});
		add(linkButton);
	}

	public void setTitle(final String title) {
		linkButton.setText(title);
	}

	public void setAction(final SelectableOption action) {
		this.action = action;
	}
}
