/*
 * Displays a caption beside an amount on one row, both right-aligned so the caption ends next to
 * the figure. The constructor fills both with placeholder text. Callers replace the caption
 * through setTitle and reach the amount label through getAmountLabel to set the figure and its
 * styling themselves.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.widgets.ScalableLabel;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;
import com.beltavia.taxcloud.model.TextAlignment;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AmountLabelPanel extends JPanel {
	@SuppressWarnings("unused")
	private static final Logger log = LoggerFactory.getLogger(AmountLabelPanel.class.getName());
	
	public AmountLabelPanel() {
		initComponents();
	}
	
	public void setTitle(String title) {
		titleLabel.setText(title);
	}
	
	public ScalableLabel getAmountLabel() {
		return amountLabel;
	}

	private void initComponents() {
		titleLabel = new StyledTextPane();
		amountLabel = new ScalableLabel();
		CellConstraints cc = new CellConstraints();

		//======== this ========
		setBackground(Color.white);
		setName("this");
		// Column 1 holds the caption at a fixed 50dlu width, column 2 is a 2dlu gap, and column 3
		// takes the amount's preferred width, so the panel's width follows the length of the
		// amount.
		setLayout(new FormLayout(
			"50dlu, 2dlu, pref",
			"pref:grow"));

		//---- titleLabel ----
		titleLabel.setFontSize(TextStyle.HEADING_TINY);
		titleLabel.setAlignment(TextAlignment.RIGHT);
		titleLabel.setText("Provisorische Steuern in CHF");
		// Read-only, so the user cannot edit the caption text.
		titleLabel.setEditable(false);
		titleLabel.setName("labelTitle");
		add(titleLabel, cc.xy(1, 1));

		//---- amountLabel ----
		amountLabel.setText("120");
		amountLabel.setFontSize(TextStyle.HEADING_NUMBER);
		amountLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		amountLabel.setShrinkToFit(false);
		amountLabel.setName("labelAmount");
		add(amountLabel, cc.xy(3, 1));
	}

	private StyledTextPane titleLabel;
	private ScalableLabel amountLabel;
}
