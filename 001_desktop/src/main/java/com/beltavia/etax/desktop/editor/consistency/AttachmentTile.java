package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.etax.desktop.api.storage.AttachmentDto;

import javax.swing.ImageIcon;

/**
 * Tile of an attachment stored in the declaration, shown with its thumbnail.
 */
public class AttachmentTile extends ThumbnailTile {

	private final AttachmentDto attachment;

	public AttachmentTile(final AttachmentDto attachment, final ImageIcon thumbnail) {
		super(thumbnail);
		this.attachment = attachment;
	}

	public AttachmentDto getAttachment() {
		return attachment;
	}
}
