/*
 * Lays out a heading label and a description one below the other on the left and a button on the
 * right, on a transparent background with an 8-pixel margin. A click on the button runs the action
 * last passed to setAction. The heading's text is not set here; callers set it through the
 * component that getNameField returns.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Leads to another page (e.g. the summary): the name of the taxpayer, a description and a button.
 */
public class NavigationPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel nameLabel = new JLabel();
	private final JLabel descriptionLabel = new JLabel();
	private final JButton button = new JButton();
	/**
	 * Stays null until setAction is called, so a click before then does nothing.
	 */
	private SelectableOption action;

	public NavigationPanel() {
		super(new BorderLayout(12, 0));
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		nameLabel.setFont(FontFactory.getFont(TextStyle.HEADING));
		descriptionLabel.setFont(FontFactory.getFont(TextStyle.DEFAULT));
		button.setFont(FontFactory.getFont(TextStyle.PRIMARY_BUTTON));
		// The field is read at click time, so setAction may be called before or after the panel is
		// shown, and a later call replaces the earlier action.
		button.addActionListener(e -> {
			if (action != null) {
				action.execute();
			}
		});
		JPanel texts = new JPanel();
		texts.setOpaque(false);
		texts.setLayout(new BoxLayout(texts, BoxLayout.Y_AXIS));
		texts.add(nameLabel);
		texts.add(descriptionLabel);
		add(texts, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
	}

	public void setDescription(final String description) {
		descriptionLabel.setText(SubviewPanel.toHtml(description));
	}

	public void setButtonText(final String buttonText) {
		button.setText(buttonText);
	}

	public void setAction(final SelectableOption action) {
		this.action = action;
	}

	/**
	 * Gets the label that shows the name of the taxpayer.
	 */
	public JComponent getNameField() {
		return nameLabel;
	}
}
