package com.beltavia.etax.desktop.components.subview;

import java.awt.Color;

/**
 * A column of a repeating table subview: the value it shows, its title and how it is shown.
 */
public class ColumnDefinition implements TableCell {

	/**
	 * The kind of widget of the column.
	 */
	public enum Kind {
		SELECT, NUMERIC, OUTPUT
	}

	private String path;
	private String itemsKey;
	private Kind kind = Kind.OUTPUT;
	private String title;
	private String style;
	private Color color;
	private int order;
	private int weight;
	private Enum<?> alignment;
	private String format;

	public String getPath() {
		return path;
	}

	public void setPath(final String path) {
		this.path = path;
	}

	public String getItemsKey() {
		return itemsKey;
	}

	public void setItemsKey(final String itemsKey) {
		this.itemsKey = itemsKey;
	}

	public Kind getKind() {
		return kind;
	}

	public void setKind(final Kind kind) {
		this.kind = kind;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(final String style) {
		this.style = style;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(final Color color) {
		this.color = color;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(final int order) {
		this.order = order;
	}

	/**
	 * The share of the row the column takes.
	 */
	public int getWeight() {
		return weight;
	}

	public void setWeight(final int weight) {
		this.weight = weight;
	}

	public Enum<?> getAlignment() {
		return alignment;
	}

	public void setAlignment(final Enum<?> alignment) {
		this.alignment = alignment;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(final String format) {
		this.format = format;
	}

	@Override
	public String getDomainPath() {
		return path;
	}

	/**
	 * A column is read in the scope of its row.
	 */
	@Override
	public String getScopeId() {
		return null;
	}

	@Override
	public String getOptionsKey() {
		return itemsKey;
	}

	/**
	 * A column takes its share of the row.
	 */
	@Override
	public int getWidth() {
		return weight;
	}
}
