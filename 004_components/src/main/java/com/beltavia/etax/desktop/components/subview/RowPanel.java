/*
 * Places a row's cells side by side in one FormLayout line. setCells keeps only the cells that are
 * Swing components, together with their widths, and layoutCells rebuilds the layout from them. The
 * row's kind is stored so subclasses can test it by name.
 */
package com.beltavia.etax.desktop.components.subview;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Lays out the cells of a row side by side; a cell's width is its share of the row.
 */
class RowPanel extends JPanel implements RowContainer {

	private static final long serialVersionUID = 1L;

	private Enum<?> kind;

	RowPanel() {
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
	}

	@Override
	public void setKind(final Enum<?> kind) {
		this.kind = kind;
	}

	public Enum<?> getKind() {
		return kind;
	}

	protected boolean isKind(final String name) {
		return kind != null && kind.name().equalsIgnoreCase(name);
	}

	@Override
	public void setCells(final List<RowCell> cells) {
		List<Component> components = new ArrayList<>();
		List<Integer> widths = new ArrayList<>();
		// A cell that is not a Component is dropped along with its width, so both lists stay the
		// same length and index-aligned.
		for (RowCell cell : cells) {
			if (cell instanceof Component) {
				components.add((Component) cell);
				widths.add(cell.getCellWidth());
			}
		}
		layoutCells(components, widths);
	}

	/**
	 * Places the components in one line.
	 */
	protected void layoutCells(final List<? extends Component> components, final List<Integer> widths) {
		// Each call starts over, so setting cells twice replaces the row instead of appending to
		// it.
		removeAll();
		FormLayout layout = new FormLayout("", "f:p");
		setLayout(layout);
		CellConstraints cc = new CellConstraints();
		for (int i = 0; i < components.size(); i++) {
			if (i > 0) {
				layout.appendColumn(ColumnSpec.decode("6dlu"));
			}
			// A width of zero or less counts as weight 1. Columns start at 0 dlu and share the
			// extra space by weight: widths 2, 0, 1 give shares of 2/4, 1/4 and 1/4 of what is
			// left after the 6 dlu gaps.
			int width = widths.get(i) > 0 ? widths.get(i) : 1;
			layout.appendColumn(new ColumnSpec(ColumnSpec.FILL, Sizes.dluX(0), width));
			add(components.get(i), cc.xy(layout.getColumnCount(), 1));
		}
		if (layout.getRowCount() == 0) {
			layout.appendRow(RowSpec.decode("p"));
		}
		revalidate();
		repaint();
	}

	@Override
	public JComponent getRow() {
		return this;
	}
}
