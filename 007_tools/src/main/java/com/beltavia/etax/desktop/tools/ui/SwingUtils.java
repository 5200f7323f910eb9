package com.beltavia.etax.desktop.tools.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SwingUtils {
	private static final Logger log = LoggerFactory.getLogger(SwingUtils.class);

	public static void installHoverCursor(final JComponent component) {
		component.addMouseListener(
			MouseListeners.ENTERED.create(
				event -> component.setCursor(
					component.isEnabled()
					? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
					: null)
				)
		);

		component.addMouseListener(
			MouseListeners.EXITED.create(
				event -> component.setCursor(null)
			)
		);
	}

	/**
	 * helper to get field name
	 *
	 * @param container container of component
	 * @param component component
	 * @return field name
	 */
	public static String findFieldName(Container container, JComponent component) {
		if (container == null) {
			return null;
		}

		for (Field field : container.getClass().getDeclaredFields()) {
			try {
				field.setAccessible(true);
				if (field.get(container) == component) {
					return field.getName();
				}
			} catch (Throwable e) {
				log.warn("unexpected", e);
			}

		}

		return findFieldName(container.getParent(), component);
	}

	/**
	 * paint placeholder for component
	 *
	 * @param graphics graphics
	 * @param component component
	 */
	public static void paintPlaceholder(Graphics graphics, final JComponent component) {

	}

	/**
	 * change the default background
	 *
	 * @param bgColor new background color
	 */
	public static void setUiBackground(Color bgColor) {
		UIManager.getDefaults().put("Button.background", bgColor);
		UIManager.getDefaults().put("CheckBox.background", bgColor);
		UIManager.getDefaults().put("Dialog.background", bgColor);
		UIManager.getDefaults().put("Frame.background", bgColor);
		UIManager.getDefaults().put("Label.background", bgColor);
		UIManager.getDefaults().put("OptionPane.background", bgColor);
		UIManager.getDefaults().put("Panel.background", bgColor);
		UIManager.getDefaults().put("RadioButton.background", bgColor);
		UIManager.getDefaults().put("RootPane.background", bgColor);
		UIManager.getDefaults().put("ScrollPane.background", bgColor);
		UIManager.getDefaults().put("TabbedPane.background", bgColor);
		UIManager.getDefaults().put("TextArea.background", bgColor);
		UIManager.getDefaults().put("TextPane.background", bgColor);
		UIManager.getDefaults().put("Table.background", bgColor);
		UIManager.getDefaults().put("Tree.background", bgColor);
		UIManager.getDefaults().put("Viewport.background", bgColor);
		UIManager.getDefaults().put("Window.background", bgColor);
	}

	/**
	 * set the bounds but make sure it's visible.
	 *
	 * @param minWidth  min width
	 * @param minHeight min height
	 * @param bounds    bounds
	 * @return fixed bounds
	 */
	public static Rectangle fitOnScreen(Rectangle bounds, int minWidth, int minHeight) {
		Rectangle cal = new Rectangle(bounds);

		cal.y = Math.max(0, cal.y);
		cal.width = Math.max(minWidth, cal.width);
		cal.height = Math.max(minHeight, cal.height);

		boolean validPos = false;

		GraphicsDevice[] devs = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
		for (GraphicsDevice dev : devs) {
			if (dev.getDefaultConfiguration().getBounds().contains(cal.getLocation())) {
				validPos = true;
				break;
			}
		}

		if (!validPos) {
			cal.setLocation(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getBounds().getLocation());
		}

		return cal;
	}

	/**
	 * get the bounds of screen
	 *
	 * @return default screen bounds
	 */
	public static Rectangle getScreenBounds() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getBounds();
	}

	/**
	 * parse bounds
	 *
	 * @param str string of bounds
	 * @return rectangle, or null if the string cannot be parsed
	 */
	public static Rectangle parseRectangle(String str) {
		StringTokenizer tokenizer = new StringTokenizer(str, " ,");
		try {
			int x = Integer.parseInt(tokenizer.nextToken());
			int y = Integer.parseInt(tokenizer.nextToken());
			int width = Integer.parseInt(tokenizer.nextToken());
			int height = Integer.parseInt(tokenizer.nextToken());
			return new Rectangle(x, y, width, height);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * format bounds
	 *
	 * @param bounds rectangule
	 * @return formated string
	 */
	public static String formatRectangle(Rectangle bounds) {
		return Integer.toString(bounds.x) + ", " +
			   bounds.y + ", " +
			   bounds.width + ", " +
			   bounds.height;
	}
}
