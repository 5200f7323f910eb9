package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.ComponentOption;
import com.beltavia.etax.desktop.components.SectionHeader;
import com.beltavia.etax.desktop.components.panels.AttachmentGroupPanel;
import com.beltavia.taxcloud.declaration.help.HelpInfo;
import com.beltavia.taxcloud.model.content.Attachment;

/**
 * A section of the attachments page (the mandatory or the optional attachments): a title with a help link,
 * a description and the attachment places.
 */
public class AttachmentSection extends AttachmentGroupPanel {

	private static final long serialVersionUID = 1L;

	private SectionHeader header;
	private HelpInfo help;

	public AttachmentSection() {
		super();
		setListener(new ComponentOption("HELP", null) {
			@Override
			public void execute() {
				if (header != null && help != null) {
					header.showHelp(help, getComponent());
				}
			}
		});
	}

	public void setTitle(final String title) {
		setHeader(title);
	}

	public void setHeader(final SectionHeader header) {
		this.header = header;
	}

	/**
	 * Sets the help of the section; the help link shows while there is one.
	 */
	public void setHelp(final HelpInfo help) {
		this.help = help;
		setAttachment(help != null ? new Attachment() : null);
	}

	public int getItemCount() {
		return countItems();
	}
}
