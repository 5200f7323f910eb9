/*
 * Shows a repeating element as a collapsible table: a title and description header above a body
 * that holds a TableComponent for the column titles and a separate panel for the item rows. A
 * click on the title flips the collapsed state, which hides or shows both parts of the body
 * together. setItems replaces the item rows, while the column titles are set through getTable.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

/**
 * A subview that shows a repeating element as a table: header cells above one row per item.
 */
public class TableSubview extends RepeatingPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel titleLabel = new JLabel();
	private final JLabel descriptionLabel = new JLabel();
	private final TableComponent table = new TableComponent();
	private final JPanel itemsPanel = new JPanel();
	private final JPanel headerRow = new JPanel(new BorderLayout());
	/**
	 * False at the start, so the table and the items are visible until the first click on the
	 * title or a setCollapsed(true) call.
	 */
	private boolean collapsed;

	public TableSubview() {
		super();
		// The 4-pixel vertical gap separates the title block from the body.
		setLayout(new BorderLayout(0, 4));
		setOpaque(false);
		titleLabel.setFont(FontFactory.getFont(TextStyle.HEADING));
		descriptionLabel.setFont(FontFactory.getFont(TextStyle.SMALL));
		descriptionLabel.setVisible(false);
		headerRow.setOpaque(false);
		headerRow.add(titleLabel, BorderLayout.NORTH);
		headerRow.add(descriptionLabel, BorderLayout.CENTER);
		titleLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				// Each click toggles the state, so two clicks bring the table back.
				setCollapsed(!collapsed);
			}
		});
		add(headerRow, BorderLayout.NORTH);
		itemsPanel.setOpaque(false);
		itemsPanel.setLayout(new BoxLayout(itemsPanel, BoxLayout.Y_AXIS));
		JPanel body = new JPanel(new BorderLayout());
		body.setOpaque(false);
		// The header table goes above the items, so the column titles stay on top of the rows that
		// setItems supplies.
		body.add(table, BorderLayout.NORTH);
		body.add(itemsPanel, BorderLayout.CENTER);
		add(body, BorderLayout.CENTER);
	}

	public void setTitle(final String title) {
		titleLabel.setText(title);
	}

	public void setDescription(final String description) {
		descriptionLabel.setText(SubviewPanel.toHtml(description));
		descriptionLabel.setVisible(StringUtils.isNotBlank(description));
	}

	public void setIcon(final Icon icon) {
		titleLabel.setIcon(icon);
	}

	/**
	 * Folds the rows away; a click on the title unfolds them.
	 */
	public void setCollapsed(final boolean collapsed) {
		this.collapsed = collapsed;
		// Only the body is hidden; the title stays visible so it can be clicked again to expand.
		table.setVisible(!collapsed);
		itemsPanel.setVisible(!collapsed);
		revalidate();
	}

	/**
	 * Draws a frame around the table.
	 */
	public void setBordered(final boolean bordered) {
		// Passing false removes the border entirely rather than restoring an earlier one.
		setBorder(bordered ? BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(0xDADADA)),
				BorderFactory.createEmptyBorder(8, 8, 8, 8)) : null);
	}

	/**
	 * Gets the header table; its rows are the column titles.
	 */
	public TableComponent getTable() {
		return table;
	}

	@Override
	public void setItems(final List<Component> items) {
		// All previous items are removed first. The list must not be null, since it is iterated
		// directly.
		itemsPanel.removeAll();
		for (Component item : items) {
			itemsPanel.add(item);
		}
		itemsPanel.revalidate();
		itemsPanel.repaint();
	}
}
