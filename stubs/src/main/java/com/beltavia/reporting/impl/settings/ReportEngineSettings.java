// Stand-in for the maker's reporting engine (com.beltavia.reporting.impl.settings).
package com.beltavia.reporting.impl.settings;

import com.beltavia.jtax.print.AttachmentStreamProvider;
import com.beltavia.jtax.resource.ResourceResolver;
import com.beltavia.reporting.engine.ReportException;
import com.beltavia.reporting.engine.ReportRequest;
import com.beltavia.reporting.engine.ReportResource;
import com.beltavia.reporting.engine.ReportResponse;
import com.beltavia.reporting.engine.support.DomainDataSource;
import com.beltavia.reporting.engine.support.ReportResultAccessor;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The reporting engine with its settings. Renders the declaration's data (the exported data XML) as a PDF that
 * lists each page (the top-level groups of the data) with its values, and delivers a submission to the submission
 * URL: an {@code http} URL receives the submission as a ZIP by POST, a {@code file:} URL names a folder the ZIP is
 * written to.
 */
public class ReportEngineSettings implements com.beltavia.reporting.api.ReportEngine, com.beltavia.reporting.engine.ReportEngine {
	private static final Logger LOG = LoggerFactory.getLogger(ReportEngineSettings.class);

	private static final float MARGIN = 50;
	private static final float LEADING = 14;
	private static final int FONT_SIZE = 10;

	private boolean active;
	private String submissionUrl;
	private String clientVersion;
	private AttachmentStreamProvider attachmentStreamProvider;
	private ResourceResolver resourceResolver;

	public void setActive(final boolean active) {
		this.active = active;
	}

	public String getSubmissionUrl() {
		return submissionUrl;
	}

	public void setSubmissionUrl(final String submissionUrl) {
		this.submissionUrl = submissionUrl;
	}

	public void setClientVersion(final String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setAttachmentStreamProvider(final AttachmentStreamProvider attachmentStreamProvider) {
		this.attachmentStreamProvider = attachmentStreamProvider;
	}

	public void setResourceResolver(final ResourceResolver resourceResolver) {
		this.resourceResolver = resourceResolver;
	}

	@Override
	public ReportResponse execute(final ReportRequest request) throws ReportException {
		if (!active) {
			throw new ReportException("Der Druck ist nicht eingeschaltet.");
		}
		final Map<String, Object> parameters = request.getParameters();
		final String task = String.valueOf(parameters.get("keyExecutionTask"));
		final String modelId = String.valueOf(parameters.get("keyModelId"));
		final byte[] data = readInputs(request);
		final List<String> lines = describe(data);
		final ReportResponse response = new ReportResponse();
		final Date now = new Date();
		final String hash = sha256(data);
		switch (task) {
			case "submissionDebug":
				response.getResources().add(new ReportResource(ReportResultAccessor.TYPE_DEBUG_OUTPUT, "text/xml", data));
				break;
			case "printPreview":
				response.getResources().add(pdf(ReportResultAccessor.TYPE_MAIN_OUTPUT,
						"Steuererklärung - Druckvorschau", modelId, null, lines));
				break;
			case "TAX_CALCULATION_PREVIEW":
				response.getResources().add(pdf(ReportResultAccessor.TYPE_MAIN_OUTPUT,
						"Steuerberechnung - Vorschau", modelId, null, lines));
				break;
			case "officialPrint":
				response.getResources().add(pdf(ReportResultAccessor.TYPE_OFFICIAL_PRINT_OUTPUT,
						"Steuererklärung - amtlicher Ausdruck", modelId, "Prüfcode: " + hash.substring(0, 16), lines));
				putSubmissionValues(response, now, null, hash.substring(0, 16).toUpperCase(), hash, new String[0]);
				break;
			case "submission":
				submit(request, response, modelId, lines, data, now, hash);
				break;
			default:
				throw new ReportException("Unbekannte Aufgabe des Druckmoduls: " + task);
		}
		return response;
	}

	private void submit(final ReportRequest request, final ReportResponse response, final String modelId,
			final List<String> lines, final byte[] data, final Date now, final String hash) throws ReportException {
		final String[] attachmentIds = Boolean.TRUE.equals(request.getParameters().get("keyIncludeAttachments"))
				? findAttachmentBlobIds(request.getParameters().get("jsonProcessingUnits")) : new String[0];
		final ReportResource declaration = pdf(ReportResultAccessor.TYPE_SUBMISSION_OUTPUT,
				"Steuererklärung - elektronisch eingereicht", modelId, "Prüfcode: " + hash.substring(0, 16), lines);
		final String submissionId = deliver(zip(declaration, data, attachmentIds));
		final String submissionCode = hash.substring(0, 16).toUpperCase();
		final List<String> receipt = new ArrayList<>();
		receipt.add("Eingang: " + new SimpleDateFormat("dd.MM.yyyy HH:mm").format(now));
		receipt.add("Einreichungs-Nr.: " + submissionId);
		receipt.add("Quittungscode: " + submissionCode);
		receipt.add("Beilagen: " + attachmentIds.length);
		response.getResources().add(declaration);
		response.getResources().add(pdf(ReportResultAccessor.TYPE_RECEIPT_OUTPUT, "Quittung der Einreichung", modelId,
				null, receipt));
		putSubmissionValues(response, now, submissionId, submissionCode, hash, attachmentIds);
	}

	private static void putSubmissionValues(final ReportResponse response, final Date date, final String submissionId,
			final String submissionCode, final String hash, final String[] attachmentIds) {
		final Map<String, Object> values = response.getParameters();
		values.put(ReportResultAccessor.KEY_SUBMISSION_DATE, date);
		values.put(ReportResultAccessor.KEY_SUBMISSIONS_ID, submissionId);
		values.put(ReportResultAccessor.KEY_SUBMISSION_CODE, submissionCode);
		values.put(ReportResultAccessor.KEY_BARCODE_CONTENT_HASH, hash);
		values.put(ReportResultAccessor.KEY_ATTACHMENT_BLOB_IDS, attachmentIds);
		values.put(ReportResultAccessor.KEY_ATTACHMENTS_SUBMITTED, attachmentIds.length > 0);
		values.put(ReportResultAccessor.KEY_ATTACHMENTS_MERGED, Boolean.FALSE);
		values.put(ReportResultAccessor.KEY_SUBMISSIONS_COUNT, 0);
	}

	/**
	 * The blob ids of the attachments that the processing units (JSON) refer to.
	 */
	private static String[] findAttachmentBlobIds(final Object processingUnitsJson) {
		final Set<String> ids = new LinkedHashSet<>();
		if (processingUnitsJson != null) {
			collectBlobIds(JsonParser.parseString(processingUnitsJson.toString()), ids);
		}
		return ids.toArray(new String[0]);
	}

	private static void collectBlobIds(final JsonElement element, final Set<String> ids) {
		if (element.isJsonArray()) {
			element.getAsJsonArray().forEach(e -> collectBlobIds(e, ids));
		}
		else if (element.isJsonObject()) {
			for (final Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				if ("attachmentBlobId".equals(entry.getKey()) && entry.getValue().isJsonPrimitive()) {
					ids.add(entry.getValue().getAsString());
				}
				else {
					collectBlobIds(entry.getValue(), ids);
				}
			}
		}
	}

	private byte[] zip(final ReportResource declaration, final byte[] data, final String[] attachmentIds)
			throws ReportException {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("declaration.pdf"));
			declaration.getContent().transferTo(zip);
			zip.putNextEntry(new ZipEntry("declaration.xml"));
			zip.write(data);
			for (int i = 0; i < attachmentIds.length; i++) {
				zip.putNextEntry(new ZipEntry("attachment-" + (i + 1) + ".pdf"));
				try (InputStream in = attachmentStreamProvider.openAttachment(attachmentIds[i])) {
					in.transferTo(zip);
				}
			}
		}
		catch (final IOException e) {
			throw new ReportException("Die Einreichung konnte nicht zusammengestellt werden: " + e.getMessage(), e);
		}
		return bytes.toByteArray();
	}

	/**
	 * Delivers the submission to the submission URL.
	 *
	 * @return the submission's id: the server's answer, or for a folder the name of the written file
	 */
	private String deliver(final byte[] submission) throws ReportException {
		try {
			final URI uri = new URI(submissionUrl);
			if ("file".equalsIgnoreCase(uri.getScheme())) {
				final String id = UUID.randomUUID().toString();
				final Path folder = Paths.get(uri);
				Files.createDirectories(folder);
				Files.write(folder.resolve(id + ".zip"), submission);
				LOG.info("Submission {} written to {}", id, folder);
				return id;
			}
			final HttpURLConnection connection = (HttpURLConnection) new URL(submissionUrl).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/zip");
			if (clientVersion != null) {
				connection.setRequestProperty("X-Client-Version", clientVersion);
			}
			try (OutputStream out = connection.getOutputStream()) {
				out.write(submission);
			}
			final int status = connection.getResponseCode();
			if (status / 100 != 2) {
				final InputStream error = connection.getErrorStream();
				final String message = error == null ? "" : new String(error.readAllBytes(), StandardCharsets.UTF_8);
				throw new ReportException("Die Einreichung wurde abgelehnt (" + status + "). " + message.trim());
			}
			final String answer;
			try (InputStream in = connection.getInputStream()) {
				answer = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
			}
			return answer.isEmpty() ? UUID.randomUUID().toString() : answer;
		}
		catch (final ReportException e) {
			throw e;
		}
		catch (final Exception e) {
			throw new ReportException("Die Einreichung an " + submissionUrl + " ist fehlgeschlagen: " + e.getMessage(), e);
		}
	}

	private static byte[] readInputs(final ReportRequest request) throws ReportException {
		final ByteArrayOutputStream data = new ByteArrayOutputStream();
		try {
			for (final DomainDataSource input : request.getInputs()) {
				data.write(Files.readAllBytes(input.getFile().toPath()));
			}
		}
		catch (final IOException e) {
			throw new ReportException("Die Daten der Steuererklärung sind nicht lesbar: " + e.getMessage(), e);
		}
		return data.toByteArray();
	}

	/**
	 * One line per value ({@code path: value}), a heading line per page (top-level group of the data).
	 */
	private static List<String> describe(final byte[] data) throws ReportException {
		final List<String> lines = new ArrayList<>();
		if (data.length == 0) {
			return lines;
		}
		try {
			final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new java.io.ByteArrayInputStream(data)).getDocumentElement();
			for (Node page = root.getFirstChild(); page != null; page = page.getNextSibling()) {
				if (page instanceof Element) {
					lines.add("");
					lines.add("# " + label((Element) page));
					listValues((Element) page, "", lines);
				}
			}
		}
		catch (final Exception e) {
			throw new ReportException("Die Daten der Steuererklärung sind kein gültiges XML: " + e.getMessage(), e);
		}
		return lines;
	}

	private static void listValues(final Element element, final String path, final List<String> lines) {
		boolean hasChildElements = false;
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				hasChildElements = true;
				listValues((Element) child, path + "/" + label((Element) child), lines);
			}
		}
		if (!hasChildElements && !path.isEmpty()) {
			lines.add(path.substring(1) + ": " + element.getTextContent().trim());
		}
	}

	private static String label(final Element element) {
		return element.hasAttribute("index")
				? element.getTagName() + "[" + (Integer.parseInt(element.getAttribute("index")) + 1) + "]"
				: element.getTagName();
	}

	private ReportResource pdf(final String resourceType, final String title, final String modelId, final String code,
			final List<String> lines) throws ReportException {
		try (PDDocument document = new PDDocument()) {
			final List<String> text = new ArrayList<>();
			text.add("# " + title);
			text.add("Modell: " + modelId + (clientVersion != null ? "   Programmversion: " + clientVersion : ""));
			text.add("Erstellt: " + new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date()));
			if (code != null) {
				text.add(code);
			}
			text.addAll(lines);
			PDPageContentStream content = null;
			float y = 0;
			for (final String line : text) {
				if (content == null || y < MARGIN) {
					if (content != null) {
						content.close();
					}
					final PDPage page = new PDPage(PDRectangle.A4);
					document.addPage(page);
					content = new PDPageContentStream(document, page);
					y = page.getMediaBox().getHeight() - MARGIN;
				}
				final boolean heading = line.startsWith("# ");
				content.beginText();
				content.setFont(heading ? PDType1Font.HELVETICA_BOLD : PDType1Font.HELVETICA, heading ? FONT_SIZE + 2 : FONT_SIZE);
				content.newLineAtOffset(MARGIN, y);
				content.showText(printable(heading ? line.substring(2) : line));
				content.endText();
				y -= LEADING;
			}
			content.close();
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			document.save(bytes);
			return new ReportResource(resourceType, "application/pdf", bytes.toByteArray());
		}
		catch (final IOException e) {
			throw new ReportException("Das PDF konnte nicht erstellt werden: " + e.getMessage(), e);
		}
	}

	/**
	 * The text without the characters the standard PDF font can't show (WinAnsi), cut to the width of a line.
	 */
	private static String printable(final String line) {
		final StringBuilder text = new StringBuilder();
		for (final char c : line.toCharArray()) {
			text.append((c >= 32 && c < 127) || (c >= 160 && c < 256) ? c : '?');
		}
		return text.length() > 100 ? text.substring(0, 97) + "..." : text.toString();
	}

	private static String sha256(final byte[] data) {
		try {
			final StringBuilder hex = new StringBuilder();
			for (final byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		}
		catch (final NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
