/*
 * Shows a heading-font title above a computed entry, with a 6-pixel gap and an 8-pixel margin. The
 * title is set through setTitle, while callers fill the entry's content through getEntry.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The state of the submission in short: a title and the entry of the last submission.
 */
public class ShortSubmissionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel titleLabel = new JLabel();
	/**
	 * Created once and kept for the panel's lifetime; getEntry returns this same instance on every
	 * call.
	 */
	private final ComputedComponent entry = new ComputedComponent();

	public ShortSubmissionPanel() {
		super(new BorderLayout(0, 6));
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		titleLabel.setFont(FontFactory.getFont(TextStyle.HEADING));
		add(titleLabel, BorderLayout.NORTH);
		add(entry, BorderLayout.CENTER);
	}

	public void setTitle(final String title) {
		titleLabel.setText(title);
	}

	public ComputedComponent getEntry() {
		return entry;
	}
}
