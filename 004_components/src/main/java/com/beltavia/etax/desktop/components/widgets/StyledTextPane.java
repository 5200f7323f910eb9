/*
 * A text pane whose font always comes from its TextStyle through FontFactory, and whose text
 * colour follows the error and warning flags. Its paragraph alignment covers the whole document
 * and is applied again on every setText.
 */
package com.beltavia.etax.desktop.components.widgets;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.tools.gui.FontWeight;
import com.beltavia.etax.desktop.tools.gui.TextPainter;
import com.beltavia.taxcloud.model.TextAlignment;

import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StyledTextPane extends JTextPane implements Marker {
	private static final Logger LOG = LoggerFactory.getLogger(StyledTextPane.class.getName());

	/**
	 * Only set by setFontWeight(FontWeight) and read in paint; it has no effect on getFont.
	 */
	private FontWeight fontWeight = FontWeight.DEFAULT;

	private TextStyle fontSize;

	private TextAlignment alignment = TextAlignment.LEFT;

	private boolean error;

	private boolean warning;

	public StyledTextPane() {
		super();
		this.fontSize = TextStyle.SMALL;
		updateColors();
	}

	public TextStyle getFontSize() {
		return fontSize;
	}

	public void setFontSize(TextStyle fontSize) {
		this.fontSize = fontSize;
		setFont(FontFactory.getFont(this.fontSize));
	}

	@Override
	public Font getFont() {
		return FontFactory.getFont(fontSize);
	}

	public FontWeight getFontWeight() {
		return fontWeight;
	}

	public void setFontWeight(FontWeight fontWeight) {
		this.fontWeight = fontWeight;
	}

	/** The forms name the text style where they set it with the weight or the alignment. */
	public void setFontWeight(TextStyle style) {
		setFontSize(style);
	}

	/**
	 * Like the TextStyle overload of setFontWeight, this only changes the font size; the alignment
	 * field is untouched.
	 */
	public void setAlignment(TextStyle style) {
		setFontSize(style);
	}

	public TextAlignment getAlignment() {
		return alignment;
	}

	public void setAlignment(TextAlignment alignment) {
		this.alignment = alignment;
		applyAlignment();
	}

	private int alignmentCode() {
		// CENTER and RIGHT map to their StyleConstants codes; any other constant gives left
		// alignment.
		switch (alignment) {
		case CENTER:
			return StyleConstants.ALIGN_CENTER;
		case RIGHT:
			return StyleConstants.ALIGN_RIGHT;
		default:
			return StyleConstants.ALIGN_LEFT;
		}
	}

	private void applyAlignment() {
		StyledDocument doc = getStyledDocument();
		SimpleAttributeSet attr = new SimpleAttributeSet();
		StyleConstants.setAlignment(attr, alignmentCode());
		// Covers the document from 0 to its length; replace=false merges the alignment into the
		// existing paragraph attributes instead of dropping them.
		doc.setParagraphAttributes(0, doc.getLength(), attr, false);
	}

	@Override
	public void setText(String text) {
		// Replacing the text replaces its paragraphs, so the alignment is applied again
		// afterwards.
		super.setText(text);
		applyAlignment();
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
		updateColors();
	}

	public boolean isWarning() {
		return warning;
	}

	public void setWarning(boolean warning) {
		this.warning = warning;
		updateColors();
	}

	private void updateColors() {
		ColorPalette palette = ColorPalette.getInstance();
		// Error is checked last, so its colour wins when both flags are set.
		setForeground(palette.getColor(ColorRole.INPUT_TEXT));

		if (isWarning()) {
			setForeground(palette.getColor(ColorRole.WARNING));
		}
		if (isError()) {
			setForeground(palette.getColor(ColorRole.ERROR));
		}
	}

	@Override
	public void paint(Graphics g) {
		Graphics g2 = g.create();
		// TextPainter gets the font's point size and the stored weight before the pane paints
		// itself on the same graphics.
		TextPainter.paintText(getFont().getSize(), getFontWeight(), g);
		super.paint(g);
		g2.dispose();
	}

}
