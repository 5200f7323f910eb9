/*
 * One-line text input built on InputComponent, which does the layout in build while this class
 * supplies the field and converts values. setMaxLength must come before build, because only build
 * installs the length-limiting document. Enter in the field calls commit. Empty text is reported
 * as null.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.input.ConstrainedDocument;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.apache.commons.lang3.StringUtils;

/**
 * A one-line text input of the form renderer.
 */
public class TextInputComponent extends InputComponent {

	private static final long serialVersionUID = 1L;

	private final JTextField field = new JTextField();
	private int maxLength;

	public TextInputComponent() {
		super();
		field.addActionListener(e -> commit());
	}

	public void setMaxLength(final int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void build() {
		// Zero, the default, or a negative length installs no limit. Replacing the document drops
		// any text already in the field, so values should be shown after build.
		if (maxLength > 0) {
			ConstrainedDocument document = new ConstrainedDocument(field);
			document.setMaxDigits(maxLength);
			field.setDocument(document);
		}
		super.build();
	}

	@Override
	protected JComponent getInput() {
		return field;
	}

	@Override
	protected void showValue(final Object value) {
		// Non-string values appear as their String.valueOf text; null clears the field.
		field.setText(value == null ? null : String.valueOf(value));
	}

	@Override
	public Object getValue() {
		return StringUtils.defaultIfEmpty(field.getText(), null);
	}
}
