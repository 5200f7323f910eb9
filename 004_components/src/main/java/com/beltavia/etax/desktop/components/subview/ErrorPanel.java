/*
 * Provides a panel that reports a failure: a bold, coloured title above a read-only, scrollable
 * area with the details.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shown in place of a subview that could not be created: a title and the details of the failure.
 */
public class ErrorPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel titleLabel = new JLabel();
	/**
	 * Eight rows and sixty columns set the preferred size that the scroll pane shows before it
	 * scrolls.
	 */
	private final JTextArea detailsArea = new JTextArea(8, 60);

	public ErrorPanel() {
		super(new BorderLayout(0, 6));
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		titleLabel.setFont(FontFactory.getFont(TextStyle.BOLD));
		titleLabel.setForeground(new Color(0xD0021B));
		detailsArea.setEditable(false);
		detailsArea.setFont(FontFactory.getFont(TextStyle.SMALL));
		add(titleLabel, BorderLayout.NORTH);
		add(new JScrollPane(detailsArea), BorderLayout.CENTER);
	}

	public void setTitle(final String title) {
		titleLabel.setText(title);
	}

	public void setDetails(final String details) {
		detailsArea.setText(details);
		// Moves the caret to the start, so a long text is shown from its first line rather than
		// scrolled to its end.
		detailsArea.setCaretPosition(0);
	}
}
