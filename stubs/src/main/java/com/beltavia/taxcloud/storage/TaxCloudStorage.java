// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.storage;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.beltavia.taxcloud.model.AttachmentContent;
import com.beltavia.taxcloud.model.AttachmentFilter;
import com.beltavia.taxcloud.model.AttachmentInfo;
import com.beltavia.taxcloud.model.AttachmentListItem;

/** Stores the attachments of declarations. */
public interface TaxCloudStorage {

	String storeAttachment(UUID uuid, String fileName, String mimeType, String attachmentType, InputStream is,
			Map<String, Object> properties, ModelContext modelContext) throws IOException;

	List<AttachmentListItem> listAttachments(UUID uuid, ModelContext modelContext);

	List<AttachmentInfo> findAttachments(UUID uuid, ModelContext modelContext, AttachmentFilter filter);

	AttachmentContent loadAttachment(UUID uuid, ModelContext modelContext, String attachmentUuid) throws IOException;

	AttachmentContent loadAttachmentPreview(UUID uuid, ModelContext modelContext, String attachmentUuid) throws IOException;

	void deleteAttachment(UUID uuid, ModelContext modelContext, String attachmentUuid) throws IOException;
}
