/*
 * Provides a labelled drop-down for choosing one of a set of values, each shown by its own text,
 * with an optional leading entry that stands for no value. After build, options are filled through
 * clearOptions and addOption, and a parallel list keeps the raw values in order. Changes made in
 * code raise the updating flag, so only the user's selections run the value action. The combo is
 * enabled only while the enabled, editable and read-only states all allow it, and a line below it
 * shows the imported previous-year value.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.apache.commons.lang3.StringUtils;

/**
 * A selection among the values of an enumeration; an entry "no input" stands for no value.
 */
public class EnumComponent extends CheckComponent implements RowCell, FocusableView {

	private static final long serialVersionUID = 1L;

	/**
	 * An entry of the list: the value and its text.
	 */
	private static final class Option {

		private final Object value;
		private final String text;

		Option(final Object value, final String text) {
			this.value = value;
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	private final JLabel label = new JLabel();
	private final JLabel importedLabel = new JLabel();
	private final JComboBox<Option> comboBox = new JComboBox<>();
	private final JButton helpButton = new JButton("?");
	/**
	 * Holds the raw option values in the order they were added, without the no-input entry;
	 * getEnumerationValues hands out a copy.
	 */
	private final List<Object> values = new ArrayList<>();
	private SelectableOption valueAction;
	private SelectableOption helpAction;
	/**
	 * Only added to the list by clearOptions, so setNoInput has to come before build or
	 * clearOptions for the entry to appear.
	 */
	private Option noInput;
	private Object defaultValue;
	private Integer width;
	private boolean enabled = true;
	private boolean editable = true;
	private boolean readOnly;
	private boolean updating;

	public EnumComponent() {
		setOpaque(false);
		label.setFont(FontFactory.getFont(TextStyle.INPUT_WIDGET_LABEL));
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
		removeAll();
		// One row more than the plain combo: row four holds the imported-value line under the
		// combo.
		setLayout(new FormLayout("f:0:g, 2dlu, p", "p, 2dlu, p, p"));
		CellConstraints cc = new CellConstraints();
		add(label, cc.xyw(1, 1, 3));
		add(comboBox, cc.xy(1, 3));
		add(helpButton, cc.xy(3, 3));
		add(importedLabel, cc.xy(1, 4));
		// Starts the list empty apart from the no-input entry, if one was set.
		clearOptions();
		revalidate();
	}

	public JLabel getLabel() {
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
		return width == null ? 0 : width;
	}

	/**
	 * Sets the text of the entry that stands for no value; the second text is used when the first is blank.
	 */
	public void setNoInput(final String text, final String defaultText) {
		// If the text is blank, the default text is used; the entry holds null, so choosing it
		// selects no value.
		noInput = new Option(null, StringUtils.defaultIfBlank(text, defaultText));
	}

	/**
	 * Sets the value selected while the attribute has none.
	 */
	public void setDefault(final Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setHelpAction(final SelectableOption helpAction) {
		this.helpAction = helpAction;
		helpButton.setVisible(helpAction != null);
	}

	public void setValueAction(final SelectableOption valueAction) {
		this.valueAction = valueAction;
	}

	public void clearOptions() {
		updating = true;
		try {
			values.clear();
			comboBox.removeAllItems();
			if (noInput != null) {
				comboBox.addItem(noInput);
			}
		} finally {
			updating = false;
		}
	}

	public void addOption(final Object value, final String text) {
		updating = true;
		try {
			// The value list and the combo items grow together, keeping the same order.
			values.add(value);
			comboBox.addItem(new Option(value, text));
		} finally {
			updating = false;
		}
	}

	/**
	 * Gets the values of the options in the order they were added.
	 */
	public List<Object> getEnumerationValues() {
		return new ArrayList<>(values);
	}

	public Object getSelectedValue() {
		Option option = (Option) comboBox.getSelectedItem();
		return option == null ? null : option.value;
	}

	@Override
	public void setSelectedValue(final Object value) {
		// A null value falls back to the default. An option matches when it is equal or, for two
		// non-null values, when their String.valueOf texts match, so the value 1 finds an option
		// holding "1". With no match, the first entry is selected when a no-input text is set,
		// otherwise nothing.
		Object selected = value == null ? defaultValue : value;
		updating = true;
		try {
			for (int i = 0; i < comboBox.getItemCount(); i++) {
				Option option = comboBox.getItemAt(i);
				if (Objects.equals(option.value, selected)
						|| (option.value != null && selected != null && String.valueOf(option.value).equals(String.valueOf(selected)))) {
					comboBox.setSelectedIndex(i);
					return;
				}
			}
			comboBox.setSelectedIndex(comboBox.getItemCount() > 0 && noInput != null ? 0 : -1);
		} finally {
			updating = false;
		}
	}

	@Override
	public void setFieldEnabled(final boolean enabled) {
		this.enabled = enabled;
		updateEnabled();
	}

	@Override
	public void setFieldEditable(final boolean editable) {
		this.editable = editable;
		updateEnabled();
	}

	@Override
	public void setReadOnly(final boolean readOnly) {
		this.readOnly = readOnly;
		updateEnabled();
	}

	private void updateEnabled() {
		// The three flags are stored apart so that setting one does not undo another; the combo is
		// enabled only when none of them blocks it.
		comboBox.setEnabled(enabled && editable && !readOnly);
	}

	@Override
	public void setImportedValue(final Object importedValue) {
		// The label shows an option's text when the imported value equals that option's value, and
		// otherwise its String.valueOf text; a null value hides the line.
		String text = null;
		if (importedValue != null) {
			text = String.valueOf(importedValue);
			for (int i = 0; i < comboBox.getItemCount(); i++) {
				if (Objects.equals(comboBox.getItemAt(i).value, importedValue)) {
					text = comboBox.getItemAt(i).text;
				}
			}
			text = "Vorjahr: " + text;
		}
		importedLabel.setText(text);
		importedLabel.setVisible(text != null);
	}

	@Override
	public void setOverridden(final boolean overridden) {
		// An overridden import is flagged by a tooltip on the combo; passing false removes it.
		comboBox.setToolTipText(overridden ? "Importierter Wert wurde ge\u00e4ndert" : null);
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
