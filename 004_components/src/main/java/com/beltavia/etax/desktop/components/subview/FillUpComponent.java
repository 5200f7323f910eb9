package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.widgets.AlignedTextPane;
import com.beltavia.etax.desktop.components.widgets.LinkButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A card of slots to fill up (e.g. the data of a person): a header with icon, pairs of label and value, and a
 * link that opens the card for filling. Rows of pairs are made as they are asked for.
 */
public class FillUpComponent extends PanelView implements RowCell {

	private static final long serialVersionUID = 1L;

	private final JLabel headerLabel = new JLabel();
	private final JPanel pairsPanel = new JPanel(new GridLayout(0, 2, 12, 2));
	private final LinkButton fillButton = new LinkButton();
	private final List<AlignedTextPane> labels = new ArrayList<>();
	private final List<AlignedTextPane> values = new ArrayList<>();
	private SelectableOption action;
	private Integer width;

	public FillUpComponent() {
		setLayout(new BorderLayout(0, 6));
		setOpaque(false);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(0xDADADA)),
				BorderFactory.createEmptyBorder(8, 8, 8, 8)));
		headerLabel.setFont(FontFactory.getFont(TextStyle.SUBHEADING));
		pairsPanel.setOpaque(false);
		fillButton.addActionListener(e -> {
			if (action != null) {
				action.execute();
			}
		});
		JPanel footer = new JPanel(new BorderLayout());
		footer.setOpaque(false);
		footer.add(fillButton, BorderLayout.WEST);
		add(headerLabel, BorderLayout.NORTH);
		add(pairsPanel, BorderLayout.CENTER);
		add(footer, BorderLayout.SOUTH);
	}

	public void setLabel(final String label) {
		headerLabel.setText(label);
	}

	public void setIcon(final Icon icon) {
		headerLabel.setIcon(icon);
	}

	public void setWidth(final Integer width) {
		this.width = width;
	}

	@Override
	public int getCellWidth() {
		return width == null ? 0 : width;
	}

	/**
	 * Sets the colour that marks the card's border.
	 */
	public void setHighlightColor(final Color highlightColor) {
		if (highlightColor != null) {
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 3, 0, 0, highlightColor),
					BorderFactory.createEmptyBorder(8, 8, 8, 8)));
		}
	}

	public void setFillLabel(final String fillLabel) {
		fillButton.setText(fillLabel);
	}

	public void setAction(final SelectableOption action) {
		this.action = action;
	}

	/**
	 * Gets the labels of the pairs, one per row.
	 */
	public List<AlignedTextPane> getLabels() {
		return new Rows(labels);
	}

	/**
	 * Gets the values of the pairs, one per row.
	 */
	public List<AlignedTextPane> getValues() {
		return new Rows(values);
	}

	private void addRow() {
		AlignedTextPane label = new AlignedTextPane();
		label.setOpaque(false);
		label.setFocusable(false);
		label.setFontKey(TextStyle.SMALL);
		AlignedTextPane value = new AlignedTextPane();
		value.setOpaque(false);
		value.setFocusable(false);
		value.setFontKey(TextStyle.DEFAULT);
		labels.add(label);
		values.add(value);
		pairsPanel.add(label);
		pairsPanel.add(value);
	}

	/**
	 * A column of the pairs that makes the rows up to the one asked for.
	 */
	private final class Rows extends AbstractList<AlignedTextPane> {

		private final List<AlignedTextPane> column;

		Rows(final List<AlignedTextPane> column) {
			this.column = column;
		}

		@Override
		public AlignedTextPane get(final int index) {
			while (column.size() <= index) {
				addRow();
			}
			return column.get(index);
		}

		@Override
		public int size() {
			return column.size();
		}
	}
}
