/*
 * Plain bean in which every field has a getter and setter and nothing checks or links the values.
 * Keeping the uuids, sizes and page count consistent with the stored data is left to the code that
 * fills it.
 */
package com.beltavia.etax.desktop.api.storage;

/**
 * An attachment of a declaration; its content and thumbnail are binary data stored under their uuids.
 */
public class AttachmentDto {

	private String id;

	private String uuid;

	private String uuidThumbnail;

	private String dataModelId;

	private String fileName;

	private String contentType;

	private String digest;

	/**
	 * A long, so sizes beyond the int range fit; it starts at 0 until set.
	 */
	private long fileSize;

	/**
	 * Kept apart from fileSize, so the thumbnail's size can be read without loading it.
	 */
	private long thumbnailSize;

	private int pageCount;

	/**
	 * Starts false, since Java booleans default to false, and changes only through setFailed.
	 */
	private boolean failed;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(final String uuid) {
		this.uuid = uuid;
	}

	public String getUuidThumbnail() {
		return uuidThumbnail;
	}

	public void setUuidThumbnail(final String uuidThumbnail) {
		this.uuidThumbnail = uuidThumbnail;
	}

	public String getDataModelId() {
		return dataModelId;
	}

	public void setDataModelId(final String dataModelId) {
		this.dataModelId = dataModelId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(final String contentType) {
		this.contentType = contentType;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(final String digest) {
		this.digest = digest;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(final long fileSize) {
		this.fileSize = fileSize;
	}

	public long getThumbnailSize() {
		return thumbnailSize;
	}

	public void setThumbnailSize(final long thumbnailSize) {
		this.thumbnailSize = thumbnailSize;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}

	public boolean isFailed() {
		return failed;
	}

	/**
	 * Second name for isFailed; both read the same flag.
	 */
	public boolean hasFailed() {
		return failed;
	}

	public void setFailed(final boolean failed) {
		this.failed = failed;
	}
}
