package com.beltavia.etax.desktop.components.subview;

import java.awt.Color;

import javax.swing.BorderFactory;

/**
 * A section of a page shown as a framed panel (a card), optionally collapsible.
 */
public class PanelComponent extends SubviewPanel {

	private static final long serialVersionUID = 1L;

	public PanelComponent() {
		super();
		setOpaque(true);
		setBackground(Color.white);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(0xDADADA)),
				BorderFactory.createEmptyBorder(12, 12, 12, 12)));
	}
}
