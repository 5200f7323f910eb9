/*
 * A radio-button choice widget. setChoices copies the choices, and rebuildOptions creates one
 * button per choice plus an optional "no input" button whose value is null. The buttons and their
 * values are kept in two parallel lists with matching indices, which getSelectedValue and setValue
 * rely on. build must be called to lay the widget out. A click on any button runs the value
 * action, while the enabled flag makes buttons created later follow setDisabled.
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

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.commons.lang3.StringUtils;

/**
 * A choice among a few options shown as radio buttons, with an option for "no input".
 */
public class ChoiceComponent extends ChoiceField implements RowCell, FocusableView {

	private static final long serialVersionUID = 1L;

	private final JLabel label = new JLabel();
	private final JLabel helpLabel = new JLabel();
	private final JLabel emptyLabel = new JLabel();
	private final JButton helpButton = new JButton("?");
	private final JPanel options = new JPanel();
	/**
	 * Index i of buttons and of optionValues always belong together; addOption appends to both,
	 * and rebuildOptions clears both.
	 */
	private final List<JRadioButton> buttons = new ArrayList<>();
	private final List<Object> optionValues = new ArrayList<>();
	/**
	 * Replaced on each rebuild so the discarded buttons do not stay in the same exclusive group as
	 * the new ones.
	 */
	private ButtonGroup group = new ButtonGroup();
	private List<?> choices = new ArrayList<>();
	private SelectableOption valueAction;
	private SelectableOption helpAction;
	private String noInputText;
	private String placeholder;
	/**
	 * null means no width, and getCellWidth then reports 0.
	 */
	private Integer width;
	/**
	 * Kept so that buttons created by a later rebuild take the current disabled state.
	 */
	private boolean enabled = true;

	public ChoiceComponent() {
		setOpaque(false);
		label.setFont(FontFactory.getFont(TextStyle.INPUT_WIDGET_LABEL));
		helpLabel.setFont(FontFactory.getFont(TextStyle.SMALL));
		helpLabel.setVisible(false);
		emptyLabel.setFont(FontFactory.getFont(TextStyle.SMALL));
		emptyLabel.setVisible(false);
		options.setOpaque(false);
		options.setLayout(new BoxLayout(options, BoxLayout.Y_AXIS));
		helpButton.setVisible(false);
		helpButton.setFocusable(false);
		helpButton.setToolTipText("Hilfe");
		helpButton.addActionListener(e -> {
			if (helpAction != null) {
				helpAction.execute();
			}
		});
	}

	/**
	 * Lays out the widget once its properties are set.
	 */
	public void build() {
		// Removing everything first lets build be called again without adding the children twice.
		removeAll();
		// Column 1 grows and column 3 takes the help button's preferred width; the rows hold the
		// label, the help text, a 2dlu gap, the options and the empty text.
		setLayout(new FormLayout("f:0:g, 2dlu, p", "p, p, 2dlu, p, p"));
		CellConstraints cc = new CellConstraints();
		add(label, cc.xy(1, 1));
		add(helpButton, cc.xy(3, 1));
		add(helpLabel, cc.xyw(1, 2, 3));
		add(options, cc.xyw(1, 4, 3));
		add(emptyLabel, cc.xyw(1, 5, 3));
		// The options are rebuilt here, so a no-input text set before build is included. One set
		// after build appears only after the next setChoices or build.
		rebuildOptions();
	}

	private void rebuildOptions() {
		options.removeAll();
		buttons.clear();
		optionValues.clear();
		group = new ButtonGroup();
		for (Object choice : choices) {
			// The button text comes from String.valueOf, so a null choice is shown as "null".
			addOption(choice, String.valueOf(choice));
		}
		if (noInputText != null) {
			// The null value makes choosing this option indistinguishable from choosing nothing in
			// getSelectedValue.
			addOption(null, noInputText);
		}
		// The empty text shows only when there are no choices and it is not blank. The no-input
		// button, if any, is still shown next to it.
		emptyLabel.setVisible(choices.isEmpty() && StringUtils.isNotBlank(emptyLabel.getText()));
		options.revalidate();
		options.repaint();
	}

	private void addOption(final Object value, final String text) {
		JRadioButton button = new JRadioButton(text);
		button.setOpaque(false);
		button.setEnabled(enabled);
		// An ActionListener fires on user clicks, including a click on the button that is already
		// selected, but not on setSelected. So setValue does not run the value action.
		button.addActionListener(e -> {
			if (valueAction != null) {
				valueAction.execute();
			}
		});
		group.add(button);
		buttons.add(button);
		optionValues.add(value);
		options.add(button);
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
	 * Sets the text shown while there is nothing to choose from.
	 */
	public void setEmptyText(final String emptyText) {
		emptyLabel.setText(emptyText);
	}

	public void setHelp(final String help) {
		helpLabel.setText(SubviewPanel.toHtml(help));
		helpLabel.setVisible(StringUtils.isNotBlank(help));
	}

	/**
	 * Sets the text of the option that stands for no value; the second text is used when the first is blank.
	 */
	public void setNoInput(final String text, final String defaultText) {
		// A null or blank text falls back to defaultText. If that is null too, noInputText stays
		// null and no no-input option is added.
		noInputText = StringUtils.defaultIfBlank(text, defaultText);
	}

	/**
	 * Sets the hint shown while no option is chosen.
	 */
	public void setPlaceholder(final String placeholder) {
		this.placeholder = placeholder;
		// The placeholder is also set as the panel's tooltip.
		setToolTipText(placeholder);
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public void setHelpAction(final SelectableOption helpAction) {
		this.helpAction = helpAction;
		helpButton.setVisible(helpAction != null);
	}

	public void setValueAction(final SelectableOption valueAction) {
		this.valueAction = valueAction;
	}

	/**
	 * Gets the chosen choice (as given to {@link #setChoices(List)}), {@code null} for none.
	 */
	public Object getSelectedValue() {
		// The ButtonGroup allows at most one selected button, so the first match is the only one.
		for (int i = 0; i < buttons.size(); i++) {
			if (buttons.get(i).isSelected()) {
				return optionValues.get(i);
			}
		}
		return null;
	}

	@Override
	public List<?> getValues() {
		return choices;
	}

	@Override
	public void setChoices(final List<?> choices) {
		// The selection is carried over the rebuild. Example: "B" is selected and the new choices
		// are [A, B, C], so B is selected again; if B is no longer among them, nothing is
		// selected. If nothing was selected and a no-input option exists, setValue(null) selects
		// that option.
		Object selected = getSelectedValue();
		// A copy, so later changes to the caller's list do not alter the shown options.
		this.choices = choices == null ? new ArrayList<>() : new ArrayList<>(choices);
		rebuildOptions();
		setValue(selected);
	}

	@Override
	public void setDisabled(final boolean disabled) {
		enabled = !disabled;
		for (JRadioButton button : buttons) {
			button.setEnabled(enabled);
		}
	}

	@Override
	public void setReadOnly(final boolean readOnly) {
		// Read-only is handled exactly like disabled.
		setDisabled(readOnly);
	}

	@Override
	public void setValue(final Object value) {
		// Cleared first, so a value that matches no option leaves no button selected.
		group.clearSelection();
		for (int i = 0; i < buttons.size(); i++) {
			Object option = optionValues.get(i);
			// Besides equals, values with equal toString() texts match. Example: option Integer 5
			// and value "5" match; the first matching index wins.
			if (Objects.equals(option, value) || (option != null && value != null && option.toString().equals(value.toString()))) {
				buttons.get(i).setSelected(true);
				return;
			}
		}
	}

	@Override
	public JComponent getFocusComponent() {
		// With no options, the panel itself takes the focus.
		return buttons.isEmpty() ? this : buttons.get(0);
	}
}
