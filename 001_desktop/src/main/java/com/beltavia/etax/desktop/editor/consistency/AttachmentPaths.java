package com.beltavia.etax.desktop.editor.consistency;

/**
 * Paths in the domain model around an attachment anchor: the anchor's domain path names the list of attachment
 * references, each element of that list holds the id of a stored attachment.
 */
public final class AttachmentPaths {

	/** Name of the attribute in an anchor's list element that holds the stored attachment's id. */
	public static final String ATTACHMENT_ID = "attachmentId";

	private AttachmentPaths() {
	}

	public static String attributePath(final String domainPath) {
		return domainPath + "/" + ATTACHMENT_ID;
	}
}
