/*
 * Exposes the inherited confirmation panel through setters for four documents: declaration,
 * receipt, attachments and tax calculation. Each setter only forwards to the matching caption,
 * visibility or source setter of the superclass, so the superclass decides how titles, shown
 * entries and downloads appear.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.ContextHandler;
import com.beltavia.etax.desktop.components.panels.SubmittedConfirmationPanel;

/**
 * The state of an online submission: the confirmation with the documents to download (declaration, receipt,
 * attachments, tax calculation).
 */
public class OnlineSubmissionPanel extends SubmittedConfirmationPanel {

	private static final long serialVersionUID = 1L;

	public void setDeclarationTitle(final String title) {
		setDeclarationCaption(title);
	}

	public void setReceiptTitle(final String title) {
		setReceiptCaption(title);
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
		// The bound method reference evaluates download at once, so a null handler throws a
		// NullPointerException here rather than at click time. The handler's execute runs each
		// time the source is invoked.
		setDeclarationSource(download::execute);
	}

	public void setReceiptDownload(final ContextHandler download) {
		setReceiptSource(download::execute);
	}

	public void setAttachmentsDownload(final ContextHandler download) {
		setAttachmentsSource(download::execute);
	}

	public void setTaxCalculationDownload(final ContextHandler download) {
		setTaxCalculationSource(download::execute);
	}
}
