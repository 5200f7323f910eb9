/*
 * Draws the check circle itself: a MarkIcon set as the button icon and painted with the colour
 * from markColor. The face and icon colouring of BaseButton are turned off. A toggle model keeps
 * the selection after a click. It joins no ButtonGroup here, so any exclusive choice between
 * buttons is made elsewhere.
 */
package com.beltavia.etax.desktop.components.button;

import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ButtonType;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * A radio button of the forms: a round mark before the text, red in error state,
 * orange in warning state. It carries the value it stands for.
 */
public class RadioButton extends BaseButton {

	private static final int MARK_SIZE = 18;

	/**
	 * Not used for drawing; it only travels with the button for code that reads getValue.
	 */
	private Object value;
	private boolean error;
	private boolean warning;
	private boolean disabled;

	public RadioButton() {
		super(ButtonType.CHECKBOX_RADIO_BUTTON);
		// JButton's default model does not stay selected; the toggle model flips selection on each
		// click, and the mark reads it.
		setModel(new JToggleButton.ToggleButtonModel());
		setHorizontalAlignment(SwingConstants.LEADING);
		setBorder(BorderFactory.createEmptyBorder(4, 2, 4, 2));
		setTextStyle(TextStyle.SMALL);
		super.setIcon(new MarkIcon());
	}

	public Object getValue() {
		return value;
	}

	public void setValue(final Object value) {
		this.value = value;
	}

	public boolean hasError() {
		return error;
	}

	public void setError(final boolean error) {
		this.error = error;
		repaint();
	}

	public boolean hasWarning() {
		return warning;
	}

	public void setWarning(final boolean warning) {
		this.warning = warning;
		repaint();
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(final boolean disabled) {
		this.disabled = disabled;
		// Also changes the enabled state, and markColor reads that state rather than this flag.
		setEnabled(!disabled);
	}

	@Override
	protected void paintBackground(final Graphics2D g2) {
		// a radio button has no button face
	}

	@Override
	protected void updateIconColor() {
		// the mark is drawn in the state colours
	}

	/**
	 * Error wins over warning, warning over disabled, and disabled over hover or focus. A disabled
	 * button in error state therefore still shows red.
	 */
	private Color markColor() {
		final ColorPalette palette = ColorPalette.getInstance();
		if (error) {
			return palette.getColor(ColorRole.ERROR);
		}
		if (warning) {
			return palette.getColor(ColorRole.WARNING);
		}
		if (!isEnabled()) {
			return palette.getColor(ColorRole.INPUT_TEXT_DISABLED);
		}
		// Rollover comes from the model because BaseButton turns rollover on.
		return getModel().isRollover() || hasFocus()
				? palette.getColor(ColorRole.INPUT_BORDER_FOCUS)
				: palette.getColor(ColorRole.INPUT_BORDER);
	}

	private class MarkIcon implements Icon {

		@Override
		public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
			final Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			final Color color = markColor();
			g2.setColor(ColorPalette.getInstance().getColor(ColorRole.WHITE));
			// The ring is 17 pixels across, one less than the icon size, so the 1.5-pixel stroke
			// fits inside it.
			g2.fillOval(x, y, MARK_SIZE - 1, MARK_SIZE - 1);
			g2.setColor(color);
			g2.setStroke(new BasicStroke(1.5f));
			g2.drawOval(x, y, MARK_SIZE - 1, MARK_SIZE - 1);
			if (isSelected()) {
				// The dot is 7 across (18 - 11) and starts at 5, so its centre at 8.5 matches the
				// ring's centre (17 / 2).
				g2.fillOval(x + 5, y + 5, MARK_SIZE - 11, MARK_SIZE - 11);
			}
			g2.dispose();
		}

		@Override
		public int getIconWidth() {
			return MARK_SIZE;
		}

		@Override
		public int getIconHeight() {
			return MARK_SIZE;
		}
	}
}
