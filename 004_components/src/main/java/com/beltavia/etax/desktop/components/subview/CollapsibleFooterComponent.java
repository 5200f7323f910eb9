/*
 * Provides the footer row of a collapsible section; each time its kind is set, it passes the kind
 * on to the row panel and then gives itself a top line with vertical padding.
 */
package com.beltavia.etax.desktop.components.subview;

import java.awt.Color;

import javax.swing.BorderFactory;

/**
 * The footer row of a collapsible section (e.g. its total).
 */
public class CollapsibleFooterComponent extends RowPanel {

	private static final long serialVersionUID = 1L;

	public CollapsibleFooterComponent() {
		super();
	}

	@Override
	public void setKind(final Enum<?> kind) {
		super.setKind(kind);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(0xDADADA)),
				BorderFactory.createEmptyBorder(4, 0, 4, 0)));
	}
}
