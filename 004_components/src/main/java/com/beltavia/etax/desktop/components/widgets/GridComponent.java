package com.beltavia.etax.desktop.components.widgets;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.subview.RepeatingPanel;
import com.beltavia.etax.desktop.components.subview.TableRow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

/**
 * A repeating element as a grid: title and subtitle, a header row with the column titles, one row per item
 * and optionally a panel below the rows (e.g. the detail of an item).
 */
public class GridComponent extends RepeatingPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel titleLabel = new JLabel();
	private final JLabel subtitleLabel = new JLabel();
	private final TableRow header = new TableRow(true);
	private final JPanel itemsPanel = new JPanel();
	private final JPanel itemPanelHolder = new JPanel(new BorderLayout());
	private boolean sortable;
	private boolean dragMode;
	private boolean unitElement;

	public GridComponent() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(false);
		titleLabel.setFont(FontFactory.getFont(TextStyle.HEADING));
		subtitleLabel.setFont(FontFactory.getFont(TextStyle.SMALL));
		titleLabel.setVisible(false);
		subtitleLabel.setVisible(false);
		itemsPanel.setOpaque(false);
		itemsPanel.setLayout(new BoxLayout(itemsPanel, BoxLayout.Y_AXIS));
		itemPanelHolder.setOpaque(false);
		// In a vertical BoxLayout, every part needs the same horizontal alignment; mixed values
		// would shift parts against each other.
		for (JComponent part : new JComponent[] { titleLabel, subtitleLabel, header, itemsPanel, itemPanelHolder }) {
			part.setAlignmentX(LEFT_ALIGNMENT);
			add(part);
		}
	}

	public void setTitle(final String title) {
		titleLabel.setText(title);
		titleLabel.setVisible(StringUtils.isNotBlank(title));
	}

	public void setSubtitle(final String subtitle) {
		subtitleLabel.setText(subtitle);
		subtitleLabel.setVisible(StringUtils.isNotBlank(subtitle));
	}

	/**
	 * Sets the panel shown below the rows; null for none.
	 */
	public void setItemPanel(final JComponent itemPanel) {
		// A null panel hides the holder, so no empty area remains below the rows.
		itemPanelHolder.removeAll();
		if (itemPanel != null) {
			itemPanelHolder.add(itemPanel, BorderLayout.CENTER);
		}
		itemPanelHolder.setVisible(itemPanel != null);
		revalidate();
	}

	/**
	 * Whether the rows are shown sorted by their names.
	 */
	public void setSortable(final boolean sortable) {
		this.sortable = sortable;
	}

	/**
	 * Whether the rows may be moved by dragging them.
	 */
	public boolean isDragMode() {
		return dragMode;
	}

	public void setDragMode(final boolean dragMode) {
		this.dragMode = dragMode;
	}

	/**
	 * Whether the grid stands for a single element: then the header hides while there are no rows.
	 */
	public void setUnitElement(final boolean unitElement) {
		this.unitElement = unitElement;
	}

	public TableRow getHeader() {
		return header;
	}

	@Override
	public void setItems(final List<Component> items) {
		// The rows are copied, so sorting never changes the caller's list. Rows without a name
		// sort as empty names, ahead of the named ones.
		List<Component> rows = new ArrayList<>(items);
		if (sortable) {
			rows.sort(Comparator.comparing(row -> StringUtils.defaultString(row.getName())));
		}
		itemsPanel.removeAll();
		for (Component row : rows) {
			// Rows aligned left like the other parts; rows that are not JComponents keep their own
			// alignment.
			if (row instanceof JComponent) {
				((JComponent) row).setAlignmentX(LEFT_ALIGNMENT);
			}
			itemsPanel.add(row);
		}
		// The header hides only for a unit element that has no rows; otherwise it is always shown.
		header.setVisible(!unitElement || !rows.isEmpty());
		itemsPanel.revalidate();
		itemsPanel.repaint();
	}
}
