package com.beltavia.etax.desktop.tools.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A link that opens help or goes back: a borderless button with link colour, optional underline and a help icon.
 */
public class HelpLink extends JButton {

	private static final Color LINK_COLOR = new Color(0, 90, 170);

	private Icon linkIcon;
	private boolean iconVisible = true;
	private boolean showIconWithoutText = true;
	private boolean underlined;

	public HelpLink() {
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(false);
		setOpaque(false);
		setRolloverEnabled(true);
		setForeground(LINK_COLOR);
		setHorizontalAlignment(SwingConstants.LEFT);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setCompact(false);
	}

	@Override
	public void setIcon(final Icon icon) {
		this.linkIcon = icon;
		updateIcon();
	}

	@Override
	public void setText(final String text) {
		super.setText(text);
		updateIcon();
	}

	/**
	 * Shows or hides the icon.
	 */
	public void setIconVisible(final boolean iconVisible) {
		this.iconVisible = iconVisible;
		updateIcon();
	}

	/**
	 * Shows the icon also when the link has no text.
	 */
	public void setShowIconWithoutText(final boolean showIconWithoutText) {
		this.showIconWithoutText = showIconWithoutText;
		updateIcon();
	}

	/**
	 * Underlines the text.
	 */
	public void setUnderlined(final boolean underlined) {
		this.underlined = underlined;
		repaint();
	}

	/**
	 * Shows the text as a web link: link colour and underlined.
	 */
	public void setLinkStyle(final boolean linkStyle) {
		setForeground(linkStyle ? LINK_COLOR : getParent() != null ? getParent().getForeground() : Color.BLACK);
		setUnderlined(linkStyle);
	}

	/**
	 * Removes the space around the text and icon.
	 */
	public void setCompact(final boolean compact) {
		final int gap = compact ? 0 : 2;
		setMargin(new Insets(gap, gap, gap, gap));
		setBorder(BorderFactory.createEmptyBorder(gap, gap, gap, gap));
		setIconTextGap(compact ? 2 : 4);
	}

	private void updateIcon() {
		final boolean hasText = getText() != null && !getText().isEmpty();
		super.setIcon(iconVisible && (hasText || showIconWithoutText) ? linkIcon : null);
	}

	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
		final boolean hasText = getText() != null && !getText().isEmpty();
		if (hasText && (underlined || getModel().isRollover())) {
			final FontMetrics metrics = g.getFontMetrics(getFont());
			final Insets insets = getInsets();
			final int iconWidth = getIcon() == null ? 0 : getIcon().getIconWidth() + getIconTextGap();
			final int x = insets.left + iconWidth;
			final int textHeight = metrics.getHeight();
			final int y = (getHeight() - textHeight) / 2 + metrics.getAscent() + 1;
			g.setColor(getForeground());
			g.drawLine(x, y, x + metrics.stringWidth(getText()) - 1, y);
		}
	}
}
