package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.core.domain.impl.DecimalEntity;
import com.beltavia.etax.desktop.components.ComponentOption;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.AlignedTextPane;
import com.beltavia.etax.desktop.components.widgets.BaseInputField;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.RoundedDecimalField;
import com.beltavia.etax.desktop.tools.gui.HelpLink;
import com.beltavia.taxcloud.rounding.RoundingMode;
import com.beltavia.taxcloud.model.help.Attachment;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel class for all numeric input controls. Offers numeric input field with
 * reserved space for two buttons in parallel (help and back) and panel for
 * input label. Supports specification of precision and rounding.
 */
public class NumericInputPanel extends javax.swing.JPanel implements WidgetHolder, SpanProvider, OptionHolder {

	/** The logger. */
	private static final Logger logger = LoggerFactory.getLogger(NumericInputPanel.class.getName());

	/** The value listener. */
	private SelectableOption valueListener;

	/** The back listener. */
	private SelectableOption backListener;
	
	/** The item listener. */
	private ComponentOption itemListener;
	
	/** The index. */
	private int index;
	
	/** The selected item. */
	private Attachment selectedItem;
	
	/** The label. */
	private String label;
	
	/** The value. */
	private Object value;

	/**
	 * Instantiates a new numeric input panel.
	 */
	public NumericInputPanel() {
		// initComponents must run first: configureComponents dereferences the fields it creates
		// and would throw NullPointerException otherwise.
		initComponents();
		configureComponents();
	}

	/**
	 * Configure components.
	 */
	private void configureComponents() {
		numericLabel.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.INPUT_LABEL));
		numericField.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.INPUT_TEXT));
		// Copies the value last stored by setDisplayValue into the field, then notifies the change
		// listener as if the user had typed it. If that stored value is null, this clears the
		// field.
		SelectableOption clickListener = new SelectableOption("USE_LAST_YEAR_VALUE",null) {
			@Override
			public void execute() {
				numericField.setValue(value);
				if (valueListener != null) {
					valueListener.execute();
				}
			}
		};
		((BaseInputField) numericField).setClickListener(clickListener);
		helpButton.setText(null);
		helpButton.setIcon(ComponentFactory.createInfoIcon());
		backButton.setText(null);
		backButton.setIcon(ComponentFactory.createPrintIcon());
	}

	/**
	 * Reset.
	 */
	public void reset() {
		numericField.update();
		// The help icon is shown only when an attachment is set. The back icon is always hidden
		// after a reset.
		infoPanel.setVisible(getSelectedItem() != null);
		backPanel.setVisible(false);
	}

	/* (non-Javadoc)
	 * @see com.beltavia.etax.desktop.components.panels.WidgetHolder#getWidget()
	 */
	@Override
	public JComponent getWidget() {
		return numericField;
	}

	/* (non-Javadoc)
	 * @see com.beltavia.etax.desktop.components.panels.SpanProvider#getSpan()
	 */
	@Override
	public int getSpan() {
		// The span is whatever setIndex last stored, and 0 until it is called.
		return index;
	}

	/**
	 * Sets the index.
	 * 
	 * @param index
	 *            the new index
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Gets the numeric label.
	 * 
	 * @return the numericLabel
	 */
	public AlignedTextPane getNumericLabel() {
		return numericLabel;
	}

	/**
	 * Sets the precision. This is the maximal length of input field.
	 * 
	 * @param p
	 *            the new precision
	 */
	public void setPrecision(int p) {
		numericField.setMaxLength(p);
	}

	/**
	 * Sets the data value.
	 * 
	 * @param data
	 *            the new data value
	 */
	public void setDataValue(RoundingMode data) {
		numericField.setRounding(data);
	}
	/**
	 * Sets the entity for the input field.
	 * 
	 * @param entity the entity
	 */
	public void setEntity(DecimalEntity entity) {
		numericField.setRoundingFromEntity(entity);		
	}

	/**
	 * Sets the editable.
	 * 
	 * @param f
	 *            the new editable
	 */
	public void setEditable(boolean f) {
		// A read-only field also stops focus loss from firing the change listener.
		numericField.setReadOnly(!f);
	}

	/**
	 * Sets the enabled.
	 * 
	 * @param f
	 *            the new enabled
	 */
	public void setEnabledState(boolean f) {
		numericLabel.setError(f);
		((BaseInputField) numericField).setError(f);
		revalidate();
	}

	/**
	 * Sets the required.
	 * 
	 * @param f
	 *            the new required
	 */
	public void setRequired(boolean f) {
		numericLabel.setWarning(f);
		numericField.setWarning(f);
		revalidate();
	}

	/** Collapses this component by hiding the label panel and the info panel. */
	public void setCollapsed(boolean flag) {
		// Expanding shows the info panel even when no attachment is set. Only setSelectedItem and
		// reset tie its visibility to the attachment.
		if (flag) {
			labelPanel.setVisible(false);
			infoPanel.setVisible(false);
		}
		else {
			labelPanel.setVisible(true);
			infoPanel.setVisible(true);
		}
	}

	public Attachment getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Attachment resource) {
		this.selectedItem = resource;
		// A null attachment hides the help icon, and onHelp does nothing until both an attachment
		// and an item listener are set.
		infoPanel.setVisible(resource != null);
	}

	public void setBackVisible(boolean f) {
		backPanel.setVisible(f);
	}

	public Object getValue() {
		return numericField.getValue();
	}

	public void setValue(Object v) {
		numericField.setValue(v);
		// show the beginning of long values
		numericField.setCaretPosition(0);
	}

	/**
	 * @param yearValueListener
	 *            the yearValueListener to set
	 */
	public void setChangeListener(SelectableOption yearValueListener) {
		this.valueListener = yearValueListener;
	}

	/**
	 * @param backPanelOption
	 *            the backPanelOption to set
	 */
	public void setBackListener(SelectableOption backPanelOption) {
		this.backListener = backPanelOption;
	}

	/**
	 * Sets the item listener.
	 * 
	 * @param itemListener the itemListener to set
	 */
	public void setItemListener(ComponentOption itemListener) {
		this.itemListener = itemListener;
	}

	/**
	 * On context help.
	 * 
	 * @param evt the evt
	 */
	private void onHelp(java.awt.event.ActionEvent evt) {
		// The model and the help button are handed to the listener before execute, so it can use
		// the button as its anchor. If either the attachment or the listener is null, the click is
		// ignored.
		if (selectedItem != null && itemListener != null) {
			itemListener.setModel(selectedItem);
			itemListener.setComponent(helpButton);
			itemListener.execute();
		}
	}

	/**
	 * On focus lost.
	 * 
	 * @param evt the evt
	 */
	private void onFocusLost(java.awt.event.FocusEvent evt) {
		// The change listener fires on every focus loss of an editable field, whether or not the
		// value changed.
		if (!numericField.isReadOnly()) {
			if (valueListener != null) {
				valueListener.execute();
			}
		}
	}

	private void onBack(java.awt.event.ActionEvent evt) {
		if (backListener != null) {
			backListener.execute();
		}
	}

	/* (non-Javadoc)
	 * @see com.beltavia.etax.desktop.components.panels.OptionHolder#getOption()
	 */
	@Override
	public TextStyle getOption() {
		return numericField.getFontStyle();
	}

	/* (non-Javadoc)
	 * @see com.beltavia.etax.desktop.components.panels.OptionHolder#setOption(com.beltavia.etax.desktop.components.fonts.TextStyle)
	 */
	@Override
	public void setOption(TextStyle option) {
		((BaseInputField) numericField).setFontStyle(option);
	}

	/**
	 * Gets the label.
	 * 
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the label.
	 * 
	 * @param inputLabel
	 *            the inputLabel to set
	 */
	public void setLabel(String inputLabel) {
		this.label = inputLabel;
	}

	/**
	 * Setting the value for displaying without losing edit value.
	 * 
	 * @param value the new display value
	 */
	public void setDisplayValue(Object value) {
		// Only stores the value for the last-year click listener. The field's own value is left
		// untouched. A non-null value is shown as a tooltip of the form "<label> <formatted
		// value>". A null value hides the tooltip but still replaces the stored value.
		this.value = value;
		if (value!=null) {
			String tooltipText = getLabel()+" "+((BaseInputField) numericField).formatValue(value);
			((BaseInputField) numericField).showTooltip(tooltipText);
		} else {
			numericField.hideTooltip();
		}
	}

	
	/**
	 * Creates the child components and lays them out.
	 */
	private void initComponents() {
		labelPanel = new JPanel();
		numericLabel = new AlignedTextPane();
		numericField = new RoundedDecimalField();
		iconPanel = new JPanel();
		backPanel = new JPanel();
		backButton = new HelpLink();
		infoPanel = new JPanel();
		helpButton = new HelpLink();
		CellConstraints cc = new CellConstraints();

		// ======== this ========
		setBackground(Color.white);
		setName("this");
		// Column 1 grows and holds the label and the field. Column 2 is at least 26px and holds
		// the icons beside the field in row 2. The label row grows and keeps the label at its
		// bottom, next to the field, which is at least 30dlu tall.
		setLayout(new FormLayout("1dlu:grow, [26px,pref]", "bottom:default:grow, fill:[30dlu,default]"));

		// ======== labelPanel ========
		{
			labelPanel.setOpaque(false);
			labelPanel.setName("panelLabel");
			labelPanel.setLayout(new FormLayout("1dlu:grow", "$rgap, default"));

			// ---- numericLabel ----
			numericLabel.setText("Numeric input");
			numericLabel.setName("label");
			labelPanel.add(numericLabel, cc.xy(1, 2));
		}
		add(labelPanel, cc.xy(1, 1));

		// ---- numericField ----
		numericField.setName("numericWidget");
		numericField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				onFocusLost(e);
			}
		});
		add(numericField, cc.xy(1, 2));

		// ======== iconPanel ========
		{
			iconPanel.setOpaque(false);
			iconPanel.setName("panelIcons");
			// A 1dlu gap comes first, then back in column 2 and help in column 3, so help is
			// rightmost.
			iconPanel.setLayout(new FormLayout("1dlu, 2*(default)", "fill:pref:grow, 1dlu"));

			// ======== backPanel ========
			{
				backPanel.setOpaque(false);
				backPanel.setName("panelIconBack");
				backPanel.setLayout(new FormLayout("[26px,default]", "fill:pref:grow"));

				// ---- backButton ----
				backButton.setText("back");
				backButton.setLinkStyle(true);
				backButton.setName("labelIconBack");
				backButton.addActionListener(e -> onBack(e));
				backPanel.add(backButton, cc.xy(1, 1));
			}
			iconPanel.add(backPanel, cc.xy(2, 1));

			// ======== infoPanel ========
			{
				infoPanel.setOpaque(false);
				infoPanel.setName("panelIconInfo");
				infoPanel.setLayout(new FormLayout("[26px,default]", "fill:pref:grow"));

				// ---- helpButton ----
				helpButton.setText("help");
				helpButton.setLinkStyle(true);
				helpButton.setName("linkContextHelp");
				helpButton.addActionListener(e -> onHelp(e));
				infoPanel.add(helpButton, cc.xy(1, 1));
			}
			iconPanel.add(infoPanel, cc.xy(3, 1));
		}
		add(iconPanel, cc.xy(2, 2));
	}

	/** The label panel. */
	private JPanel labelPanel;

	/** The numeric label. */
	private AlignedTextPane numericLabel;

	/** The numeric field. */
	private RoundedDecimalField numericField;

	/** The icon panel. */
	private JPanel iconPanel;

	/** The back panel. */
	private JPanel backPanel;

	/** The back button. */
	private HelpLink backButton;

	/** The info panel. */
	private JPanel infoPanel;

	/** The help button. */
	private HelpLink helpButton;
}
