/*
 * Yes/no check box with a label, an optional help button and a small line under it that shows the
 * imported prior-year answer. The constructor already lays the widget out, so setters only change
 * labels, flags and look. The model value comes in through setValue. User clicks report changes
 * through valueAction, and the updating flag keeps that action from running while setValue applies
 * a model value. The field's highlight, mark, read-only and override hooks map to label colour, a
 * red box border, enablement and an italic font.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.apache.commons.lang3.StringUtils;

/**
 * A yes/no check box of the form renderer.
 */
public class ToggleComponent extends ToggleField implements RowCell, FocusableView {

	private static final long serialVersionUID = 1L;

	private final JCheckBox checkBox = new JCheckBox();
	private final JLabel label = new JLabel();
	private final JLabel importedLabel = new JLabel();
	private final JButton helpButton = new JButton("?");
	private SelectableOption valueAction;
	private SelectableOption helpAction;
	private Integer width;
	/**
	 * True only while setValue changes the selection, and it is reset in a finally block, so an
	 * exception cannot leave the listener muted.
	 */
	private boolean updating;

	public ToggleComponent() {
		setOpaque(false);
		checkBox.setOpaque(false);
		label.setFont(FontFactory.getFont(TextStyle.INPUT_WIDGET_LABEL));
		// Ties the label to the check box for accessibility and keyboard use.
		label.setLabelFor(checkBox);
		importedLabel.setFont(FontFactory.getFont(TextStyle.SMALL));
		importedLabel.setVisible(false);
		helpButton.setVisible(false);
		helpButton.setFocusable(false);
		helpButton.setToolTipText("Hilfe");
		helpButton.addActionListener(e -> {
			if (helpAction != null) {
				helpAction.execute();
			}
		});
		checkBox.addActionListener(e -> {
			// Runs the action only for changes that do not come from setValue, and only when an
			// action is set.
			if (!updating && valueAction != null) {
				valueAction.execute();
			}
		});
		// Lays the widget out at once, so a ToggleComponent is usable without an explicit build
		// call; build removes all children first, so calling it again does not duplicate them.
		build();
	}

	/**
	 * Lays out the widget.
	 */
	public void build() {
		removeAll();
		setLayout(new BorderLayout(4, 0));
		add(checkBox, BorderLayout.WEST);
		add(label, BorderLayout.CENTER);
		add(helpButton, BorderLayout.EAST);
		// The imported-value line sits under the check box row and stays hidden until
		// setImportedValue gives it text.
		add(importedLabel, BorderLayout.SOUTH);
		revalidate();
	}

	public void setLabel(final String text) {
		label.setText(text);
	}

	public JComponent getLabelComponent() {
		return label;
	}

	public void setStyle(final String style) {
		label.setFont(FontFactory.getFont(StyleKeys.toTextStyle(style, TextStyle.INPUT_WIDGET_LABEL)));
	}

	public void setWidth(final Integer width) {
		this.width = width;
	}

	@Override
	public int getCellWidth() {
		// An unset width gives 0.
		return width == null ? 0 : width;
	}

	public void setHelpAction(final SelectableOption helpAction) {
		this.helpAction = helpAction;
		helpButton.setVisible(helpAction != null);
	}

	public void setValueAction(final SelectableOption valueAction) {
		this.valueAction = valueAction;
	}

	public boolean isChecked() {
		return checkBox.isSelected();
	}

	@Override
	public void setValue(final Object value) {
		updating = true;
		try {
			// Boolean.TRUE or a string equal to "true" in any case checks the box, so "TRUE"
			// checks it. Boolean.FALSE, null (which becomes the string "null") and any other value
			// uncheck it.
			checkBox.setSelected(Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value)));
		} finally {
			updating = false;
		}
	}

	@Override
	public void setHighlighted(final boolean highlighted) {
		// Highlight turns the label amber; turning it off sets the label to plain black.
		label.setForeground(highlighted ? new Color(0xB07A00) : Color.black);
	}

	@Override
	public void setMarked(final boolean marked) {
		checkBox.setBorderPainted(marked);
		// A marked field gets a red line border around the check box; unmarking removes the
		// border.
		checkBox.setBorder(marked ? BorderFactory.createLineBorder(new Color(0xD0021B)) : null);
	}

	@Override
	public void setReadOnly(final boolean readOnly) {
		checkBox.setEnabled(!readOnly);
	}

	@Override
	public void setImportedValue(final Object importedValue) {
		// Null hides the line. Only Boolean.TRUE gives the yes text, and any other non-null value
		// gives the no text.
		String text = importedValue == null ? null
				: "Vorjahr: " + (Boolean.TRUE.equals(importedValue) ? "Ja" : "Nein");
		importedLabel.setText(text);
		importedLabel.setVisible(StringUtils.isNotBlank(text));
	}

	@Override
	public void setOverridden(final boolean overridden) {
		checkBox.setFont(overridden ? checkBox.getFont().deriveFont(Font.ITALIC) : checkBox.getFont());
	}

	@Override
	public JComponent getFocusComponent() {
		return checkBox;
	}

	@Override
	public boolean requestFocusInWindow() {
		// Focus requests on the widget go to the check box itself.
		return checkBox.requestFocusInWindow();
	}
}
