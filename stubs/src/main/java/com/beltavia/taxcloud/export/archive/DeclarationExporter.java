// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.export.archive;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.Adler32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.blob.storage.BlobContent;
import com.beltavia.blob.storage.BlobMetadata;
import com.beltavia.blob.storage.BlobStorage;

import com.beltavia.taxcloud.export.format.declaration.DeclarationFormatter;
import com.beltavia.taxcloud.model.AttachmentInfo;
import com.beltavia.taxcloud.model.DeclarationNode;
import com.beltavia.taxcloud.model.SubmissionInfo;
import com.beltavia.taxcloud.user.context.UserContext;

/**
 * Writes a declaration archive (ZIP): {@code declaration.json} (identity, owner, dates, metadata),
 * {@code datamodel.bin} (the data model), {@code attachments.json}, {@code submissions.json} and, for each blob of the
 * attachments and submissions that the blob storage holds, {@code blobs/<id>} (content) and {@code blobs/<id>.json}
 * (metadata, with its Adler-32 checksum).
 */
public class DeclarationExporter {

	private static final Logger LOG = LoggerFactory.getLogger(DeclarationExporter.class);

	public static final String DECLARATION = "declaration.json";
	public static final String DATA_MODEL = "datamodel.bin";
	public static final String ATTACHMENTS = "attachments.json";
	public static final String SUBMISSIONS = "submissions.json";
	public static final String BLOBS = "blobs/";
	public static final String BLOB_NAMESPACE = "attachments";

	private final List<Object> sources = new ArrayList<>();
	private boolean flag;
	private List<?> items = new ArrayList<>();
	private List<AttachmentInfo> attachments = new ArrayList<>();
	private List<SubmissionInfo> submissions = new ArrayList<>();
	private String exportId;

	/** Adds what the export draws on: the declaration, the user, the formatter and the storages. */
	public void addSource(final Object source) {
		sources.add(source);
	}

	/** Whether the archive is a full backup (with the declaration's history). */
	public void setFlag(final boolean flag) {
		this.flag = flag;
	}

	public void setItems(final List<?> items) {
		this.items = items;
	}

	public void setAttachments(final List<AttachmentInfo> attachments) {
		this.attachments = attachments;
	}

	public void setSubmissions(final List<SubmissionInfo> submissions) {
		this.submissions = submissions;
	}

	public void setExportId(final String exportId) {
		this.exportId = exportId;
	}

	private <T> T source(final Class<T> type) {
		return sources.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
	}

	public void write(final OutputStream out) throws IOException {
		DeclarationNode declaration = source(DeclarationNode.class);
		if (declaration == null) {
			throw new IllegalStateException("No declaration to export");
		}
		DeclarationFormatter formatter = source(DeclarationFormatter.class);
		if (formatter == null) {
			formatter = new DeclarationFormatter();
		}
		UserContext user = source(UserContext.class);
		Map<String, Object> head = new LinkedHashMap<>();
		head.put("exportId", exportId);
		head.put("full", flag);
		head.put("items", items.size());
		head.put("id", declaration.getId() == null ? null : declaration.getId().toString());
		head.put("domainModelId", declaration.getDomainModelId());
		head.put("userName", declaration.getUserName() != null ? declaration.getUserName() : user == null ? null : user.getUserName());
		head.put("createdAt", declaration.getCreatedAt() == null ? null : declaration.getCreatedAt().getTime());
		head.put("lastModified", declaration.getLastModified() == null ? null : declaration.getLastModified().getTime());
		head.put("metaData", declaration.getMetaData());

		ZipOutputStream zip = new ZipOutputStream(out);
		put(zip, DECLARATION, formatter.getGson().toJson(head).getBytes(StandardCharsets.UTF_8));
		if (declaration.getDataModel() != null) {
			put(zip, DATA_MODEL, formatter.formatDataModel(declaration.getDataModel()));
		}
		put(zip, ATTACHMENTS, formatter.getGson().toJson(attachments == null ? List.of() : attachments).getBytes(StandardCharsets.UTF_8));
		put(zip, SUBMISSIONS, formatter.getGson().toJson(submissions == null ? List.of() : submissions).getBytes(StandardCharsets.UTF_8));
		BlobStorage storage = source(BlobStorage.class);
		if (storage != null) {
			for (String blobId : blobIds()) {
				writeBlob(zip, storage, blobId, formatter);
			}
		}
		zip.finish();
		out.flush();
	}

	/** The ids of the blobs that the attachments (content, thumbnail) and submissions (artifacts) refer to. */
	private Set<String> blobIds() {
		Set<String> ids = new LinkedHashSet<>();
		for (AttachmentInfo attachment : attachments == null ? List.<AttachmentInfo>of() : attachments) {
			ids.add(attachment.getUuid());
			ids.add(attachment.getProperties() == null ? null : (String) attachment.getProperties().get("uuidThumbnail"));
		}
		for (SubmissionInfo submission : submissions == null ? List.<SubmissionInfo>of() : submissions) {
			ids.add(submission.getSubmittedDeclarationBlobId());
			ids.add(submission.getSubmissionReceiptBlobId());
			ids.add(submission.getSubmittedAttachmentsBlobId());
			Object artifacts = submission.getProperties() == null ? null : submission.getProperties().get("Artifacts");
			if (artifacts instanceof Map) {
				((Map<?, ?>) artifacts).values().forEach(id -> ids.add(id instanceof String ? (String) id : null));
			}
		}
		ids.removeIf(id -> id == null || id.isBlank());
		return ids;
	}

	private static void writeBlob(final ZipOutputStream zip, final BlobStorage storage, final String blobId,
			final DeclarationFormatter formatter) throws IOException {
		byte[] content;
		BlobContent blob;
		try {
			blob = storage.openBlob(blobId, BLOB_NAMESPACE);
			content = blob == null || blob.getContent() == null ? null : blob.getContent().readAllBytes();
		} catch (IOException e) {
			LOG.warn("Blob {} can't be read, not exported", blobId, e);
			return;
		}
		if (content == null) {
			return;
		}
		BlobMetadata meta = blob.getMetadata() != null ? blob.getMetadata() : new BlobMetadata();
		if (meta.getProperty("adler32.checksum") == null) {
			Adler32 checksum = new Adler32();
			checksum.update(content);
			meta.setProperty("adler32.checksum", checksum.getValue());
		}
		put(zip, BLOBS + blobId, content);
		put(zip, BLOBS + blobId + ".json", formatter.getGson().toJson(meta).getBytes(StandardCharsets.UTF_8));
	}

	private static void put(final ZipOutputStream zip, final String name, final byte[] content) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(content);
		zip.closeEntry();
	}
}
