package com.beltavia.etax.desktop.components.subview;

import javax.swing.BorderFactory;

/**
 * A section of a page template: title, help, the rows and fields of the section and a footer text.
 */
public class FieldGroupComponent extends SubviewPanel {

	private static final long serialVersionUID = 1L;

	private boolean list;

	public FieldGroupComponent() {
		super();
	}

	/**
	 * Shows the section folded; the user can unfold it.
	 */
	public void collapse() {
		setCollapsible(true);
		setCollapsed(true);
	}

	/**
	 * Shows the elements as a list separated by lines.
	 */
	public void asList() {
		list = true;
		content.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, getForeground().brighter()));
	}

	public boolean isList() {
		return list;
	}
}
