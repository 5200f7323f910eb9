/*
 * Provides the shared frame of the form renderer's input widgets; subclasses supply the input
 * component, how a value is shown and how it is read back. build lays out the label, the input, a
 * help button and an import line with the previous year's value and a reset link, and makes focus
 * loss commit. commit runs the value action only when the value read back differs from the last
 * one shown or committed, so a setValue followed by focus loss sends nothing. The editable and
 * read-only states are kept apart and joined into the input's enabled state.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.commons.lang3.StringUtils;

/**
 * The common layout of the input widgets of the form renderer: a label, the input, a help button and a line
 * with the previous year's value and the link that takes back an overridden import.
 */
abstract class InputComponent extends ToggleField implements RowCell, FocusableView, LastYearSetter {

	private static final long serialVersionUID = 1L;

	private static final Color HIGHLIGHT = new Color(0xFFF6D5);
	private static final Color ERROR = new Color(0xD0021B);

	protected final JLabel label = new JLabel();
	protected final JButton helpButton = new JButton("?");
	protected final JLabel lastYearLabel = new JLabel();
	protected final JButton resetButton = new JButton("Importierten Wert wiederherstellen");
	private SelectableOption helpAction;
	private SelectableOption valueAction;
	private SelectableOption resetAction;
	private String lastYearText = "Vorjahr";
	private Integer width;
	private boolean optional;
	private boolean readOnly;
	private boolean editable = true;
	/**
	 * The input's own border, saved in build so that setMarked can put it back; null until build
	 * has run.
	 */
	private Border inputBorder;
	/**
	 * The value last shown or committed; commit compares against it to recognise real user edits.
	 */
	private Object shownValue;

	protected InputComponent() {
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
		lastYearLabel.setFont(FontFactory.getFont(TextStyle.SMALL));
		lastYearLabel.setVisible(false);
		resetButton.setVisible(false);
		resetButton.setBorderPainted(false);
		resetButton.setContentAreaFilled(false);
		resetButton.setFont(FontFactory.getFont(TextStyle.LINK));
		resetButton.addActionListener(e -> {
			if (resetAction != null) {
				resetAction.execute();
			}
		});
	}

	/**
	 * Creates the input component.
	 */
	protected abstract JComponent getInput();

	/**
	 * Shows the value in the input.
	 */
	protected abstract void showValue(Object value);

	/**
	 * Formats a value for the previous year's line.
	 */
	protected String format(final Object value) {
		// Subclasses override this for typed values; null gives an empty text, which hides the
		// previous-year line.
		return value == null ? "" : String.valueOf(value);
	}

	/**
	 * Gets the value that the user entered.
	 */
	public abstract Object getValue();

	/**
	 * Lays out the widget once its properties are set.
	 */
	public void build() {
		removeAll();
		// getInput has to return the same component every time, because the saved border, the
		// listener and all later state calls act on what it returns.
		JComponent input = getInput();
		inputBorder = input.getBorder();
		input.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent e) {
				// Losing focus commits, so an edit reaches the value action without the user
				// pressing Enter.
				commit();
			}
		});
		setLayout(new FormLayout("f:0:g, 2dlu, p", "p, 2dlu, p, p"));
		CellConstraints cc = new CellConstraints();
		// An optional field's label keeps to column one, leaving column three of row one for the
		// optional marker added below.
		add(label, cc.xyw(1, 1, optional ? 1 : 3));
		add(input, cc.xy(1, 3));
		add(helpButton, cc.xy(3, 3));
		JComponent importLine = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		importLine.setOpaque(false);
		importLine.add(lastYearLabel);
		importLine.add(resetButton);
		add(importLine, cc.xy(1, 4));
		if (optional) {
			JLabel optionalLabel = new JLabel("(optional)");
			optionalLabel.setFont(FontFactory.getFont(TextStyle.SMALL));
			add(optionalLabel, cc.xy(3, 1));
		}
		revalidate();
	}

	/**
	 * Sends the value action when the user changed the value.
	 */
	protected void commit() {
		Object value = getValue();
		// If 100 is shown and the user types 120 and leaves the field, the action runs once and
		// 120 becomes the shown value; leaving again with 120 sends nothing.
		if (!Objects.equals(value, shownValue)) {
			shownValue = value;
			if (valueAction != null) {
				valueAction.execute();
			}
		}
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
		return width == null ? 0 : width;
	}

	public void setOptional(final boolean optional) {
		this.optional = optional;
	}

	public void setHelpAction(final SelectableOption helpAction) {
		this.helpAction = helpAction;
		helpButton.setVisible(helpAction != null);
	}

	public void setValueAction(final SelectableOption valueAction) {
		this.valueAction = valueAction;
	}

	public void setResetAction(final SelectableOption resetAction) {
		this.resetAction = resetAction;
	}

	public void setLastYearLabel(final String lastYearText) {
		this.lastYearText = lastYearText;
	}

	@Override
	public void setLastYearValue(final Object value) {
		setImportedValue(value);
	}

	@Override
	public void setImportedValue(final Object importedValue) {
		String text = format(importedValue);
		// When format gives blank text, for example for null, the line is cleared and hidden;
		// otherwise it shows the label text, a colon and the value.
		lastYearLabel.setText(StringUtils.isBlank(text) ? null : lastYearText + ": " + text);
		lastYearLabel.setVisible(StringUtils.isNotBlank(text));
	}

	@Override
	public void setOverridden(final boolean overridden) {
		// readOnly is read when this is called, so a later setReadOnly does not change the link
		// until setOverridden runs again.
		resetButton.setVisible(overridden && resetAction != null && !readOnly);
	}

	public void setEditable(final boolean editable) {
		this.editable = editable;
		updateEditable();
	}

	@Override
	public void setReadOnly(final boolean readOnly) {
		this.readOnly = readOnly;
		updateEditable();
	}

	private void updateEditable() {
		// Enabled only when the input is editable and not read-only, so either flag can disable it
		// without the other enabling it again.
		getInput().setEnabled(editable && !readOnly);
	}

	@Override
	public void setHighlighted(final boolean highlighted) {
		getInput().setBackground(highlighted ? HIGHLIGHT : Color.white);
	}

	@Override
	public void setMarked(final boolean marked) {
		// Unmarking restores the border saved in build rather than removing the border.
		getInput().setBorder(marked ? BorderFactory.createLineBorder(ERROR, 2) : inputBorder);
	}

	@Override
	public void setValue(final Object value) {
		showValue(value);
		// Reads the value back instead of storing the argument, so a value the input reformats
		// still compares equal at the next commit.
		shownValue = getValue();
	}

	@Override
	public JComponent getFocusComponent() {
		return getInput();
	}

	@Override
	public boolean requestFocusInWindow() {
		return getInput().requestFocusInWindow();
	}
}
