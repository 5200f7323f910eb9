/*
 * Stacks MessageListButton rows in a vertical BoxLayout below a bold heading. The list's one-pixel
 * top border in the light colour draws the line above the first row, and each row draws the line
 * below itself. hasMessages and clearMessages work on the row panel only, so the heading stays as
 * it is.
 */
package com.beltavia.etax.desktop.components.button;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A heading and below it the list of {@link MessageListButton}s (consistency messages).
 */
public class MessageListPanel extends JPanel {

	private final JLabel headingLabel;
	private final JPanel listPanel;

	public MessageListPanel() {
		// The vertical gap of 8 separates the heading from the list.
		super(new BorderLayout(0, 8));
		setOpaque(false);
		headingLabel = new JLabel();
		headingLabel.setFont(FontFactory.getFont(TextStyle.BOLD));
		headingLabel.setForeground(ColorPalette.getInstance().getColor(ColorRole.MAIN_BLACK));
		listPanel = new JPanel();
		listPanel.setOpaque(false);
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
		listPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
				ColorPalette.getInstance().getColor(ColorRole.LIGHT)));
		add(headingLabel, BorderLayout.NORTH);
		add(listPanel, BorderLayout.CENTER);
	}

	public String getHeading() {
		return headingLabel.getText();
	}

	public void setHeading(final String heading) {
		headingLabel.setText(heading);
	}

	public void addMessage(final MessageListButton button) {
		// BoxLayout lines up children by their X alignment, so every row must use the same value
		// or the rows shift against each other.
		button.setAlignmentX(Component.LEFT_ALIGNMENT);
		// An unlimited maximum width lets BoxLayout stretch each row across the panel. Capping the
		// height at the preferred height stops rows growing taller when the panel has spare
		// height.
		button.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, button.getPreferredSize().height));
		listPanel.add(button);
		listPanel.revalidate();
	}

	public boolean hasMessages() {
		// Counts only the rows, not the heading, so it is false after clearMessages.
		return listPanel.getComponentCount() > 0;
	}

	public void clearMessages() {
		listPanel.removeAll();
		listPanel.revalidate();
		listPanel.repaint();
	}
}
