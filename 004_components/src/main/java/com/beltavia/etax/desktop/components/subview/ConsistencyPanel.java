/*
 * Shows a bold status line above a vertical stack of notification entries and is driven through
 * the NotificationsSubView methods. The background tint signals state: reddish while problems
 * remain, and greenish once all are solved, when the entries are also hidden.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The consistency messages shown above a page: a status line and the list of the messages.
 */
public class ConsistencyPanel extends JPanel implements NotificationsSubView {

	private static final long serialVersionUID = 1L;

	private final JLabel statusLabel = new JLabel();
	private final JPanel entriesPanel = new JPanel();

	public ConsistencyPanel() {
		// Leaves a 6-pixel gap between the status line and the entries.
		super(new BorderLayout(0, 6));
		setOpaque(true);
		setBackground(new Color(0xFDF1F1));
		setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
		statusLabel.setFont(FontFactory.getFont(TextStyle.BOLD));
		entriesPanel.setOpaque(false);
		entriesPanel.setLayout(new BoxLayout(entriesPanel, BoxLayout.Y_AXIS));
		add(statusLabel, BorderLayout.NORTH);
		add(entriesPanel, BorderLayout.CENTER);
	}

	@Override
	public void setStatusText(final String statusText) {
		statusLabel.setText(statusText);
	}

	@Override
	public void setAllSolved(final boolean allSolved) {
		setBackground(allSolved ? new Color(0xEEF7EE) : new Color(0xFDF1F1));
		// The entries are only hidden, not removed, so calling with false shows the same list
		// again.
		entriesPanel.setVisible(!allSolved);
	}

	@Override
	public void setEntries(final List<NotificationEntry> entries) {
		// Clears the previous list first, so each call replaces it; a null list throws in the loop
		// below.
		entriesPanel.removeAll();
		for (NotificationEntry entry : entries) {
			// BoxLayout aligns children by alignmentX, so giving every entry LEFT_ALIGNMENT lines
			// them up at the left edge.
			entry.setAlignmentX(LEFT_ALIGNMENT);
			entriesPanel.add(entry);
		}
		// Needed because children change after the panel may already be shown.
		entriesPanel.revalidate();
		entriesPanel.repaint();
	}
}
