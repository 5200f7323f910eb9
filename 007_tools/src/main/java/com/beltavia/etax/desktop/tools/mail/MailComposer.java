package com.beltavia.etax.desktop.tools.mail;

import com.beltavia.etax.desktop.tools.FileOpener;
import com.jgoodies.util.Utilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens a new mail in the user's mail program: on Windows with the attachments through {@link MailLauncher},
 * elsewhere (or if that fails) as a {@code mailto:} link; the outcome goes to {@link MailMessage#onResult(String)}.
 */
public class MailComposer extends MailToolBase {

	private static final Logger LOG = LoggerFactory.getLogger(MailComposer.class);

	public static final String RESULT_OPENED = "opened";
	public static final String RESULT_FAILED = "failed";

	public MailComposer(final MailMessage mailMessage) {
		super(mailMessage);
	}

	public boolean open() {
		boolean opened = false;
		if (Utilities.IS_OS_WINDOWS) {
			opened = new MailLauncher(getMailMessage()).sendMail();
		}
		if (!opened) {
			opened = FileOpener.openUrl(buildMailtoLink());
		}
		LOG.info("mail {}", opened ? RESULT_OPENED : RESULT_FAILED);
		getMailMessage().onResult(opened ? RESULT_OPENED : RESULT_FAILED);
		return opened;
	}
}
