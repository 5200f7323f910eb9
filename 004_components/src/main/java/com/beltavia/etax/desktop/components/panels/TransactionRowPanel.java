/*
 * Builds one editable transaction row on a 23-column grid. It holds a description, a date label
 * with a date field, a read-only quotation-type text, a quantity field and a delete button. The
 * row only reports events: focus loss in the date field, focus loss in the quantity field and a
 * press of the delete button each call execute on their own SelectableOption, and an unset handler
 * makes that event do nothing. Callers read and write values through the field getters, while
 * setDescription and setDate change only label texts. The constructor builds the components first
 * and then runs applyColors, which also clears the placeholder texts.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.DateField;
import com.beltavia.etax.desktop.components.widgets.RoundedDecimalField;
import com.beltavia.etax.desktop.components.widgets.ScalableLabel;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;
import com.beltavia.etax.desktop.components.button.ListItemButton;
import com.beltavia.taxcloud.calculation.RoundingMode;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A panel for an input row of a transaction.
 * Consists of a description label, a date input field,
 * a quotation type field and a quantity input field.
 * Has a button to remove the transaction.
 */
public class TransactionRowPanel extends JPanel implements ComponentMarker {

	private static final Logger LOG = LoggerFactory.getLogger(TransactionRowPanel.class.getName());

	/**
	 * The three handlers stay null until set; each on… method checks for null before calling
	 * execute.
	 */
	private SelectableOption dateHandler;

	private SelectableOption quantityHandler;

	private SelectableOption deleteHandler;

	//========================================================================
	private JPanel componentPanel;

	private JPanel contentPanel;

	private ScalableLabel descriptionLabel;

	private ScalableLabel dateLabel;

	private JPanel dateFieldPanel;

	private DateField dateField;

	private JPanel quotationTypePanel;

	private StyledTextPane quotationTypeField;

	private JPanel quantityPanel;

	private RoundedDecimalField quantityField;

	private JPanel buttonPanel;

	private ListItemButton deleteButton;


	
	public TransactionRowPanel() {
		super();
		buildComponents();
		// applyColors relies on every component that buildComponents has created.
		applyColors();
	}

	private void applyColors() {
		final Color textColor = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.LIST_ITEM_TEXT);
		descriptionLabel.setForeground(textColor);
		dateLabel.setForeground(textColor);
		quotationTypeField.setForeground(textColor);

		// Placeholder texts are cleared here, so the labels stay empty until setDescription,
		// setDate or the quotation field's setText is called; the delete button shows only its
		// icon.
		descriptionLabel.setText(null);
		dateLabel.setText(null);
		quotationTypeField.setText(null);
		deleteButton.setText(null);
		deleteButton.setIcon(ComponentFactory.createSaveIcon());

		deleteButton.setForeground(textColor);
		// componentPanel paints the list-item background; contentPanel on top of it is not opaque,
		// so that colour shows across the whole row.
		componentPanel.setOpaque(true);
		componentPanel.setBackground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.LIST_ITEM));
		dateField.update();
	}


	//========================================================================
	public void setDescription(final String text) {
		descriptionLabel.setText(text);
	}

	/**
	 * Sets the label beside the date field, not the field's value; getDateField gives access to
	 * the value.
	 */
	public void setDate(final String text) {
		dateLabel.setText(text);
	}

	/**
	 * Display and edit the date.
	 */
	public DateField getDateField() {
		return dateField;
	}

	public RoundedDecimalField getQuantityField() {
		return quantityField;
	}

	public StyledTextPane getQuotationTypeField() {
		return quotationTypeField;
	}

	public void setDeleteHandler(final SelectableOption handler) {
		deleteHandler = handler;
	}

	/**
	 * The ActionEvent is not passed on; execute takes no arguments, so the call itself carries
	 * nothing about which row was pressed.
	 */
	private void onDeleteClicked(final ActionEvent evt) {
		if (deleteHandler != null) {
			deleteHandler.execute();
		}
	}

	public void setQuantityHandler(final SelectableOption handler) {
		quantityHandler = handler;
	}

	/**
	 * Runs on every focus loss, including when focus moves to another window, whether or not the
	 * quantity changed.
	 */
	private void onQuantityFocusLost(final FocusEvent evt) {
		if (quantityHandler != null) {
			quantityHandler.execute();
		}
	}

	public void setDateHandler(final SelectableOption handler) {
		dateHandler = handler;
	}

	/**
	 * Same pattern as the quantity field: called on each focus loss of dateField.
	 */
	private void onDateFocusLost(final FocusEvent evt) {
		if (dateHandler != null) {
			dateHandler.execute();
		}
	}


	//========================================================================

	/**
	 * Build all GUI components.
	 */
	private void buildComponents() {

		componentPanel = new JPanel();
		contentPanel = new JPanel();
		descriptionLabel = new ScalableLabel();
		dateLabel = new ScalableLabel();
		dateFieldPanel = new JPanel();
		dateField = new DateField();
		quotationTypePanel = new JPanel();
		quotationTypeField = new StyledTextPane();
		quantityPanel = new JPanel();
		quantityField = new RoundedDecimalField();
		buttonPanel = new JPanel();
		deleteButton = new ListItemButton();
		CellConstraints cc = new CellConstraints();
	
		//======== this ========
		setBackground(Color.white);
		setName("this");
		// Row 1 is at least 36dlu high, and the $lgap row below it leaves a gap between stacked
		// transaction rows.
		setLayout(new FormLayout(
			"1dlu:grow",
			"fill:[36dlu,default], $lgap"));
	
		//======== componentPanel ========
		componentPanel.setName("panelComponent");
		componentPanel.setLayout(new FormLayout(
			"1dlu:grow",
			"fill:default:grow"));
	
		//======== contentPanel ========
		contentPanel.setBorder(Borders.createEmptyBorder("0px, 18dlu, 0px, 0dlu"));
		// The 18dlu left inset indents the content inside the coloured componentPanel.
		contentPanel.setDoubleBuffered(false);
		contentPanel.setBackground(new Color(0xff99ff));
		contentPanel.setOpaque(false);
		contentPanel.setName("panelContent");
		// 23 columns: odd ones grow equally, even ones are gaps. Description spans 1–5, date label
		// 7, date field 9–11, quotation type 13, quantity 15–17 and delete button 23; columns
		// 19–21 stay empty.
		contentPanel.setLayout(new FormLayout(
			"11*(1dlu:grow, $rgap), 1dlu:grow",
			"fill:default:grow"));
	
		//---- descriptionLabel ----
		descriptionLabel.setText("[Transaktion]");
		descriptionLabel.setFontSize(TextStyle.DEFAULT);
		descriptionLabel.setBackground(new Color(0xccccff));
		descriptionLabel.setName("labelDescription");
		contentPanel.add(descriptionLabel, cc.xywh(1, 1, 5, 1));
	
		//---- dateLabel ----
		dateLabel.setText("[Datum]");
		dateLabel.setFontSize(TextStyle.INPUT_WIDGET_LABEL);
		// In a left-to-right layout, trailing alignment pushes the date label's text toward the
		// date field on its right.
		dateLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		dateLabel.setBackground(new Color(0xccccff));
		dateLabel.setName("labelDate");
		contentPanel.add(dateLabel, cc.xy(7, 1));
	
		//======== dateFieldPanel ========
		dateFieldPanel.setBorder(new EmptyBorder(4, 0, 4, 0));
		dateFieldPanel.setOpaque(false);
		dateFieldPanel.setName("panelFieldDate");
		dateFieldPanel.setLayout(new FormLayout(
			"1dlu:grow",
			"fill:default:grow"));
	
		//---- dateField ----
		dateField.setName("fieldDate");
		// Focus loss, not each edit, triggers the date handler.
		dateField.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				onDateFocusLost(e);
			}
		});
		dateFieldPanel.add(dateField, cc.xy(1, 1));
		contentPanel.add(dateFieldPanel, cc.xywh(9, 1, 3, 1));
	
		//======== quotationTypePanel ========
		quotationTypePanel.setBorder(new EmptyBorder(10, 0, 8, 0));
		quotationTypePanel.setBackground(new Color(0xccccff));
		quotationTypePanel.setOpaque(false);
		quotationTypePanel.setName("panelQuotationType");
		quotationTypePanel.setLayout(new FormLayout(
			"center:default:grow",
			"fill:default:grow"));
	
		//---- quotationTypeField ----
		quotationTypeField.setText("[Nennwert]");
		quotationTypeField.setAlignment(TextStyle.INPUT_WIDGET_LABEL);
		quotationTypeField.setOpaque(false);
		// Neither editable nor focusable, so keyboard focus skips the quotation type when tabbing
		// between date and quantity.
		quotationTypeField.setEditable(false);
		quotationTypeField.setFocusable(false);
		quotationTypeField.setName("textQuotationType");
		quotationTypePanel.add(quotationTypeField, cc.xy(1, 1));
		contentPanel.add(quotationTypePanel, cc.xy(13, 1));
	
		//======== quantityPanel ========
		quantityPanel.setBorder(new EmptyBorder(4, 0, 4, 0));
		quantityPanel.setOpaque(false);
		quantityPanel.setName("panelFieldQuantity");
		quantityPanel.setLayout(new FormLayout(
			"1dlu:grow",
			"fill:default:grow"));
	
		//---- quantityField ----
		quantityField.setRounding(RoundingMode.NO_ROUNDING);
		quantityField.setName("fieldQuantity");
		quantityField.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				onQuantityFocusLost(e);
			}
		});
		quantityPanel.add(quantityField, cc.xy(1, 1));
		contentPanel.add(quantityPanel, cc.xywh(15, 1, 3, 1));
	
		//======== buttonPanel ========
		buttonPanel.setBorder(null);
		buttonPanel.setName("panelButton");
		// The button column is at least 36dlu wide.
		buttonPanel.setLayout(new FormLayout(
			"[36dlu,default]",
			"fill:default:grow"));
	
		//---- deleteButton ----
		deleteButton.setText("[ ... ]");
		deleteButton.setHorizontalAlignment(SwingConstants.TRAILING);
		deleteButton.setName("buttonDeleteItem");
		deleteButton.addActionListener(e -> onDeleteClicked(e));
		buttonPanel.add(deleteButton, cc.xy(1, 1));
		contentPanel.add(buttonPanel, cc.xy(23, 1));
		componentPanel.add(contentPanel, cc.xy(1, 1));
		add(componentPanel, cc.xy(1, 1));
	}

}
