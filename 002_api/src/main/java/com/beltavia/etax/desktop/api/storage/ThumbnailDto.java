/*
 * Plain bean for a thumbnail.
 */
package com.beltavia.etax.desktop.api.storage;

/**
 * The thumbnail image of an attachment.
 */
public class ThumbnailDto {

	private String uuid;

	private byte[] content;

	/**
	 * Set separately from content; nothing keeps it equal to content.length. The byte array itself
	 * is kept by reference.
	 */
	private int size;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(final String uuid) {
		this.uuid = uuid;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(final byte[] content) {
		this.content = content;
	}

	public int getSize() {
		return size;
	}

	public void setSize(final int size) {
		this.size = size;
	}
}
