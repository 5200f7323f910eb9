/*
 * Provides a labelled drop-down for the form renderer, with an optional help button beside it. The
 * caller sets the label, style, width and actions, then calls build to put the label on top and
 * the combo and help button in the row below. A selection by the user runs the value action.
 * setValue raises the updating flag, so the combo's own action event is not passed on as a user
 * change. Highlight, mark and read-only states are shown on the combo itself, which also takes the
 * focus.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A drop-down selection of the form renderer; the value is the chosen entry.
 */
public class ComboComponent extends JPanel implements ValueField, RowCell, FocusableView {

	private static final long serialVersionUID = 1L;

	private final JLabel label = new JLabel();
	private final JComboBox<Object> comboBox = new JComboBox<>();
	private final JButton helpButton = new JButton("?");
	private SelectableOption valueAction;
	private SelectableOption helpAction;
	private Integer width;
	/**
	 * True only while setValue changes the selection, so the combo listener can tell a change made
	 * in code from the user's.
	 */
	private boolean updating;

	public ComboComponent() {
		setOpaque(false);
		label.setFont(FontFactory.getFont(TextStyle.INPUT_WIDGET_LABEL));
		helpButton.setVisible(false);
		helpButton.setFocusable(false);
		helpButton.setToolTipText("Hilfe");
		helpButton.addActionListener(e -> {
			if (helpAction != null) {
				helpAction.execute();
			}
		});
		comboBox.addActionListener(e -> {
			if (!updating && valueAction != null) {
				valueAction.execute();
			}
		});
	}

	/**
	 * Lays out the widget once its properties are set.
	 */
	public void build() {
		// Clears earlier children so build can run again without adding the widgets twice.
		removeAll();
		// Column one grows and holds the combo, column three fits the help button; the label spans
		// all three columns of row one, and row three holds the controls.
		setLayout(new FormLayout("f:0:g, 2dlu, p", "p, 2dlu, p"));
		CellConstraints cc = new CellConstraints();
		add(label, cc.xyw(1, 1, 3));
		add(comboBox, cc.xy(1, 3));
		add(helpButton, cc.xy(3, 3));
		revalidate();
	}

	public JLabel getLabel() {
		return label;
	}

	public void setStyle(final String style) {
		label.setFont(FontFactory.getFont(StyleKeys.toTextStyle(style, TextStyle.INPUT_WIDGET_LABEL)));
	}

	public void setLabelStyle(final TextStyle labelStyle) {
		label.setFont(FontFactory.getFont(labelStyle));
	}

	public void setWidth(final Integer width) {
		this.width = width;
	}

	@Override
	public int getCellWidth() {
		// An unset width is reported as 0 to the row layout.
		return width == null ? 0 : width;
	}

	public void setHelpAction(final SelectableOption helpAction) {
		this.helpAction = helpAction;
		helpButton.setVisible(helpAction != null);
	}

	public void setValueAction(final SelectableOption valueAction) {
		this.valueAction = valueAction;
	}

	/**
	 * Lets the user type a value that is not in the list.
	 */
	public void setEditable(final boolean editable) {
		comboBox.setEditable(editable);
	}

	public Object getValue() {
		return comboBox.getSelectedItem();
	}

	@Override
	public void setValue(final Object value) {
		// A value that is not among the items is added first, so setSelectedItem finds it; null
		// only clears the selection. The finally block resets the flag even if the combo throws.
		updating = true;
		try {
			boolean found = false;
			for (int i = 0; i < comboBox.getItemCount(); i++) {
				if (Objects.equals(comboBox.getItemAt(i), value)) {
					found = true;
				}
			}
			if (!found && value != null) {
				comboBox.addItem(value);
			}
			comboBox.setSelectedItem(value);
		} finally {
			updating = false;
		}
	}

	@Override
	public void setHighlighted(final boolean highlighted) {
		comboBox.setBackground(highlighted ? new Color(0xFFF6D5) : Color.white);
	}

	@Override
	public void setMarked(final boolean marked) {
		comboBox.setBorder(marked ? BorderFactory.createLineBorder(new Color(0xD0021B), 2) : null);
	}

	@Override
	public void setReadOnly(final boolean readOnly) {
		comboBox.setEnabled(!readOnly);
	}

	@Override
	public JComponent getFocusComponent() {
		return comboBox;
	}

	@Override
	public boolean requestFocusInWindow() {
		return comboBox.requestFocusInWindow();
	}
}
