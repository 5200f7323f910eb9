/*
 * Provides a row of a collapsible section. A header row gets a bottom line with vertical padding,
 * and every component later added to it is switched to the bold form of its own font.
 */
package com.beltavia.etax.desktop.components.subview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;

/**
 * A row of a collapsible section; the header row is shown bold above a line.
 */
public class CollapsibleComponent extends RowPanel {

	private static final long serialVersionUID = 1L;

	private final boolean header;

	public CollapsibleComponent(final boolean header) {
		super();
		this.header = header;
		if (header) {
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(0xDADADA)),
					BorderFactory.createEmptyBorder(4, 0, 4, 0)));
		}
	}

	public boolean isHeader() {
		return header;
	}

	@Override
	protected void addImpl(final Component comp, final Object constraints, final int index) {
		// Every Container.add overload ends in addImpl, so a child turns bold however it is added
		// to a header row.
		if (header) {
			comp.setFont(comp.getFont().deriveFont(Font.BOLD));
		}
		super.addImpl(comp, constraints, index);
	}
}
