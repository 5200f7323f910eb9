/*
 * Builds a non-floatable rollover toolbar with a two-tone bottom rule and offers static factories
 * for buttons that share ToolBarButtonUI2 painting. The constructor sets the border and tries to
 * load a gradient background image from the classpath. If that fails, it logs the error and
 * carries on without the image. Spacing helpers add rigid areas, glue or a narrow two-line
 * separator component. The button factories set the minimum, preferred and maximum sizes to one
 * value, so the toolbar layout cannot stretch or shrink the buttons.
 */
package com.beltavia.etax.desktop.tools.ui;

import com.jgoodies.uif.component.ToolBarButton;
import com.jgoodies.uif.component.ToolBarToggleButton;
import com.beltavia.etax.desktop.tools.ImageUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.basic.BasicToolBarUI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ResourceUtils;

/**
 * Helper class to create a toolbar
 */
@SuppressWarnings("serial")
public class ToolBar extends JToolBar {
	private static final Logger log = LoggerFactory.getLogger(ToolBar.class);

	/**
	 * Used by the fixed-size factories; createSizedToolBarButton uses the button's own preferred
	 * size instead.
	 */
	public final static Dimension buttonSize = new Dimension(36, 36);
	/**
	 * Eight pixels wide and four shorter than a button, so 32 high.
	 */
	public final static Dimension separatorSize = new Dimension(8, buttonSize.height - 4);
	public final static Color separatorLight = Color.white;
	public final static Color separatorDark = new Color(160, 160, 160);

	private BufferedImage backgroundImage;

	public ToolBar(String name) {
		super(name);
		setBorderPainted(true);
		setRollover(true);
		setFloatable(false);


		// The outer compound puts a white bottom line outside a grey one, giving an etched rule;
		// the inner empty border adds 5 pixels on the left and 1 below.
		setBorder(new CompoundBorder(new CompoundBorder(new MatteBorder(0, 0, 1, 0, separatorLight), new MatteBorder(0, 0, 1, 0, separatorDark)), new EmptyBorder(0, 5, 1, 0)));

		try {
			URL imageURL = ResourceUtils.getURL("classpath:com/beltavia/etax/desktop/tools/images/gradient_toolbar_background.png");
			backgroundImage = ImageUtils.iconToImage(new ImageIcon(imageURL));
		} catch (Exception e) {
			// A missing or unreadable image is only logged, and backgroundImage then stays null.
			log.warn("unexpected", e);
		}
	}

	/**
	 * no ui
	 */
	public void updateUI() {
	}

	/**
	 * add some space
	 */
	public void addSpace(int space) {
		// A square area, so the gap applies along whichever axis the toolbar lays out.
		add(Box.createRigidArea(new Dimension(space, space)));
	}

	/**
	 * add glue
	 */
	public void addGlue() {
		add(Box.createGlue());
	}

	public void addSeparator() {
		Separator separator = new Separator();
		// Fixing all three sizes keeps the layout from widening the separator into spare space.
		separator.setMinimumSize(separatorSize);
		separator.setPreferredSize(separatorSize);
		separator.setMaximumSize(separatorSize);
		add(separator);
	}

	private class ToolBarUI extends BasicToolBarUI {
		@Override
		public void paint(Graphics g, JComponent c) {
			ImageUtils.paintBorderImage(g, c, new Insets(0, 0, 0, 0), backgroundImage);
		}
	}

	private class Separator extends JComponent {
		public Separator() {
			setOpaque(false);
		}

		@Override
		public void paint(Graphics g) {
			int width = getWidth();
			int height = getHeight();
			// Centres the pair of lines: for the 8-pixel width, ceil(4.0) - 1 = 3, so the lines
			// fall at x = 3 and 4.
			int x = (int)Math.ceil(width/2.0) - 1;

			g.setColor(new Color(0xE0E0E0));
			g.drawLine(x, 0, x, height);

			g.setColor(Color.WHITE);
			g.drawLine(x+1, 0, x+1, height);
		}
	}

	/**
	 * helper to create toolbar button
	 */
	static public AbstractButton createToolBarButton(Action action) {
		ToolBarButton result = new ToolBarButton(action);
		result.setMinimumSize(buttonSize);
		result.setPreferredSize(buttonSize);
		result.setMaximumSize(buttonSize);
		result.setOpaque(false);
		result.setUI(new ToolBarButtonUI2());
		return result;
	}

	static public AbstractButton createToolBarButton(Icon icon) {
		ToolBarButton result = new ToolBarButton(icon);
		result.setMinimumSize(buttonSize);
		result.setPreferredSize(buttonSize);
		result.setMaximumSize(buttonSize);
		result.setOpaque(false);
		result.setUI(new ToolBarButtonUI2());
		return result;
	}

	static public AbstractButton createSizedToolBarButton(Action action) {
		ToolBarButton result = new ToolBarButton(action);
		// Takes the size the button computes for its current content and pins min, preferred and
		// max to it.
		Dimension size = result.getPreferredSize();
		result.setPreferredSize(size);
		result.setMinimumSize(size);
		result.setMaximumSize(size);
		result.setOpaque(false);
		result.setUI(new ToolBarButtonUI2());
		return result;
	}

	static public AbstractButton createToggleButton(Action action) {
		ToolBarToggleButton result = new ToolBarToggleButton();
		result.setAction(action);
		result.setMinimumSize(buttonSize);
		result.setPreferredSize(buttonSize);
		result.setMaximumSize(buttonSize);
		result.setUI(new ToolBarButtonUI2());
		return result;
	}
}
