package com.beltavia.etax.desktop.tools.mail;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Base of the helpers that hand a {@link MailMessage} to the user's mail program.
 */
public abstract class MailToolBase {

	private final MailMessage mailMessage;

	protected MailToolBase(final MailMessage mailMessage) {
		this.mailMessage = mailMessage;
	}

	public MailMessage getMailMessage() {
		return mailMessage;
	}

	/**
	 * Builds a {@code mailto:} link with the recipients, subject and body of the message (mailto links carry no
	 * attachments).
	 */
	protected String buildMailtoLink() {
		final StringBuilder link = new StringBuilder("mailto:");
		if (mailMessage.getTo() != null) {
			link.append(encode(ListJoiner.join(mailMessage.getTo(), ",")).replace("%40", "@").replace("%2C", ","));
		}
		final StringBuilder query = new StringBuilder();
		appendParameter(query, "cc", mailMessage.getCc() == null ? null : ListJoiner.join(mailMessage.getCc(), ","));
		appendParameter(query, "bcc", mailMessage.getBcc() == null ? null : ListJoiner.join(mailMessage.getBcc(), ","));
		appendParameter(query, "subject", mailMessage.getSubject());
		appendParameter(query, "body", mailMessage.getBody());
		if (query.length() > 0) {
			link.append('?').append(query);
		}
		return link.toString();
	}

	private static void appendParameter(final StringBuilder query, final String name, final String value) {
		if (value == null || value.isEmpty()) {
			return;
		}
		if (query.length() > 0) {
			query.append('&');
		}
		query.append(name).append('=').append(encode(value));
	}

	private static String encode(final String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
	}
}
