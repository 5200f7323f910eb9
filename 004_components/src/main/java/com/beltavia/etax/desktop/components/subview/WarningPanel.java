/*
 * Shows a pale-yellow strip with a warning sign, a title and an "Anzeigen" link button. The button
 * stays hidden until setAction supplies a non-null action, and a click runs whichever action is
 * current at that moment.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A warning above a page (e.g. imported values not yet confirmed) with a link that leads to them.
 */
public class WarningPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel titleLabel = new JLabel();
	private final JButton linkButton = new JButton("Anzeigen");
	private SelectableOption action;

	public WarningPanel() {
		// The 8-pixel horizontal gap separates the sign, title and link; the border adds 8 pixels
		// above and below and 12 at the sides.
		super(new BorderLayout(8, 0));
		setOpaque(true);
		setBackground(new Color(0xFFF6D5));
		setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
		titleLabel.setFont(FontFactory.getFont(TextStyle.DEFAULT));
		linkButton.setBorderPainted(false);
		linkButton.setContentAreaFilled(false);
		linkButton.setFont(FontFactory.getFont(TextStyle.LINK_BOLD));
		linkButton.setVisible(false);
		// Reads the field at click time, so a later setAction call takes effect without
		// re-registering; a null action makes the click do nothing.
		linkButton.addActionListener(e -> {
			if (action != null) {
				action.execute();
			}
		});
		add(new JLabel("\u26A0"), BorderLayout.WEST);
		add(titleLabel, BorderLayout.CENTER);
		add(linkButton, BorderLayout.EAST);
	}

	public void setTitle(final String title) {
		titleLabel.setText(SubviewPanel.toHtml(title));
	}

	public void setAction(final SelectableOption action) {
		this.action = action;
		// Passing null hides the link again.
		linkButton.setVisible(action != null);
	}
}
