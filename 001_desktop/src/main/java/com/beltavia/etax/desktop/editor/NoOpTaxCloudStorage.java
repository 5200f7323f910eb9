/*
 * Implements TaxCloudStorage with methods that keep nothing. Stores and deletes have no effect,
 * listings and searches return empty lists, and loads return null, whatever the arguments.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.taxcloud.storage.TaxCloudStorage;
import com.beltavia.taxcloud.storage.ModelContext;
import com.beltavia.taxcloud.model.AttachmentInfo;
import com.beltavia.taxcloud.model.AttachmentFilter;
import com.beltavia.taxcloud.model.AttachmentListItem;
import com.beltavia.taxcloud.model.AttachmentContent;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoOpTaxCloudStorage implements TaxCloudStorage {

	private static final Logger LOG = LoggerFactory.getLogger(NoOpTaxCloudStorage.class.getName());

	/**
	 * Leaves the stream unread and unclosed, so the caller still owns it, and returns null in
	 * place of an identifier.
	 */
	@Override
	public String storeAttachment(UUID uuid, String fileName, String mimeType, String attachmentType, InputStream is,
			Map<String, Object> properties, ModelContext modelContext) throws IOException {
		// NOOP
		return null;
	}

	/**
	 * List.of() gives an empty, unmodifiable list, so callers can iterate without a null check but
	 * cannot add to the result.
	 */
	@Override
	public List<AttachmentListItem> listAttachments(UUID uuid, ModelContext modelContext) {
		// NOOP
		return List.of();
	}

	@Override
	public List<AttachmentInfo> findAttachments(UUID uuid, ModelContext modelContext, AttachmentFilter attachmentFilter) {
		// NOOP
		return List.of();
	}

	/**
	 * Null for every attachment id, as is the preview load below.
	 */
	@Override
	public AttachmentContent loadAttachment(UUID uuid, ModelContext modelContext, String attachmentUUID) throws IOException {
		// NOOP
		return null;
	}

	@Override
	public AttachmentContent loadAttachmentPreview(UUID uuid, ModelContext modelContext, String attachmentUUID) throws IOException {
		// NOOP
		return null;
	}

	/**
	 * Ignores the request and never throws, although IOException is declared.
	 */
	@Override
	public void deleteAttachment(UUID uuid, ModelContext modelContext, String attachmentUUID) throws IOException {
		// NOOP
	}

}
