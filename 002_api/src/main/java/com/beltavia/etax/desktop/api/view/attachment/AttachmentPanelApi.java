package com.beltavia.etax.desktop.api.view.attachment;

/**
 * A view that shows the attachments of an attachment place.
 */
public interface AttachmentPanelApi {

	/**
	 * Removes the attachment with the given id from the view.
	 *
	 * @param id
	 *            the attachment id
	 */
	void removeAttachment(String id);
}
