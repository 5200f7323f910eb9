/*
 * Builds a form with a caption above a date field, plus a back link and a help link in a cell to
 * the right of the field. initComponents creates and places these widgets, then
 * configureAppearance colors them, swaps the link text for icons and gives the field a click
 * action. Callers wire behavior through SelectableOption actions for focus loss and back clicks,
 * and through a ComponentOption listener for help; the panel runs each one only when it is
 * non-null. The value passed to setValue is kept apart from the field's content: it feeds a
 * tooltip and is written into the field when the field's click action runs. Whether the help link
 * is visible follows whether a selection Attachment is set.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.ComponentOption;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.AlignedTextPane;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.DateField;
import com.beltavia.etax.desktop.tools.ui.HelpLink;
import com.beltavia.taxcloud.data.model.Attachment;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A panel to input/display data to the user. It contains a date widget
 * (DateField) plus a row with a back button and a help button.
 */
public class DateInputPanel extends JPanel
		implements WidgetHolder, SpanProvider, OptionHolder {
	private static final Logger logger = LoggerFactory
			.getLogger(DateInputPanel.class.getName());

	private SelectableOption focusLostAction;

	private SelectableOption backAction;

	private int index;

	private Attachment selection;

	private ComponentOption listener;

	private String prefix;

	private Object value;

	private AlignedTextPane label;

	private DateField dateWidget;

	private JPanel iconPanel;

	private JPanel backPanel;

	private HelpLink backButton;

	private JPanel helpPanel;

	private HelpLink helpButton;

	/**
	 * Constructor
	 */
	public DateInputPanel() {
		// initComponents must run first, because configureAppearance dereferences label,
		// dateWidget and both links, which are null until initComponents creates them.
		initComponents();
		configureAppearance();
	}

	/**
	 * Configures the panel appearance.
	 */
	private void configureAppearance() {
		label.setForeground(ColorPalette.getInstance()
				.getColor(ColorPalette.ColorRole.INPUT_LABEL));

		dateWidget.setForeground(ColorPalette.getInstance()
				.getColor(ColorPalette.ColorRole.INPUT_TEXT));

		// Clicking loads the value stored by setValue into the field and then runs the focus-lost
		// action if one is set, so the outcome matches a user leaving the field.
		SelectableOption useLastYearAction = new SelectableOption(
				"USE_LAST_YEAR_VALUE", null) {

			@Override
			public void execute() {
				dateWidget.setValue(DateInputPanel.this.value);
				if (focusLostAction != null) {
					focusLostAction.execute();
				}

			}
		};
		dateWidget.setClickListener(useLastYearAction);

		// Clearing the text replaces the "back" and "help" captions set in initComponents, so each
		// link shows only its icon.
		helpButton.setText(null);
		helpButton.setIcon(ComponentFactory.createInfoIcon());

		backButton.setText(null);
		backButton.setIcon(ComponentFactory.createPrintIcon());
	}

	/**
	 * Resets the panel
	 */
	public void reset() {
		dateWidget.update();
		// Help visibility is recomputed from the current selection, but the back panel is hidden
		// whatever setBackButtonVisible last requested.
		helpPanel.setVisible(getSelection() != null);
		backPanel.setVisible(false);
	}

	@Override
	public JComponent getWidget() {
		return dateWidget;
	}

	@Override
	public int getSpan() {
		// The span is the index from setIndex and stays 0 until that is called.
		return index;
	}

	/**
	 * Sets the index
	 * 
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public AlignedTextPane getLabel() {
		return label;
	}

	/**
	 * Makes the panel editable or readonly
	 */
	public void setEditable(boolean editable) {
		dateWidget.setReadOnly(!editable);
	}

	/**
	 * Marks the input as mandatory
	 */
	public void setMandatory(boolean mandatory) {
		// The error state goes on both the caption and the field, and revalidate lays the panel
		// out again in case the new state changes sizes.
		label.setError(mandatory);
		dateWidget.setError(mandatory);
		revalidate();
	}

	/**
	 * Marks the input is readonly
	 */
	public void setReadOnly(boolean readOnly) {
		label.setWarning(readOnly);
		dateWidget.setWarning(readOnly);
		revalidate();
	}

	public void setFormat(String format) {
		dateWidget.setPattern(format);
	}

	public void setPlaceholder(String placeholder) {
		dateWidget.setFieldLetters(placeholder);
	}

	public void setMaxLength(Integer maxLen) {
		// The integer is handed to the date field's setYear, not used as a character limit here.
		dateWidget.setYear(maxLen);
	}

	public Attachment getSelection() {
		return selection;
	}

	public void setSelection(Attachment option) {
		this.selection = option;
		// Help visibility tracks the selection, so a null option hides the help link.
		helpPanel.setVisible(option != null);
	}

	public void setBackButtonVisible(boolean visible) {
		backPanel.setVisible(visible);
	}

	public Object getInputValue() {
		return dateWidget.getValue();
	}

	public void setInputValue(Object value) {
		dateWidget.setValue(value);
		dateWidget.setCaretPosition(0);
	}

	public void setFocusLostAction(SelectableOption action) {
		this.focusLostAction = action;
	}

	public void setBackAction(SelectableOption backAction) {
		this.backAction = backAction;
	}

	/**
	 * @param listener the listener to set
	 */
	public void setListener(ComponentOption listener) {
		this.listener = listener;
	}

	private void onHelpClicked(ActionEvent evt) {
		// Nothing happens unless both a selection and a listener are set; the listener receives
		// the selection and the help link before it runs.
		if (selection != null && listener != null) {
			listener.setModel(selection);
			listener.setComponent(helpButton);
			listener.execute();
		}
	}

	private void onFocusLost(FocusEvent evt) {
		if (focusLostAction != null) {
			focusLostAction.execute();
		}
	}

	private void onBackClicked(ActionEvent evt) {
		if (backAction != null) {
			backAction.execute();
		}
	}

	@Override
	public TextStyle getOption() {
		return dateWidget.getFontStyle();
	}

	@Override
	public void setOption(TextStyle font) {
		dateWidget.setFontStyle(font);
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(Object value) {
		this.value = value;
		// A null value removes the tooltip but is still stored, so a later click writes null into
		// the field.
		if (value != null) {
			// The tooltip is the prefix, a space, then the field's own formatting of the value;
			// with prefix "Last year:" the text is "Last year: " followed by the formatted date.
			dateWidget.showTooltip(
					getPrefix() + " " + dateWidget.formatValue(value));

		} else {
			dateWidget.hideTooltip();
		}
	}

	// CHECKSTYLE:OFF

	/**
	 * This method is called from within the constructor to initialize the
	 * form.
	 */
	private void initComponents() {
		label = new AlignedTextPane();
		dateWidget = new DateField();
		iconPanel = new JPanel();
		backPanel = new JPanel();
		backButton = new HelpLink();
		helpPanel = new JPanel();
		helpButton = new HelpLink();
		// A single CellConstraints is reused for every add call below, each with its own xy
		// position.
		CellConstraints cc = new CellConstraints();

		// ======== this ========
		setBackground(Color.white);
		setName("this");
		// Column 1 grows from 1dlu and column 2 is at least 26px or its preferred width. Rows are
		// a related gap, a growing bottom-aligned caption row, then a field row of at least 30dlu.
		// The caption goes at (1,2), the field at (1,3) and the icon panel at (2,3).
		setLayout(new FormLayout("1dlu:grow, [26px,pref]",
				"$rgap, bottom:default:grow, fill:[30dlu,default]"));

		// ---- label ----
		label.setText("Date input");
		label.setName("label");
		add(label, cc.xy(1, 2));

		// ---- input field ----
		dateWidget.setName("dateWidget");
		// Losing focus delegates to onFocusLost, which runs the focus-lost action only when one
		// has been set.
		dateWidget.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				onFocusLost(e);
			}
		});
		add(dateWidget, cc.xy(1, 3));

		// ======== iconPanel ========
		{
			iconPanel.setOpaque(false);
			iconPanel.setName("panelIcons");
			// The icon panel has a leading 1dlu spacer column, then the back panel in column 2 and
			// the help panel in column 3, with a 1dlu row beneath.
			iconPanel.setLayout(new FormLayout("1dlu, 2*(default)",
					"fill:pref:grow, 1dlu"));

			// ======== panelIconBack ========
			{
				backPanel.setOpaque(false);
				backPanel.setName("panelIconBack");
				backPanel.setLayout(new FormLayout("[26px,default]",
						"fill:pref:grow"));

				// ---- labelIconBack ----
				backButton.setText("back");
				backButton.setUnderlined(true);
				backButton.setName("labelIconBack");
				// Clicks go through onBackClicked, which ignores them until setBackAction supplies
				// an action.
				backButton.addActionListener(e -> onBackClicked(e));
				backPanel.add(backButton, cc.xy(1, 1));
			}
			iconPanel.add(backPanel, cc.xy(2, 1));

			// ======== panelIconInfo ========
			{
				helpPanel.setOpaque(false);
				helpPanel.setName("panelIconInfo");
				helpPanel.setLayout(new FormLayout("[26px,default]",
						"fill:pref:grow"));

				// ---- linkContextHelp ----
				helpButton.setText("help");
				helpButton.setUnderlined(true);
				helpButton.setName("linkContextHelp");
				// Clicks go through onHelpClicked, which passes this link to the listener as its
				// component.
				helpButton.addActionListener(e -> onHelpClicked(e));
				helpPanel.add(helpButton, cc.xy(1, 1));
			}
			iconPanel.add(helpPanel, cc.xy(3, 1));
		}
		add(iconPanel, cc.xy(2, 3));
	}
	// CHECKSTYLE:ON
}
