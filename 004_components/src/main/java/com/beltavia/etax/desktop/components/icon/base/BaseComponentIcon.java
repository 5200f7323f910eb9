/*
 * Sizes each ComponentIcon from getDefaultSize when it is built and sends Swing's paintIcon
 * straight to paintIconContent.
 */
package com.beltavia.etax.desktop.components.icon.base;

import java.awt.Component;
import java.awt.Graphics;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseComponentIcon implements ComponentIcon {

	@SuppressWarnings("unused")
	private static final Logger LOGGER = LoggerFactory.getLogger(BaseComponentIcon.class);

	public BaseComponentIcon() {
		// This runs before subclass field initializers, so a subclass size field given an
		// initializer would overwrite the size set here.
		setSize(getDefaultSize());
	}

	@Override
	public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
		paintIconContent(c, g, x, y);
	}

}
