package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A read-only cell of a table row that shows a value of the data model.
 */
public class OutputCellComponent extends JLabel implements RowCell {

	private static final long serialVersionUID = 1L;

	private String style;
	private Integer width;

	public OutputCellComponent() {
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
	}

	/**
	 * Applies the style once it is set.
	 */
	public void build() {
		setFont(FontFactory.getFont(StyleKeys.toTextStyle(style, TextStyle.DEFAULT)));
	}

	public void setStyle(final String style) {
		this.style = style;
	}

	public void setWidth(final Integer width) {
		this.width = width;
	}

	@Override
	public int getCellWidth() {
		return width == null ? 0 : width;
	}
}
