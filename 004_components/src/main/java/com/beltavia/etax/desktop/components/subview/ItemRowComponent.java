package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.OptionGroup;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.widgets.AlignedTextPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * An element of a list as one row: its label, two values and the menu of its actions (edit, move, delete).
 * A click on the row runs the menu's selected action.
 */
public class ItemRowComponent extends GroupPanel {

	private static final long serialVersionUID = 1L;

	private final AlignedTextPane label = createText(TextStyle.BOLD);
	private final AlignedTextPane valueA = createText(TextStyle.DEFAULT);
	private final AlignedTextPane valueB = createText(TextStyle.DEFAULT);
	private final OptionsButton menuButton = new OptionsButton();

	public ItemRowComponent() {
		setLayout(new BorderLayout(12, 0));
		setOpaque(false);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(0xDADADA)),
				BorderFactory.createEmptyBorder(4, 0, 4, 0)));
		JPanel values = new JPanel(new GridLayout(1, 3, 12, 0));
		values.setOpaque(false);
		values.add(label);
		values.add(valueA);
		values.add(valueB);
		add(values, BorderLayout.CENTER);
		add(menuButton, BorderLayout.EAST);
		MouseAdapter click = new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				menuButton.runSelected();
			}
		};
		addMouseListener(click);
		label.addMouseListener(click);
		valueA.addMouseListener(click);
		valueB.addMouseListener(click);
	}

	private static AlignedTextPane createText(final TextStyle style) {
		AlignedTextPane text = new AlignedTextPane();
		text.setOpaque(false);
		text.setFocusable(false);
		text.setFontKey(style);
		text.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		return text;
	}

	public AlignedTextPane getLabel() {
		return label;
	}

	public AlignedTextPane getValueA() {
		return valueA;
	}

	public AlignedTextPane getValueB() {
		return valueB;
	}

	/**
	 * Sets the actions of the row: the selected one runs on a click on the row, all are in the menu.
	 */
	public void setMenu(final OptionGroup menu) {
		menuButton.setOptions(menu);
	}
}
