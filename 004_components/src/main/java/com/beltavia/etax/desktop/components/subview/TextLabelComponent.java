package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.commons.lang3.StringUtils;

/**
 * A text of a page or a table cell: a label, optionally bound to a value of the data model.
 */
public class TextLabelComponent extends JPanel implements RowCell, TableCell {

	private static final long serialVersionUID = 1L;

	private final JLabel label = new JLabel();
	private Integer width;
	private int columnSpan = 1;
	private String style;
	private String path;
	private ColumnDefinition.Kind kind = ColumnDefinition.Kind.OUTPUT;
	private Enum<?> alignment;

	public TextLabelComponent() {
		super(new BorderLayout());
		setOpaque(false);
		label.setFont(FontFactory.getFont(TextStyle.DEFAULT));
		add(label, BorderLayout.CENTER);
	}

	/**
	 * Applies style, colour and alignment once they are set.
	 */
	public void build() {
		label.setFont(FontFactory.getFont(StyleKeys.toTextStyle(style, TextStyle.DEFAULT)));
		label.setHorizontalAlignment(toSwing(alignment));
	}

	/**
	 * Applies the column settings of a table header cell.
	 */
	public void initialize() {
		build();
	}

	public JLabel getLabel() {
		return label;
	}

	public JLabel getTextLabel() {
		return label;
	}

	public void setLabelText(final String text) {
		label.setText(SubviewPanel.toHtml(text));
	}

	/**
	 * Whether the label shows no text.
	 */
	public boolean isEmpty() {
		return StringUtils.isBlank(label.getText());
	}

	/**
	 * Marks a required text that is missing.
	 */
	public void setHighlighted(final boolean highlighted) {
		setOpaque(highlighted);
		setBackground(highlighted ? new Color(0xFFF6D5) : null);
	}

	public void setWidth(final Integer width) {
		this.width = width;
	}

	@Override
	public int getCellWidth() {
		return width != null ? width : columnSpan;
	}

	public void setColumnSpan(final int columnSpan) {
		this.columnSpan = columnSpan;
	}

	public void setStyle(final String style) {
		this.style = style;
		build();
	}

	@Override
	public String getStyle() {
		return style;
	}

	public void setColor(final Color color) {
		if (color != null) {
			label.setForeground(color);
		}
	}

	/**
	 * Sets the colour as hex code (e.g. {@code #336699}).
	 */
	public void setColor(final String color) {
		if (StringUtils.isNotBlank(color)) {
			try {
				label.setForeground(Color.decode(color.trim()));
			} catch (NumberFormatException e) {
				// not a colour code: keep the default colour
			}
		}
	}

	public void setAlignment(final Enum<?> alignment) {
		this.alignment = alignment;
		label.setHorizontalAlignment(toSwing(alignment));
	}

	public void setKind(final ColumnDefinition.Kind kind) {
		this.kind = kind;
	}

	@Override
	public ColumnDefinition.Kind getKind() {
		return kind;
	}

	public void setPath(final String path) {
		this.path = path;
	}

	@Override
	public String getDomainPath() {
		return path;
	}

	@Override
	public String getScopeId() {
		return null;
	}

	@Override
	public String getOptionsKey() {
		return null;
	}

	static int toSwing(final Enum<?> alignment) {
		if (alignment == null) {
			return SwingConstants.LEADING;
		}
		switch (alignment.name().toUpperCase()) {
		case "RIGHT":
			return SwingConstants.RIGHT;
		case "CENTER":
			return SwingConstants.CENTER;
		default:
			return SwingConstants.LEFT;
		}
	}
}
