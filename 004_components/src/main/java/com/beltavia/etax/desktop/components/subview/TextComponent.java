/*
 * Multi-line text input with a label and an optional help button. The owner sets label, rows and
 * actions, then calls build to lay out the widget. setDisplayValue loads the model value and
 * records it as the shown value. When focus leaves the text area, valueAction runs only if the
 * text differs from that recorded value, and it then becomes the new shown value. Empty text
 * counts as null in both places, so an empty area never differs from a null model value.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.commons.lang3.StringUtils;

/**
 * A multi-line text input of the form renderer.
 */
public class TextComponent extends JComponent implements RowCell, FocusableView {

	private static final long serialVersionUID = 1L;

	private final JLabel textLabel = new JLabel();
	private final JTextArea area = new JTextArea();
	private final JButton helpButton = new JButton("?");
	private SelectableOption helpAction;
	private SelectableOption valueAction;
	/**
	 * The last value loaded or reported back; focusLost compares against it so that focus changes
	 * alone do not fire valueAction.
	 */
	private String shownValue;
	private int rows = 3;

	public TextComponent() {
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		textLabel.setFont(FontFactory.getFont(TextStyle.INPUT_WIDGET_LABEL));
		helpButton.setVisible(false);
		helpButton.setFocusable(false);
		helpButton.setToolTipText("Hilfe");
		helpButton.addActionListener(e -> {
			if (helpAction != null) {
				helpAction.execute();
			}
		});
		area.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent e) {
				String value = getValue();
				// For example, loading "abc" and leaving the field unchanged fires nothing.
				// Changing it to "abcd" fires once, and a second focus loss without edits fires
				// nothing again.
				if (!Objects.equals(value, shownValue)) {
					shownValue = value;
					if (valueAction != null) {
						valueAction.execute();
					}
				}
			}
		});
	}

	/**
	 * Lays out the widget once its properties are set.
	 */
	public void build() {
		// Clearing first lets build be called again after setters without adding the children
		// twice. The row count set by setRows takes effect only here.
		removeAll();
		area.setRows(rows);
		// Columns: the label grows to fill the width, then a 2dlu gap, then the help button at
		// preferred size. Rows: the label line, a 2dlu gap, and the text area spanning all three
		// columns.
		setLayout(new FormLayout("f:0:g, 2dlu, p", "p, 2dlu, p"));
		CellConstraints cc = new CellConstraints();
		add(textLabel, cc.xy(1, 1));
		add(helpButton, cc.xy(3, 1));
		add(new JScrollPane(area), cc.xyw(1, 3, 3));
		revalidate();
	}

	public JLabel getTextLabel() {
		return textLabel;
	}

	public void setStyle(final String style) {
		textLabel.setFont(FontFactory.getFont(StyleKeys.toTextStyle(style, TextStyle.INPUT_WIDGET_LABEL)));
	}

	public void setLabelStyle(final TextStyle labelStyle) {
		textLabel.setFont(FontFactory.getFont(labelStyle));
	}

	public void setRows(final int rows) {
		// Zero or negative counts fall back to the default of 3 visible rows.
		this.rows = rows > 0 ? rows : 3;
	}

	public void setHelpAction(final SelectableOption helpAction) {
		this.helpAction = helpAction;
		helpButton.setVisible(helpAction != null);
	}

	public void setValueAction(final SelectableOption valueAction) {
		this.valueAction = valueAction;
	}

	/**
	 * Shows the value of the data model.
	 */
	public void setDisplayValue(final String value) {
		area.setText(value);
		// Reads the text back through getValue, so a null or empty value is recorded as null and
		// does not look like a change on the next focus loss.
		shownValue = getValue();
	}

	public String getValue() {
		// An empty area yields null rather than an empty string.
		return StringUtils.defaultIfEmpty(area.getText(), null);
	}

	@Override
	public int getCellWidth() {
		// Returns 0 for every instance; unlike the other cells it has no width setter.
		return 0;
	}

	@Override
	public JComponent getFocusComponent() {
		return area;
	}

	@Override
	public boolean requestFocusInWindow() {
		// Focus requests on the widget go to the text area, the part the user types in.
		return area.requestFocusInWindow();
	}
}
