package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.ContextHandler;
import com.beltavia.etax.desktop.components.panels.PrintedConfirmationPanel;

/**
 * The state of a printed submission: the confirmation with the documents to download (declaration,
 * tax calculation) and the note on the attachments to send.
 */
public class PrintedSubmissionPanel extends PrintedConfirmationPanel {

	private static final long serialVersionUID = 1L;

	public void setDeclarationTitle(final String title) {
		setDeclarationCaption(title);
	}

	public void setAttachmentsTitle(final String title) {
		setAttachmentsCaption(title);
	}

	public void setTaxCalculationTitle(final String title) {
		setTaxCalculationCaption(title);
	}

	public void setAttachmentsAvailable(final boolean available) {
		setAttachmentsVisible(available);
	}

	public void setTaxCalculationAvailable(final boolean available) {
		setTaxCalculationVisible(available);
	}

	public void setDeclarationDownload(final ContextHandler download) {
		setDeclarationSource(download::execute);
	}

	public void setTaxCalculationDownload(final ContextHandler download) {
		setTaxCalculationSource(download::execute);
	}
}
