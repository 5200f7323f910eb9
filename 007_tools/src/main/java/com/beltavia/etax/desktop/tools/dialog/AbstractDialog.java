package com.beltavia.etax.desktop.tools.dialog;

import java.awt.Window;

import javax.swing.JComponent;

/**
 * A modal dialog that is initialized, prepared (built and centered) and then shown; OK confirms, cancel or escape
 * cancels it.
 */
public abstract class AbstractDialog extends BaseDialog {

	public AbstractDialog(final Window owner) {
		super(owner);
	}

	/**
	 * Sets the dialog up: modal, escape and the close button cancel it. Subclasses create their components here.
	 */
	public void initialize() {
		registerListeners();
	}

	/**
	 * Builds the content, sizes the dialog and centers it on its owner.
	 */
	public void prepareDialog() {
		buildDialog();
	}

	/**
	 * The content of the dialog.
	 */
	protected abstract JComponent createContent();

	@Override
	protected JComponent createMainComponent() {
		return createContent();
	}

	protected void confirmDialog() {
		accept();
	}

	protected void cancelDialog() {
		cancel();
	}
}
