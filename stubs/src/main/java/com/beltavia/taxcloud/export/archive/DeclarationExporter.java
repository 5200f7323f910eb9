// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.export.archive;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.beltavia.taxcloud.export.format.declaration.DeclarationFormatter;
import com.beltavia.taxcloud.model.AttachmentInfo;
import com.beltavia.taxcloud.model.DeclarationNode;
import com.beltavia.taxcloud.model.SubmissionInfo;
import com.beltavia.taxcloud.user.context.UserContext;

/**
 * Writes a declaration archive (ZIP): {@code declaration.json} (identity, owner, dates, metadata),
 * {@code datamodel.bin} (the data model), {@code attachments.json} and {@code submissions.json}.
 */
public class DeclarationExporter {

	public static final String DECLARATION = "declaration.json";
	public static final String DATA_MODEL = "datamodel.bin";
	public static final String ATTACHMENTS = "attachments.json";
	public static final String SUBMISSIONS = "submissions.json";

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
		zip.finish();
		out.flush();
	}

	private static void put(final ZipOutputStream zip, final String name, final byte[] content) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(content);
		zip.closeEntry();
	}
}
