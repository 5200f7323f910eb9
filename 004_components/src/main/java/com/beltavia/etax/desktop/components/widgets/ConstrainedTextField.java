/*
 * Builds a ConstrainedDocument from three stored settings (maximum length, capitals, digits only)
 * and attaches it with a plain formatter, and fills the background with the palette's lightest
 * colour while the field is highlighted. The setters for the three settings only store their
 * values. They take effect on the next call of configureFormatter, which rebuilds the document and
 * keeps the text the field already shows.
 */
package com.beltavia.etax.desktop.components.widgets;

import com.beltavia.etax.desktop.components.input.ConstrainedDocument;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;

import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * A text input field whose document limits the length and may take digits only or turn
 * the input into capitals.
 */
public class ConstrainedTextField extends BaseInputField {

	private int maxLength;
	private boolean uppercase;
	private boolean numeric;
	private boolean highlighted;

	@Override
	public void configureFormatter() {
		// Read before setDocument, because the current text lives in the document that is about to
		// be replaced.
		final String text = getText();
		final ConstrainedDocument document = new ConstrainedDocument(this);
		document.setMaxDigits(maxLength);
		document.setUpperCase(uppercase);
		document.setDigitsOnly(numeric);
		setDocument(document);
		final DefaultFormatter formatter = new DefaultFormatter();
		formatter.setOverwriteMode(false);
		formatter.setCommitsOnValidEdit(true);
		setFormatterFactory(new DefaultFormatterFactory(formatter));
		// Filtering is off while the saved text is put back, so the document's checks are not run
		// on it. They are turned on again for what the user types next.
		document.disableFiltering();
		setText(text);
		document.enableFiltering();
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(final int maxLength) {
		this.maxLength = maxLength;
	}

	public boolean isUppercase() {
		return uppercase;
	}

	public void setUppercase(final boolean uppercase) {
		this.uppercase = uppercase;
	}

	public boolean isNumeric() {
		return numeric;
	}

	public void setNumeric(final boolean numeric) {
		this.numeric = numeric;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(final boolean highlighted) {
		this.highlighted = highlighted;
		updateColors();
		repaint();
	}

	@Override
	protected void updateColors() {
		// The base colours are applied first, so highlighting only overrides the background.
		super.updateColors();
		if (highlighted) {
			setBackground(ColorPalette.getInstance().getColor(ColorRole.LIGHTEST));
		}
	}
}
