/*
 * A RowPanel whose cells are each framed as a card. Before delegating the layout to RowPanel, it
 * gives every JComponent cell a light grey line border with 8 px inner padding.
 */
package com.beltavia.etax.desktop.components.subview;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * A row of a section shown as cards: each cell is a framed card.
 */
public class CardsComponent extends RowPanel {

	private static final long serialVersionUID = 1L;

	public CardsComponent() {
		super();
	}

	@Override
	protected void layoutCells(final List<? extends Component> components, final List<Integer> widths) {
		for (Component component : components) {
			// Only JComponents can carry a border, so other cells are laid out unframed. Any
			// border a cell already had is replaced, and a new border is created on each layout
			// call.
			if (component instanceof JComponent) {
				((JComponent) component).setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createLineBorder(new Color(0xDADADA)), BorderFactory.createEmptyBorder(8, 8, 8, 8)));
			}
		}
		super.layoutCells(components, widths);
	}
}
