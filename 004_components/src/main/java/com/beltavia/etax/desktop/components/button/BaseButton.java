/*
 * Draws the button face itself rather than through the look and feel. The constructor turns off
 * content fill, border and focus painting. paintComponent then draws the rounded background and
 * border from the ColorTheme and leaves icon and text to JButton. The theme answers from the
 * button model, so the colours follow rollover, press and enabled state. Subclasses change the
 * face by overriding paintBackground or updateIconColor.
 */
package com.beltavia.etax.desktop.components.button;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.icon.base.ColorIcon;
import com.beltavia.etax.desktop.components.theme.ButtonType;
import com.beltavia.etax.desktop.components.theme.ColorTheme;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the themed buttons: paints a rounded background, border and text in the
 * colours the {@link ColorTheme} of its {@link ButtonType} gives for the current state.
 */
public class BaseButton extends JButton {

	@SuppressWarnings("unused")
	private static final Logger LOG = LoggerFactory.getLogger(BaseButton.class);

	protected static final int ARC = 8;

	/**
	 * Replaced as a whole by setButtonType, never changed in place.
	 */
	private ColorTheme colorTheme;
	private TextStyle textStyle = TextStyle.REGULAR_BUTTON;

	public BaseButton(final ButtonType buttonType) {
		super();
		setButtonType(buttonType);
		// With the look-and-feel fill and border off, paintBackground alone draws the face.
		setContentAreaFilled(false);
		setFocusPainted(false);
		setBorderPainted(false);
		setRolloverEnabled(true);
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(8, 16, 8, 16));
		setIconTextGap(8);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setFont(FontFactory.getFont(textStyle));
	}

	public ButtonType getButtonType() {
		return colorTheme.getButtonType();
	}

	protected void setButtonType(final ButtonType buttonType) {
		// A new theme replaces the old one. The foreground changes only when the new theme gives
		// one; otherwise the earlier text colour stays.
		this.colorTheme = new ColorTheme(buttonType);
		if (colorTheme.getDefaultForeground() != null) {
			setForeground(colorTheme.getDefaultForeground());
		}
		repaint();
	}

	public ColorTheme getColorTheme() {
		return colorTheme;
	}

	public TextStyle getTextStyle() {
		return textStyle;
	}

	public void setTextStyle(final TextStyle textStyle) {
		this.textStyle = textStyle;
		setFont(FontFactory.getFont(textStyle));
		revalidate();
		repaint();
	}

	@Override
	public void setIcon(final Icon icon) {
		super.setIcon(icon);
		updateIconColor();
	}

	protected void updateIconColor() {
		final Icon icon = getIcon();
		// The theme check covers calls made before the constructor's setButtonType assigns it.
		// Icons that are not ColorIcons keep their colours.
		if (icon instanceof ColorIcon && colorTheme != null) {
			((ColorIcon) icon).setColor(colorTheme.getIcon(getModel()));
		}
	}

	protected void paintBackground(final Graphics2D g2) {
		final Color background = colorTheme.getBackground(getModel());
		if (background != null) {
			g2.setColor(background);
			// Width and height minus one keep the right and bottom edges inside the component.
			g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
		}
		// The focus border wins only while the button has focus and the theme defines one;
		// otherwise the model decides the border colour.
		final Color border = hasFocus() && colorTheme.getFocusedBorder() != null
				? colorTheme.getFocusedBorder()
				: colorTheme.getBorder(getModel());
		if (border != null) {
			g2.setColor(border);
			g2.setStroke(new BasicStroke(1f));
			g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
		}
	}

	@Override
	protected void paintComponent(final Graphics g) {
		// Works on a copy, so antialiasing and colours do not leak into the text painting done by
		// super.paintComponent.
		final Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		paintBackground(g2);
		g2.dispose();
		// Runs on every paint so the icon colour follows the current rollover or pressed state
		// before JButton draws the icon.
		updateIconColor();
		super.paintComponent(g);
	}
}
