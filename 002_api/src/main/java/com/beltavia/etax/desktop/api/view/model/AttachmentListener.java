/*
 * Callbacks that let other code push attachment icons and messages into a view, move it to an
 * instance, and query or reset its contents.
 */
package com.beltavia.etax.desktop.api.view.model;

import com.beltavia.etax.desktop.api.storage.AttachmentDto;

import javax.swing.ImageIcon;

public interface AttachmentListener {

	void showAttachmentIcon(AttachmentDto attachmentDto, ImageIcon icon);
	
	void showMessage(String signId, String errorCode, String message);
	
	void navigate(String instanceId);
	
	void refresh();
	
	int count();
	
	void clear();
}
