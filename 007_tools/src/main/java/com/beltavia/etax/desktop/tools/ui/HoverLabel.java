/*
 * Shows an icon label that gains a light-grey rounded outline while the mouse is over it and loses
 * it on exit. A mouse listener swaps between two shared borders, and both reserve one pixel on
 * every side, so the swap never changes the label's size or shifts its content.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Ideales image label für diverse Symbole. Ein RoundedBorder wird automatisch hinzugefuegt sobald die Maus ins Component wandert.
 */
public class HoverLabel extends JLabel {
	/**
	 * Shared by every instance; its one-pixel insets match those of RoundedBorder.
	 */
	static Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
	static Border hoverBorder = new RoundedBorder();

	public HoverLabel() {
		this(null);
	}

	public HoverLabel(Icon icon) {
		super(icon);
		setBorder(emptyBorder);
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				setBorder(hoverBorder);
			}

			public void mouseExited(MouseEvent e) {
				setBorder(emptyBorder);
			}
		});
	}

	static class RoundedBorder extends AbstractBorder {
		public boolean isBorderOpaque() {
			return false;
		}

		public Insets getBorderInsets(Component c) {
			return new Insets(1, 1, 1, 1);
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
			// Drawing on a copy keeps the colour set here out of later painting, and drawing at
			// w-1 by h-1 keeps the stroke inside the bounds.
			Graphics2D g2 = (Graphics2D)g.create();
			g2.setColor(java.awt.Color.LIGHT_GRAY);
			g2.drawRoundRect(x, y, w-1, h-1, 2, 2);
			g2.dispose();
		}
	}
}
