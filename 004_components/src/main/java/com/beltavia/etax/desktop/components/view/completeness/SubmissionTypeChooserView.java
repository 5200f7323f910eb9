package com.beltavia.etax.desktop.components.view.completeness;

import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The choice of the submission type on the completeness check: online or printed and sent by post.
 */
public class SubmissionTypeChooserView extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel titleLabel = new JLabel();
	private final JRadioButton submitButton = new JRadioButton();
	private final JRadioButton printButton = new JRadioButton();
	private SelectableOption selectAction;

	public SubmissionTypeChooserView() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBackground(Color.white);
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		titleLabel.setFont(FontFactory.getFont(TextStyle.HEADING));
		ButtonGroup group = new ButtonGroup();
		for (JRadioButton button : new JRadioButton[] { submitButton, printButton }) {
			button.setOpaque(false);
			button.setFont(FontFactory.getFont(TextStyle.DEFAULT));
			button.addActionListener(e -> {
				if (selectAction != null) {
					selectAction.execute();
				}
			});
			group.add(button);
		}
		submitButton.setSelected(true);
		add(titleLabel);
		add(submitButton);
		add(printButton);
	}

	public void setChooserTitle(final String title) {
		titleLabel.setText(title);
	}

	/**
	 * Sets the text of the online submission.
	 */
	public void setOnlineText(final String submitText) {
		submitButton.setText(submitText);
	}

	/**
	 * Sets the text of the printed submission.
	 */
	public void setOfficialText(final String printText) {
		printButton.setText(printText);
	}

	public void setOptionsEnabled(final boolean enabled) {
		submitButton.setEnabled(enabled);
		printButton.setEnabled(enabled);
	}

	/**
	 * Sets the action run when the user chooses a submission type.
	 */
	public void setSelectAction(final SelectableOption selectAction) {
		this.selectAction = selectAction;
	}

	/**
	 * Whether the printed submission is chosen.
	 */
	public boolean isOfficialSelected() {
		return printButton.isSelected();
	}
}
