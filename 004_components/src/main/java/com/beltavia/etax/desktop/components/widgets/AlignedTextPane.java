/*
 * Shows read-only text in a JTextPane whose paragraph alignment follows a TextAlignment value and
 * whose foreground reflects warning and error flags. Alignment is applied to the whole styled
 * document whenever the alignment or the text changes, and colors are recomputed whenever a flag
 * changes. The reported font always comes from FontFactory for the current fontKey, whatever
 * setFont was last given.
 */
package com.beltavia.etax.desktop.components.widgets;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.tools.ui.TextPainter;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.taxcloud.model.TextAlignment;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTextPane;
import javax.swing.text.DefaultCaret;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * special methods for single paragraph JTextPane in order to align text inside
 */
public class AlignedTextPane extends JTextPane implements Marker {

	private static final Logger log = LoggerFactory.getLogger(AlignedTextPane.class.getName());
	
	private TextStyle textStyle = TextStyle.DEFAULT;
	private com.beltavia.etax.desktop.components.fonts.TextStyle fontKey;
	private TextAlignment alignment = TextAlignment.LEFT;
	private boolean error;
	private boolean warning;
	
	public AlignedTextPane() {
		super();
		// Default font key; getFont resolves it on each call, so setFontKey is the way to change
		// the font.
		fontKey = com.beltavia.etax.desktop.components.fonts.TextStyle.INPUT_WIDGET_LABEL;
		updateColors();
		// The caret never scrolls the pane to keep itself visible, so the view stays put when text
		// is set.
		setCaret(new DefaultCaret() {
			@Override
			protected void adjustVisibility(Rectangle r) {
				// ignore scroll
			}
		});
	}

	@Override
	public boolean isEditable() {
		// Always false, so the pane stays read-only whatever setEditable was given.
		return false;
	}
	
	public com.beltavia.etax.desktop.components.fonts.TextStyle getFontKey() {
		return fontKey;
	}
	
	public void setFontKey(com.beltavia.etax.desktop.components.fonts.TextStyle fontKey) {
		this.fontKey = fontKey;
		setFont(FontFactory.getFont(this.fontKey));
	}

	@Override
	public Font getFont() {
		return FontFactory.getFont(fontKey);
	}
	
	public TextStyle getTextStyle() {
		return textStyle;
	}
	
	public void setTextStyle(TextStyle textStyle) {
		this.textStyle = textStyle;
	}
	
	public TextAlignment getAlignment() {
		return alignment;
	}

	public void setAlignment(TextAlignment alignment) {
		this.alignment = alignment;
		applyAlignment();
	}

	private int getAlignmentValue() {
        // Any alignment other than CENTER or RIGHT maps to left.
        int alignmentValue=StyleConstants.ALIGN_LEFT;
        switch (alignment) {
		case CENTER:
			alignmentValue=StyleConstants.ALIGN_CENTER;
			break;
		case RIGHT:
			alignmentValue=StyleConstants.ALIGN_RIGHT;
			break;
		case LEFT:
		default:
			alignmentValue=StyleConstants.ALIGN_LEFT;
			break;
		}
		
		return alignmentValue;
	}
	
	private void applyAlignment() {
		StyledDocument doc = getStyledDocument();
		SimpleAttributeSet attributes = new SimpleAttributeSet();
		StyleConstants.setAlignment(attributes, getAlignmentValue());
		// Merges the alignment (replace false) into every paragraph from offset 0 to the document
		// length, leaving other paragraph attributes in place.
		doc.setParagraphAttributes(0, doc.getLength(), attributes, false);
	}
	
	@Override
	public void setText(String t) {
		super.setText(t);
		// Reapplied after the text is replaced so the new content carries the current alignment.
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

		// Base color first; warning and then error override it in that order, so error wins when
		// both flags are set.
		Color fgColor = palette.getColor(ColorRole.INPUT_TEXT);					
		setForeground(fgColor);
	
		if (isWarning()) {
			setForeground(palette.getColor(ColorRole.WARNING));
		}
		
		if (isError()) {
			setForeground(palette.getColor(ColorRole.ERROR));
		}
	}
	
	@Override
	public void paint(Graphics g) {
		Graphics graphics = g.create();
		// The text style is applied to g with the current font size before the pane paints itself.
		TextPainter.applyStyle(getFont().getSize(), getTextStyle(), g);
		super.paint(g);
		graphics.dispose();
	}
	
}
