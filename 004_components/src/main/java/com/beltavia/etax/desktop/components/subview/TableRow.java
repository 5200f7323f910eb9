package com.beltavia.etax.desktop.components.subview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A row of a summary table; a header row is shown bold on a grey background.
 */
public class TableRow extends JPanel {

	private static final long serialVersionUID = 1L;

	private final boolean header;
	private final RowPanel cellsPanel = new RowPanel();
	private Enum<?> kind;

	public TableRow(final boolean header) {
		super(new BorderLayout());
		add(cellsPanel, BorderLayout.CENTER);
		this.header = header;
		setOpaque(header);
		setBackground(new Color(0xF0F0F0));
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(0xDADADA)),
				BorderFactory.createEmptyBorder(4, 4, 4, 4)));
	}

	/**
	 * Sets the kind of the row (Header, Regular, ...).
	 */
	public void setKind(final Enum<?> kind) {
		this.kind = kind;
	}

	public Enum<?> getKind() {
		return kind;
	}

	/**
	 * Sets the cells of the row; a cell's column span is its share of the row.
	 */
	public void setCells(final List<? extends JComponent> cells) {
		List<Integer> widths = new ArrayList<>();
		for (JComponent cell : cells) {
			widths.add(cell instanceof RowCell ? ((RowCell) cell).getCellWidth() : 1);
			if (header) {
				setBold(cell);
			}
		}
		cellsPanel.layoutCells(cells, widths);
	}

	private static void setBold(final Component component) {
		component.setFont(component.getFont().deriveFont(Font.BOLD));
		if (component instanceof TextLabelComponent) {
			setBold(((TextLabelComponent) component).getLabel());
		}
	}
}
