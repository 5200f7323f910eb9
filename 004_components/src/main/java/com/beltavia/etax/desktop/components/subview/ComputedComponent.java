package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.OptionGroup;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * An entry that shows what was computed or stored (e.g. the last submission): a title, a subtitle, a note and
 * the actions for it.
 */
public class ComputedComponent extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel titleLabel = new JLabel();
	private final JLabel subtitleLabel = new JLabel();
	private final JLabel noteLabel = new JLabel();
	private final OptionsButton actionsButton = new OptionsButton();

	public ComputedComponent() {
		super(new BorderLayout(12, 0));
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
		titleLabel.setFont(FontFactory.getFont(TextStyle.BOLD));
		subtitleLabel.setFont(FontFactory.getFont(TextStyle.DEFAULT));
		noteLabel.setFont(FontFactory.getFont(TextStyle.SMALL));
		JPanel texts = new JPanel();
		texts.setOpaque(false);
		texts.setLayout(new BoxLayout(texts, BoxLayout.Y_AXIS));
		texts.add(titleLabel);
		texts.add(subtitleLabel);
		texts.add(noteLabel);
		add(texts, BorderLayout.CENTER);
		add(actionsButton, BorderLayout.EAST);
	}

	public JLabel getTitleLabel() {
		return titleLabel;
	}

	public JLabel getSubtitleLabel() {
		return subtitleLabel;
	}

	public JLabel getNoteLabel() {
		return noteLabel;
	}

	/**
	 * Sets the actions of the entry: the link runs the only one, or opens the menu of them.
	 */
	public void setActions(final OptionGroup actions) {
		actionsButton.setOptions(actions);
	}
}
