/*
 * A title and an optional subtitle sit above a vertical panel of rows. Showing rows takes two
 * steps: setRows stores a copy, and the rows panel changes only when rebuild is called. While the
 * summary is collapsible, clicking the title toggles the visibility of the rows panel. Turning
 * collapsible off makes the rows visible again.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

/**
 * The overview of the attachments: a title, a subtitle and the rows (per kind of attachment a header row with
 * the count and a row per attachment). A collapsible summary folds its rows away on a click on the title.
 */
public class AttachmentSummary extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel titleLabel = new JLabel();
	private final JLabel subtitleLabel = new JLabel();
	private final JPanel rowsPanel = new JPanel();
	/**
	 * Holds the caller's rows between setRows and rebuild; it is the summary's own list, not the
	 * caller's.
	 */
	private final List<JComponent> rows = new ArrayList<>();
	/**
	 * False by default, so clicks on the title do nothing until setCollapsible(true).
	 */
	private boolean collapsible;

	public AttachmentSummary() {
		super(new BorderLayout(0, 8));
		setOpaque(false);
		titleLabel.setFont(FontFactory.getFont(TextStyle.HEADING));
		subtitleLabel.setFont(FontFactory.getFont(TextStyle.DEFAULT));
		subtitleLabel.setVisible(false);
		titleLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				if (collapsible) {
					// Toggles the visibility of the rows panel. The whole summary is revalidated
					// because its height changes.
					rowsPanel.setVisible(!rowsPanel.isVisible());
					revalidate();
					repaint();
				}
			}
		});

		JPanel header = new JPanel();
		header.setOpaque(false);
		header.setLayout(new BoxLayout(header, BoxLayout.Y_AXIS));
		header.add(titleLabel);
		header.add(subtitleLabel);

		rowsPanel.setOpaque(false);
		rowsPanel.setLayout(new BoxLayout(rowsPanel, BoxLayout.Y_AXIS));
		rowsPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));

		add(header, BorderLayout.NORTH);
		add(rowsPanel, BorderLayout.CENTER);
	}

	public void setTitle(final String title) {
		titleLabel.setText(title);
	}

	public void setSubtitle(final String subtitle) {
		subtitleLabel.setText(SubviewPanel.toHtml(subtitle));
		// Visibility depends on the raw text, so a null or blank subtitle hides the label whatever
		// toHtml returns.
		subtitleLabel.setVisible(StringUtils.isNotBlank(subtitle));
	}

	public void setCollapsible(final boolean collapsible) {
		this.collapsible = collapsible;
		titleLabel.setCursor(collapsible ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
		// Without this, rows folded away while collapsible would stay hidden with no click left to
		// show them.
		if (!collapsible) {
			rowsPanel.setVisible(true);
		}
	}

	/**
	 * A null list clears the stored rows; either way nothing on screen changes until rebuild.
	 */
	public void setRows(final List<? extends JComponent> rows) {
		this.rows.clear();
		if (rows != null) {
			this.rows.addAll(rows);
		}
	}

	/**
	 * Shows the rows last set.
	 */
	public void rebuild() {
		// Emptying the panel first lets rebuild be called repeatedly without adding rows twice.
		rowsPanel.removeAll();
		for (JComponent row : rows) {
			// In a Y-axis BoxLayout, rows with different X alignments would be offset from each
			// other; setting all of them to left alignment lines them up.
			row.setAlignmentX(LEFT_ALIGNMENT);
			rowsPanel.add(row);
		}
		rowsPanel.revalidate();
		rowsPanel.repaint();
	}
}
