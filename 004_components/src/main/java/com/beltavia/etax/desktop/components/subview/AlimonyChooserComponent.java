/*
 * One row for choosing a person. The radio button and a small-font description are stacked on the
 * left, and an options button sits on the right. The radio button and label are handed out through
 * getters so the caller can fill them and group the radio buttons; no ButtonGroup is created here.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.OptionGroup;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.statement.view.RadioButton;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One person to choose as the receiver of alimonies: a radio button with the name, a description (e.g. the
 * date of separation) and the actions for the person.
 */
public class AlimonyChooserComponent extends GroupPanel {

	private static final long serialVersionUID = 1L;

	private final RadioButton radioButton = new RadioButton();
	private final JLabel descriptionLabel = new JLabel();
	private final OptionsButton actionsButton = new OptionsButton();

	public AlimonyChooserComponent() {
		// 12 px horizontal gap between the text column and the options button.
		setLayout(new BorderLayout(12, 0));
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
		descriptionLabel.setFont(FontFactory.getFont(TextStyle.SMALL));
		// The 24 px left inset puts the description to the right of the radio button's left edge
		// rather than flush with it.
		descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 24, 0, 0));
		JPanel texts = new JPanel();
		texts.setOpaque(false);
		// Vertical box so the description sits directly under the radio button.
		texts.setLayout(new BoxLayout(texts, BoxLayout.Y_AXIS));
		texts.add(radioButton);
		texts.add(descriptionLabel);
		add(texts, BorderLayout.CENTER);
		add(actionsButton, BorderLayout.EAST);
	}

	public RadioButton getRadioButton() {
		return radioButton;
	}

	public JLabel getDescriptionLabel() {
		return descriptionLabel;
	}

	public void setActions(final OptionGroup actions) {
		// The group is only passed on to the options button; this class keeps no reference to it.
		actionsButton.setOptions(actions);
	}
}
