/*
 * Paints toolbar buttons with an image skin behind the standard button rendering. The skin has no
 * image for the normal and disabled states, and it takes its rollover, pressed and selected images
 * from RoundedButtonImages in the toolbar separator grey. Each UI instance builds its own skin in
 * the constructor, and installUI turns off the button's own border so only the skin frames the
 * button.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ToolBarButtonUI2 extends BasicButtonUI {
	private static final Logger log = LoggerFactory.getLogger(ToolBarButtonUI2.class);

	private ButtonSkin skin;

	public ToolBarButtonUI2() {
		super();
		try {
			RoundedButtonImages bi = new RoundedButtonImages(ToolBar.separatorDark);
			skin = new ButtonSkin(RoundedButtonImages.borderInsets);
			skin.setNormalImage(null);
			skin.setRolloverImage(bi.getLightImage());
			skin.setPressedImage(bi.getDarkImage());
			skin.setDisabledImage(null);
			skin.setSelectedImage(bi.getDarkerImage());
		} catch (Exception e) {
			log.warn("unexpected", e);
		}
	}

	public void paint(Graphics g, JComponent c) {
		skin.paint(g, c);
		AbstractButton b = (AbstractButton)c;
		ButtonModel model = b.getModel();
		// Shifting the graphics one pixel right and down for the rest of this paint makes the icon
		// and text look pushed in.
		if (model.isPressed() && model.isArmed()) g.translate(1, 1);
		super.paint(g, c);
	}

	protected void paintText(
		Graphics g,
		AbstractButton b,
		Rectangle textRect,
		String text
	) {
		ButtonModel model = b.getModel();
		FontMetrics fm = g.getFontMetrics();
		int mnemonicIndex = b.getDisplayedMnemonicIndex();
		// Disabled buttons draw their text light grey whatever their foreground colour is.
		g.setColor(model.isEnabled() ? b.getForeground() : Color.LIGHT_GRAY);
		BasicGraphicsUtils.drawString(g, text, mnemonicIndex, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset());
	}

	public void installUI(JComponent c) {
		super.installUI(c);
		((AbstractButton)c).setBorderPainted(false);
	}
}
