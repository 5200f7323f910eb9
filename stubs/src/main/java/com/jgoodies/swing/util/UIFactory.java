// Stand-in for the commercial JGoodies Swing Suite (com.jgoodies.swing.util).
package com.jgoodies.swing.util;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Factory for plain components.
 */
public final class UIFactory {

	private UIFactory() {
	}

	/**
	 * Creates a label in the given colour, with the plain or bold label font.
	 */
	public static JLabel createPlainLabel(final String text, final Color foreground, final boolean bold) {
		final JLabel label = new JLabel(text);
		label.setForeground(foreground);
		final Font font = label.getFont();
		if (font != null) {
			label.setFont(font.deriveFont(bold ? Font.BOLD : Font.PLAIN));
		}
		return label;
	}

	/**
	 * Creates a read-only text area that looks like a label and shows the text's line breaks.
	 */
	public static JComponent createMultilineLabel(final String text) {
		final JTextArea area = new JTextArea(text);
		area.setEditable(false);
		area.setFocusable(false);
		area.setOpaque(false);
		area.setBorder(null);
		area.setFont(UIManager.getFont("Label.font"));
		area.setForeground(UIManager.getColor("Label.foreground"));
		return area;
	}

	/**
	 * Wraps a component in a scroll pane without borders.
	 */
	public static JComponent createStrippedScrollPane(final JComponent component) {
		final JScrollPane scrollPane = new JScrollPane(component);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setViewportBorder(null);
		return scrollPane;
	}
}
