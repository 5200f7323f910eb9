// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.transfer.importing.archive;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.beltavia.blob.storage.BlobMetadata;
import com.beltavia.blob.storage.BlobStorage;
import com.beltavia.taxcloud.export.archive.DeclarationExporter;
import com.beltavia.taxcloud.export.format.declaration.DeclarationFormatter;
import com.beltavia.taxcloud.model.AttachmentInfo;
import com.beltavia.taxcloud.model.DeclarationNode;
import com.beltavia.taxcloud.model.SubmissionInfo;
import com.beltavia.taxcloud.session.DataSession;
import com.beltavia.taxcloud.user.context.UserContext;
import com.google.gson.reflect.TypeToken;

/**
 * Reads a declaration archive as written by {@link DeclarationExporter} and hands its declaration, attachments
 * and submissions to the registered {@link DataSession}, and its blobs to the registered {@link BlobStorage}.
 */
public class DeclarationImporter {

	private final List<Object> services = new ArrayList<>();

	/** Registers what the import draws on: the user, the data session, the storages and resolvers. */
	public void register(final Object service) {
		services.add(service);
	}

	private <T> T service(final Class<T> type) {
		return services.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
	}

	@SuppressWarnings("unchecked")
	public void run(final File file) throws IOException {
		DataSession session = service(DataSession.class);
		if (session == null) {
			throw new IllegalStateException("No data session registered");
		}
		UserContext user = service(UserContext.class);
		DeclarationFormatter formatter = service(DeclarationFormatter.class);
		if (formatter == null) {
			formatter = new DeclarationFormatter();
		}
		Map<String, byte[]> entries = new HashMap<>();
		try (InputStream in = Files.newInputStream(file.toPath()); ZipInputStream zip = new ZipInputStream(in)) {
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				entries.put(entry.getName(), zip.readAllBytes());
			}
		}
		byte[] head = entries.get(DeclarationExporter.DECLARATION);
		if (head == null) {
			throw new IOException("Not a declaration archive: " + file);
		}
		Map<String, Object> values = formatter.getGson().fromJson(new String(head, StandardCharsets.UTF_8), Map.class);
		DeclarationNode declaration = new DeclarationNode();
		declaration.setDomainModelId((String) values.get("domainModelId"));
		declaration.setUserName(user != null ? user.getUserName() : (String) values.get("userName"));
		declaration.setCreatedAt(toDate(values.get("createdAt")));
		declaration.setLastModified(toDate(values.get("lastModified")));
		declaration.setMetaData((Map<String, Object>) values.get("metaData"));
		byte[] model = entries.get(DeclarationExporter.DATA_MODEL);
		if (model != null) {
			declaration.setDataModel(formatter.parseDataModel(model));
		}
		UUID txn = user != null ? user.getInstanceId() : UUID.randomUUID();
		session.createDeclaration(declaration, txn);
		if (declaration.getMetaData() != null) {
			session.updateDeclaration(declaration, txn);
		}
		Map<String, String> blobIds = writeBlobs(entries, formatter);
		List<AttachmentInfo> attachments = read(formatter, renamed(entries.get(DeclarationExporter.ATTACHMENTS), blobIds),
				new TypeToken<List<AttachmentInfo>>() { }.getType());
		for (AttachmentInfo attachment : attachments) {
			session.storeAttachment(attachment);
		}
		List<SubmissionInfo> submissions = read(formatter, renamed(entries.get(DeclarationExporter.SUBMISSIONS), blobIds),
				new TypeToken<List<SubmissionInfo>>() { }.getType());
		for (SubmissionInfo submission : submissions) {
			session.saveSubmission(submission);
		}
	}

	/** Hands the archive's blobs to the registered blob storage; answers the new id of each blob by its id in the archive. */
	private Map<String, String> writeBlobs(final Map<String, byte[]> entries, final DeclarationFormatter formatter) throws IOException {
		Map<String, String> ids = new HashMap<>();
		BlobStorage storage = service(BlobStorage.class);
		for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
			String name = entry.getKey();
			if (storage == null || !name.startsWith(DeclarationExporter.BLOBS) || name.endsWith(".json")) {
				continue;
			}
			byte[] meta = entries.get(name + ".json");
			BlobMetadata metadata = meta == null ? new BlobMetadata()
					: formatter.getGson().fromJson(new String(meta, StandardCharsets.UTF_8), BlobMetadata.class);
			String id = storage.writeBlob(new ByteArrayInputStream(entry.getValue()), DeclarationExporter.BLOB_NAMESPACE, metadata);
			ids.put(name.substring(DeclarationExporter.BLOBS.length()), id);
		}
		return ids;
	}

	/** The JSON text with every blob id of the archive replaced by its new id. */
	private static byte[] renamed(final byte[] content, final Map<String, String> blobIds) {
		if (content == null) {
			return null;
		}
		String text = new String(content, StandardCharsets.UTF_8);
		for (Map.Entry<String, String> id : blobIds.entrySet()) {
			text = text.replace('"' + id.getKey() + '"', '"' + id.getValue() + '"');
		}
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static <T> List<T> read(final DeclarationFormatter formatter, final byte[] content, final java.lang.reflect.Type type) {
		if (content == null) {
			return new ArrayList<>();
		}
		List<T> list = formatter.getGson().fromJson(new String(content, StandardCharsets.UTF_8), type);
		return list == null ? new ArrayList<>() : list;
	}

	private static Date toDate(final Object value) {
		return value instanceof Number ? new Date(((Number) value).longValue()) : null;
	}
}
