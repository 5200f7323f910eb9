package com.beltavia.etax.desktop.tools.mail;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A mail to be composed in the user's mail program: recipients, subject, body and attachments, and a callback
 * for the result.
 */
public abstract class MailMessage {

	public abstract String[] getRecipients();

	public abstract String[] getCcRecipients();

	public abstract String[] getBccRecipients();

	public abstract String getReplyTo();

	public abstract String getSubject();

	public abstract String getBody();

	public abstract boolean isHtml();

	public abstract boolean isEditable();

	public abstract boolean isAttachmentRequired();

	/**
	 * The paths of all attachments.
	 */
	public abstract List<String> getAttachments();

	/**
	 * The path of the single attachment.
	 */
	public abstract String getAttachmentPath();

	/**
	 * Called with the outcome once the mail program has been asked to compose the mail.
	 */
	public abstract void onResult(String value);

	public String[] getTo() {
		return getRecipients();
	}

	public String[] getCc() {
		return getCcRecipients();
	}

	public String[] getBcc() {
		return getBccRecipients();
	}

	public List<String> getAttachmentPaths() {
		return getAttachments();
	}

	public boolean hasSingleAttachment() {
		final List<String> attachments = getAttachments();
		return attachments == null || attachments.size() <= 1 ? StringUtils.isNotBlank(getAttachmentPath())
				: false;
	}

	public boolean hasMultipleAttachments() {
		final List<String> attachments = getAttachments();
		return attachments != null && attachments.size() > 1;
	}
}
