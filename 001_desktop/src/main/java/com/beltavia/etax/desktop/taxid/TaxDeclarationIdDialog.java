/*
 * Small dialog with one text field for a tax declaration ID and an OK button. The constructor
 * builds the components, wires the button and then fills the field with the given ID. The base
 * dialog gets the assembled panel through createMainComponent. OK only closes the dialog, and the
 * caller then reads the field's text through getTaxDeclarationId.
 */
package com.beltavia.etax.desktop.taxid;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.tools.dialog.BaseDialog;
import com.beltavia.etax.desktop.tools.gui.footer.ButtonPanel;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TaxDeclarationIdDialog extends BaseDialog {
	
	private static final org.slf4j.Logger	logger	= org.slf4j.LoggerFactory
														.getLogger( TaxDeclarationIdDialog.class.getName() );
	
	private JPanel							contentPanel;
	private JPanel							fieldPanel;
	private JLabel							taxIdLabel;
	private JTextField						taxIdField;
	private ButtonPanel						footer;
	private JButton							okButton;
	
	public TaxDeclarationIdDialog(final Window owner, final String taxDeclarationId) {
		super( owner );
		// The components must exist before the field is filled, because setTaxDeclarationId would
		// hit a null taxIdField if it ran first.
		buildUi();
		registerListeners();
		setTaxDeclarationId( taxDeclarationId );
	}
	
	private void setTaxDeclarationId(final String taxDeclarationId) {
		taxIdField.setText( taxDeclarationId );
	}
	
	public String getTaxDeclarationId() {
		// Returns the text as the user left it, not the value passed in, with no validation or
		// trimming.
		return taxIdField.getText();
	}
	
	@Override
	protected JComponent createMainComponent() {
		return contentPanel;
	}
	
	/**
	 * Event-Handler für OK-Button.
	 */
	private void onOkClicked(final ActionEvent e) {
		// OK neither checks nor stores anything; the caller reads the result from the field.
		close();
	}
	
	private void buildUi() {
		contentPanel = new JPanel();
		fieldPanel = new JPanel();
		taxIdLabel = new JLabel();
		taxIdField = new JTextField();
		footer = new ButtonPanel();
		okButton = new JButton();
		
		CellConstraints cc = new CellConstraints();
		
		// ======== contentPanel ========
		{
			contentPanel.setBackground( Color.white );
			contentPanel.setName( "panelContent" );
			// Row 1 is a fixed 12dlu top gap, row 2 holds the field panel and takes any extra
			// height, and row 3 holds the footer.
			contentPanel.setLayout( new FormLayout( "pref:grow", // columns
					"12dlu, fill:pref:grow, default" ) ); // rows
			
			// ======== fieldPanel ========
			{
				fieldPanel.setOpaque( false );
				fieldPanel.setBorder( Borders.DIALOG_BORDER );
				fieldPanel.setName( "panel1" );
				// The label sits in column 1, a standard label gap fills column 2, and the text
				// field in column 3 takes any extra width.
				fieldPanel.setLayout( new FormLayout( "default, $lcgap, default:grow", // columns
						"default" ) ); // rows
				
				// ---- taxIdLabel ----
				taxIdLabel.setText( "Tax declaration ID:" );
				taxIdLabel.setName( "labelTaxDeclarationId" );
				fieldPanel.add( taxIdLabel, cc.xy( 1, 1 ) );
				
				// ---- taxIdField ----
				taxIdField.setName( "textTaxDeclarationId" );
				fieldPanel.add( taxIdField, cc.xy( 3, 1 ) );
			}
			contentPanel.add( fieldPanel, cc.xy( 1, 2 ) );
			
			// ======== footer ========
			{
				footer.setName( "drTaxDialogFooter1" );
				
				// ======== buttonPanel ========
				{
					JPanel buttonPanel = footer.getButtonArea();
					// The growing first column pushes OK to the right edge; the button's column is
					// 60dlu wide, or wider if the button's preferred size needs more.
					buttonPanel.setLayout( new FormLayout(
							"1dlu:grow, $lcgap, [60dlu,default]", // columns
							"default" ) ); // rows
					
					// ---- okButton ----
					okButton.setText( "OK" );
					okButton.setName( "buttonOK" );
					okButton.addActionListener( e -> onOkClicked( e ) );
					buttonPanel.add( okButton, cc.xy( 3, 1 ) );
				}
			}
			contentPanel.add( footer, cc.xy( 1, 3 ) );
		}
	}
}
