/*
 * Builds report-engine requests from the edited declaration data and either opens the generated
 * documents or stores them as a submission. Each public action exports the domain model to a
 * temporary XML file, adds the locale, model id, a task key and JSON for attachment anchors and
 * processing units, runs the report engine and writes the chosen output resource to a file.
 * printOfficial and submit also save a SubmissionResult through the DAO: the generated PDFs and
 * any attachment bundle are written as blobs, their ids go into the result's property map, and the
 * declaration is saved with a new last-modified date. setDataModel and setDeclaration must be
 * called before any action, because every request reads dataModel and the attachment and
 * submission steps read declaration.
 */
package com.beltavia.etax.desktop.editor;

import com.google.gson.Gson;
import com.beltavia.core.attachments2.dto.AnchorFieldInstance;
import com.beltavia.core.attachments2.dto.AnchorFilter;
import com.beltavia.core.attachments2.dto.AnchorInstance;
import com.beltavia.core.attachments2.dto.AttachmentRefInstance;
import com.beltavia.core.attachments2.dto.UnitInstance;
import com.beltavia.core.datamodel.datamodel.PathContext;
import com.beltavia.core.datamodel.export.DatamodelExporter;
import com.beltavia.core.datamodel.export.config.jaxb.Config;
import com.beltavia.core.util.IdGenerator;
import com.beltavia.etax.desktop.api.resource.MessageResourceService;
import com.beltavia.etax.desktop.api.resource.MessageScope;
import com.beltavia.etax.desktop.api.ui.MessageBox;
import com.beltavia.etax.desktop.api.storage.AttachmentDto;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.taxid.TaxDeclarationIdDialog;
import com.beltavia.etax.desktop.tools.FileOpener;
import com.beltavia.etax.desktop.tools.FileUtil;
import com.beltavia.etax.desktop.view.MessageBoxController;
import com.beltavia.submission.model.dto.SubmissionResult;
import com.beltavia.reporting.engine.ReportEngine;
import com.beltavia.reporting.engine.ReportException;
import com.beltavia.reporting.engine.ReportRequest;
import com.beltavia.reporting.engine.ReportResource;
import com.beltavia.reporting.engine.ReportResponse;
import com.beltavia.reporting.engine.support.DomainDataSource;
import com.beltavia.reporting.engine.support.ReportResultAccessor;
import com.install4j.api.update.ApplicationDisplayMode;
import com.install4j.api.update.UpdateCheckRequest;
import com.install4j.api.update.UpdateChecker;
import com.install4j.api.update.UpdateDescriptorEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFCloneUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.pdmodel.PDResources;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Subclasses only decide where the print preview, tax calculation preview and official print files
 * go; request building, engine execution and persistence stay here, and the public actions are
 * final so that order cannot be changed.
 */
public abstract class TaxDeclarationSubmitter {

	private static final Logger LOG = LoggerFactory.getLogger(TaxDeclarationSubmitter.class.getName());

	/**
	 * Stored as the submission mode by buildSubmission when no receipt stream is passed, which is
	 * the printOfficial path.
	 */
	public static final String OFFICIAL_PRINT_MODE = "OFFICIAL_PRINT";

	/**
	 * Stored as the submission mode when a receipt stream is present, which is the submit path.
	 */
	public static final String ONLINE_MODE = "ONLINE";

	/**
	 * This constant and the ones down to SUBMISSIONS_STATUS are keys of the property map that
	 * buildSubmission attaches to the SubmissionResult; keys ending in BlobId hold ids returned by
	 * storeBlob.
	 */
	public static final String SUBMITTED_DECLARATION_BLOB_ID = "SubmittedDeclarationBlobId";

	public static final String SUBMITTED_ATTACHMENTS_BLOB_ID = "SubmittedAttachmentsBlobId";

	public static final String SUBMISSION_RECEIPT_BLOB_ID = "SubmissionReceiptBlobId";

	public static final String SUBMISSION_TAX_CALCULATION_BLOB_ID = "SubmissionTaxCalculationBlobId";

	public static final String SUBMISSIONS_ID = "SubmissionsID";

	public static final String SUBMISSIONS_COUNT = "SubmissionsCount";

	public static final String HASH_CODE_OF_BARCODE_CONTENT = "HashCodeOfBarcodeContent";

	public static final String ATTACHMENTS_SUBMITTED = "AttchmentsSubmitted";

	public static final String ATTACHMENTS_MODE = "AttchmentsMode";

	public static final String SUBMISSIONS_STATUS = "SubmissionsStatus";

	/*
	 * Configured tolerance hours
	 */
	public static final String TRANSFER_TOLERANCE_HOURS_CONFIGURED = "TransferStatusInfo_ToleranceHoursConfigured";

	/*
	 * Hours left in tolerance period
	 */
	public static final String TRANSFER_TOLERANCE_HOURS_LEFT = "TransferStatusInfo_ToleranceHoursLeft";
	
	/**
	 * Compared with each resource's "keyResourceType" property in findTaxCalculationOutput to pick
	 * the optional tax calculation PDF.
	 */
	public static final String TYPE_SUBMISSION_TAX_CALCULATION_OUTPUT = "typeSubmissionTaxCalculationOutput";
	
	/**
	 * Source of every value, message and attachment context used here; set through setDataModel
	 * before any action runs.
	 */
	protected DomainModelEditor dataModel;
	
	/**
	 * Supplies the id under which attachments are read and blobs are written, and is saved again
	 * after each stored submission.
	 */
	private TaxDeclarationDto declaration;

	@Autowired
	private TaxDeclarationDAO taxDeclarationDAO;
	
	@Autowired
	private MessageResourceService messageResourceService; 

	/**
	 * True only when the Spring environment accepts the "dev" profile; it enables the editable
	 * declaration id dialog in submit and the JSON dumps to temporary files.
	 */
	@Value("#{environment.acceptsProfiles(\"dev\")}")
	private boolean devProfileActive;

	@Value("${taxdeclaration.taxYear}")
	private String taxYear;

	@Value("${taxdeclaration.type}")
	private String declarationType;

	@Value("${taxdeclaration.canton}")
	private String cantonCode;

	/**
	 * Number of hours added to the submission date when the engine response carries no
	 * "keySubmissionValidUntil"; it is unboxed into Calendar.add, so it must resolve to a value.
	 */
	@Value("${submission.time.limit}")
	private Integer submissionTimeLimit;

	/**
	 * Id of the domain property on an attachment ref that holds the attachment id; defaults to
	 * "ref" when the property is not configured.
	 */
	@Value("${attachments.fieldRef.id:ref}")
	private String attachmentFieldRefId;

	/**
	 * Joined directly with "updates.xml" in hasUpdateAvailable, so the configured URL needs its
	 * trailing separator.
	 */
	@Value("${application.update.url}")
	private String updateUrl;

	/**
	 * Lazy injection means the engine bean is resolved only when the first report action runs.
	 */
	@Autowired
	@Lazy
	private ReportEngine reportEngine;

	@Autowired
	@Lazy
	private DatamodelExporter datamodelExporter;

	@Autowired
	private MessageBoxController messageBoxController;
	
	@Autowired
	private AttachmentContentProvider attachmentContentProvider;

	public void setDataModel(DomainModelEditor dataModel) {
		this.dataModel = dataModel;
	}
	
	/**
	 * Hands the same declaration to the attachment content provider so both work on one
	 * declaration.
	 */
	public void setDeclaration(TaxDeclarationDto declaration) {
		this.declaration = declaration;
		this.attachmentContentProvider.setDeclaration(declaration);
	}
	
	public String getTaxYear() {
		return taxYear;
	}

	public String getCantonCode() {
		return cantonCode;
	}

	public String getDeclarationType() {
		return declarationType;
	}

	/**
	 * Every call exports the whole domain model into a new temporary file through
	 * createDomainDataSource, so each action works on the data as it is at that moment; a missing
	 * locale is passed as the text "null" by Objects.toString.
	 */
	private ReportRequest buildRequest() throws Exception {
		ReportRequest request = new ReportRequest();
		request.getInputs().add(ReportResultAccessor.createInput(createDomainDataSource()));
		request.getParameters().put("keyLocale", Objects.toString(LocaleContextHolder.getLocale()));
		request.getParameters().put("keyModelId", this.dataModel.getModelName());
		return request;
	}
	
	/**
	 * Errors are only logged; the caller gets no result and no message, and nothing is opened.
	 */
	public final void printPreview() {
		try {
			ReportRequest request = buildRequest();
			request.getParameters().put("keyExecutionTask", "printPreview");
			// Anchors are loaded and described before the processing units are collected; both
			// lists are changed in place before Gson turns them into JSON.
			request.getParameters().put("jsonAttachmentAnchors", toAnchorsJson(loadAnchorInstances()));
			request.getParameters().put("jsonProcessingUnits",
					toProcessingUnitsJson(collectProcessingUnits()));
			ReportResponse response = this.reportEngine.execute(request);
			File file = printPreviewFile();
			// Closing the resource in try-with-resources releases the engine output right after
			// its content is copied.
			try (ReportResource printResource = ReportResultAccessor.getMainOutput(response)) {
				FileUtil.writeToFile(printResource.getContent(), file);
			}
			FileOpener.open(file);
		} catch (Exception e) {
			LOG.warn("Unexpected. Failed to create print preview.", e);
		}
	}
	
	protected abstract File printPreviewFile();
	
	/**
	 * Same flow as printPreview with the "TAX_CALCULATION_PREVIEW" task key and the subclass's own
	 * target file.
	 */
	public final void previewTaxCalculation() {
		try {
			ReportRequest request = buildRequest();
			request.getParameters().put("keyExecutionTask", "TAX_CALCULATION_PREVIEW");
			request.getParameters().put("jsonAttachmentAnchors", toAnchorsJson(loadAnchorInstances()));
			request.getParameters().put("jsonProcessingUnits",
					toProcessingUnitsJson(collectProcessingUnits()));
			ReportResponse reportResponse = this.reportEngine.execute(request);
			File file = taxCalculationPreviewFile();
			try (ReportResource printResource2 = ReportResultAccessor.getMainOutput(reportResponse)) {
				FileUtil.writeToFile(printResource2.getContent(), file);
			}
			FileOpener.open(file);
		} catch (Exception e) {
			LOG.warn("Unexpected. Failed to create print preview.", e);
		}
	}
	
	protected abstract File taxCalculationPreviewFile();
	
	/**
	 * Example: year setting "Y", type "private", canton "zh" and identification 123 give
	 * "Y_PRIVATE_ZH_123.xml"; toRootUpperCase uses the root locale, so the default locale does not
	 * change the letters.
	 */
	protected String buildFileName() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.taxYear);
		builder.append("_");
		builder.append(StringUtils.toRootUpperCase(this.declarationType));
		builder.append("_");
		builder.append(StringUtils.toRootUpperCase(this.cantonCode));
		builder.append("_");
		builder.append(this.dataModel.getValue("/personalData/identification",new PathContext("/")));
		builder.append(".xml");
		return builder.toString();
	}

	/**
	 * The debug output goes to the system temp directory under buildFileName, so a second export
	 * for the same declaration writes to the same file.
	 */
	public final void exportSubmissionDebug() {
		try {
			ReportRequest request = buildRequest();
			request.getParameters().put("keyExecutionTask", "submissionDebug");
			request.getParameters().put("jsonAttachmentAnchors", toAnchorsJson(loadAnchorInstances()));
			request.getParameters().put("jsonProcessingUnits",
					toProcessingUnitsJson(collectProcessingUnits()));
			ReportResponse response = this.reportEngine.execute(request);
			File file = new File(System.getProperty("java.io.tmpdir"), buildFileName());
			file.deleteOnExit();
			try (ReportResource printResource = ReportResultAccessor.getDebugOutput(response)) {
				FileUtil.writeToFile(printResource.getContent(), file);
			}
			FileOpener.open(file);
		} catch (Exception e) {
			LOG.warn("Unexpected. Failed to create print preview.", e);
		}
	}
	
	protected abstract File officialPrintFile();

	/**
	 * Returns false when any step throws; the PDF is opened only after the submission and the
	 * declaration have both been saved.
	 */
	public final boolean printOfficial() {
		try {
			ReportRequest request = buildRequest();
			request.getParameters().put("keyExecutionTask", "officialPrint");
			request.getParameters().put("jsonAttachmentAnchors", toAnchorsJson(loadAnchorInstances()));
			request.getParameters().put("jsonProcessingUnits",
					toProcessingUnitsJson(collectProcessingUnits()));
			ReportResponse reportResponse = this.reportEngine.execute(request);
			File file = File.createTempFile("print_", ".pdf");
			file.deleteOnExit();
			try (ReportResource printResource = ReportResultAccessor.getOfficialPrintOutput(reportResponse)) {
				FileUtil.writeToFile(printResource.getContent(), file);
			}
			File calculationFile = null;
			// The tax calculation output is optional; its close errors are caught and logged
			// inside the finally so they cannot abort the print.
			ReportResource calculationResource = findTaxCalculationOutput(reportResponse);
			if (calculationResource != null) {
				try {
					calculationFile = File.createTempFile("taxCalculation_", ".pdf");
					calculationFile.deleteOnExit();
					FileUtil.writeToFile(calculationResource.getContent(), calculationFile);
	
				} finally {
					try {
						calculationResource.close();
					} catch (Exception e) {
						LOG.warn("unexpected", e);
					}
				}
			}
	
			// Passing null as the receipt stream makes buildSubmission record OFFICIAL_PRINT_MODE.
			taxDeclarationDAO.saveSubmission(buildSubmission(reportResponse, new FileInputStream(file), null,
					calculationFile != null ? new FileInputStream(calculationFile) : null));
			declaration.setLastModified(new Date());
			taxDeclarationDAO.saveDeclaration(declaration);
	
			// The temporary print is copied to the subclass's location only after persistence
			// succeeded, so a failed save leaves no official print opened.
			File officialPrintFile = officialPrintFile();
			FileUtil.copyFile(file, officialPrintFile);
			FileOpener.open(officialPrintFile);
		} catch (Exception e) {
			LOG.warn("Unexpected. Failed to print tax declaration.", e);
			return false;
		}
		return true;
	}
	
	/**
	 * Returns true only after the submission and the declaration are saved; report errors are
	 * shown to the user, other failures are only logged.
	 */
	public final boolean submit() {
		// In dev mode for canton SO the tax declaration id can be edited before submitting
		if (devProfileActive && "SO".equalsIgnoreCase(cantonCode)) {
			// The id is written back before buildRequest runs, so the exported domain data carries
			// the value chosen in the dialog.
			String path = "/personalData/taxDeclarationId";
			PathContext pc = new PathContext("/");
			String tdid = (String) dataModel.getValue("/personalData/taxDeclarationId",pc);
			
			TaxDeclarationIdDialog d = new TaxDeclarationIdDialog(messageBoxController.getParentWindow(), tdid);			
			d.buildDialog();
			d.setLocationRelativeTo(messageBoxController.getParentWindow());
			d.setVisible(true);
			
			dataModel.setValue("/personalData/taxDeclarationId", pc, d.getTaxDeclarationId());
		}
		
		// A newer version only produces a log warning; the submission still goes ahead.
		if (hasUpdateAvailable()) {
			LOG.warn("A newer version of the application is available.");
		}

		try {
			ReportRequest request = buildRequest();
			request.getParameters().put("keyExecutionTask", "submission");
			// Only this task asks the engine to include the attachments.
			request.getParameters().put("keyIncludeAttachments", Boolean.TRUE);
			request.getParameters().put("jsonAttachmentAnchors", toAnchorsJson(loadAnchorInstances()));
			request.getParameters().put("jsonProcessingUnits",
					toProcessingUnitsJson(collectProcessingUnits()));
			ReportResponse reportResponse = this.reportEngine.execute(request);

			File printFile = File.createTempFile("ste_", ".pdf");
			printFile.deleteOnExit();
			try (ReportResource printResource = ReportResultAccessor.getSubmissionOutput(reportResponse)) {
				FileUtil.writeToFile(printResource.getContent(), printFile);
			}

			// A non-null receipt stream passed to buildSubmission makes the mode ONLINE_MODE and
			// stores the receipt as a blob.
			File receiptFile = File.createTempFile("receipt_", ".pdf");
			receiptFile.deleteOnExit();
			try (ReportResource receiptResource = ReportResultAccessor.getReceiptOutput(reportResponse)) {
				FileUtil.writeToFile(receiptResource.getContent(), receiptFile);
			}

			File calculationFile = null;
			ReportResource calculationResource = findTaxCalculationOutput(reportResponse);
			if (calculationResource != null) {
				try {
					calculationFile = File.createTempFile("taxCalculation_", ".pdf");
					calculationFile.deleteOnExit();
					FileUtil.writeToFile(calculationResource.getContent(), calculationFile);

				} finally {
					try {
						calculationResource.close();
					} catch (Exception e) {
						LOG.warn("unexpected", e);
					}
				}
			}

			SubmissionResult result = buildSubmission(reportResponse, new FileInputStream(printFile),
					new FileInputStream(receiptFile), calculationFile != null ? new FileInputStream(calculationFile) : null);
			// buildSubmission wraps any storage failure in IllegalStateException, which lands in
			// the general catch below and returns false.
			taxDeclarationDAO.saveSubmission(result);

			declaration.setLastModified(new Date());
			taxDeclarationDAO.saveDeclaration(declaration);

			return true;
		} catch (ReportException re) {
			LOG.warn("Unexpected. Submission failed.", re);
			String headerText = getMessage("error-notification.message.submission_error");
			String messageText = re.getLocalizedMessage();
			messageText = messageText.replaceAll("\\. ", "\\.\n");
			messageBoxController.showMessage(MessageBox.MessageType.TYPE_ERROR, headerText, messageText, true);
		} catch (Exception e) {
			LOG.warn("Unexpected. Failed to submit tax declaration.", e);
		}
		return false;
	}
	
	/**
	 * Returns the first resource tagged with the tax calculation type, or null when none is
	 * tagged; the caller owns the returned resource and must close it.
	 */
	public static ReportResource findTaxCalculationOutput(ReportResponse response) {
		@SuppressWarnings("unchecked")
		List<ReportResource> reports = (List<ReportResource>) response.getResources();
		for (ReportResource reportResource : reports) {
			if (TYPE_SUBMISSION_TAX_CALCULATION_OUTPUT.equals(reportResource.getProperties().get("keyResourceType"))) {
				return reportResource;
			}
		}
		return null;
	}

	/**
	 * Finds the units marked for "submission" and removes, in place, every attachment ref whose
	 * ref value is missing or names no attachment stored for the declaration; Collectors.toMap
	 * throws IllegalStateException if two attachments share an id.
	 */
	private List<UnitInstance> collectProcessingUnits() {
		List<UnitInstance> unitInstances = this.dataModel.createAttachmentContext().findUnits("submission");
		Map<String, AttachmentDto> idToAttachment = taxDeclarationDAO.getAttachments(declaration.getId()).stream()
				.collect(Collectors.toMap(AttachmentDto::getId, a -> a));

		for (UnitInstance unitInstance : unitInstances) {
			// Removals are gathered first and applied after the loop, because removing from the
			// list while iterating it would throw ConcurrentModificationException.
			List<AttachmentRefInstance> refsToRemove = new ArrayList<>();
			for (AttachmentRefInstance attachmentRef : unitInstance.getAttachmentRefs()) {
				Object refValue = getAttachmentRefValue(attachmentRef);
				if (refValue == null || !idToAttachment.containsKey(refValue)) {
					refsToRemove.add(attachmentRef);
					LOG.warn("Unexpected. getProcessingUnits. Failed to obtain value of 'ref' field for processing unit '{}'. ",unitInstance.getId());
				}
			}
			for (AttachmentRefInstance r : refsToRemove) {
				unitInstance.getAttachmentRefs().remove(r);
			}
		}
		return unitInstances;
	}

	/**
	 * Replaces each ref's "description" key with localized text and adds file name, page count and
	 * blob id from the stored attachment; refs without a ref value or matching attachment are only
	 * logged and keep their other properties.
	 */
	private List<UnitInstance> enrichProcessingUnits(List<UnitInstance> unitInstances) {
		Map<String, AttachmentDto> idToAttachment = taxDeclarationDAO.getAttachments(declaration.getId()).stream()
				.collect(Collectors.toMap(AttachmentDto::getId, a -> a));
		final String descriptionProperty = "description";
		final String descriptionParametersProperty = "descriptionParams";
		final String fileNameProperty = "fileName";
		final String pageCountProperty = "pageCount";
		final String attachmentBlobIdProperty = "attachmentBlobId";
		for (UnitInstance unitInstance : unitInstances) {
			for (AttachmentRefInstance attachmentRef : unitInstance.getAttachmentRefs()) {
				// The description is overwritten in place, so enriching the same list a second
				// time would pass already localized text as the message key.
				String motivation = (String) attachmentRef.getProperties().get(descriptionProperty);
				List<Object> motivationParams = (List<Object>) attachmentRef.getProperties().get(descriptionParametersProperty);
				String localizedMotivation = this.dataModel.getMessage(motivation, motivationParams);
				attachmentRef.getProperties().put(descriptionProperty, localizedMotivation);

				Object refValue = getAttachmentRefValue(attachmentRef);
				if (refValue == null) {
					LOG.warn("Unexpected. Failed to obtain value of 'ref' field for processing unit '{}'. ", unitInstance.getId());
				} else {
					AttachmentDto attachment = idToAttachment.get(refValue);
					if (attachment != null) {
						attachmentRef.getProperties().put(fileNameProperty, attachment.getFileName());
						attachmentRef.getProperties().put(pageCountProperty, attachment.getPageCount());
						attachmentRef.getProperties().put(attachmentBlobIdProperty, attachment.getUuid());
					} else {
						LOG.warn("Unexpected. Failed to obtain attachment for 'ref' '{}'. ", refValue);
					}
				}
			}
		}
		return unitInstances;
	}

	/**
	 * Returns the value of the first domain property whose id equals attachmentFieldRefId, or null
	 * when none matches.
	 */
	private Object getAttachmentRefValue(AttachmentRefInstance attachmentRef) {
		Object refValue = null;

		for (AnchorFieldInstance field : attachmentRef.getDomainProperties()) {
			if (StringUtils.equals(attachmentFieldRefId, field.getId())) {
				refValue = field.getValue();
				break;
			}
		}
		return refValue;
	}

	/**
	 * In the dev profile the JSON is also written to a temporary file that is not deleted; a write
	 * failure there is only logged and the JSON is still returned.
	 */
	private String toProcessingUnitsJson(List<UnitInstance> unitInstances) {

		List<UnitInstance> enriched = enrichProcessingUnits(unitInstances);
		Gson gson = new Gson();
		String json = gson.toJson(enriched);

		if (devProfileActive) {
			try {
				File file = File.createTempFile("processingUnits-", ".json");
				FileUtil.writeString(json, file, "UTF-8");
				LOG.info("Procesing units stored to: " + file.getAbsolutePath());
			} catch (IOException e) {
				LOG.warn("unexpected", e);
			}
		}
		return json;
	}
	
	/**
	 * Each call builds a new attachment context from the data model, so anchors reflect the
	 * current data.
	 */
	private List<AnchorInstance> loadAnchorInstances() {
		return dataModel.createAttachmentContext().findAnchors(new AnchorFilter());
	}

	private String toAnchorsJson(List<AnchorInstance> anchorInstances) {		
		
		List<AnchorInstance> described = applyAnchorDescriptions(anchorInstances);
		Gson gson = new Gson();
		String json = gson.toJson(described);
		
		if (devProfileActive) {
			try {
				File file = File.createTempFile("anchorInstances-", ".json");
				FileUtil.writeString(json, file, "UTF-8");
				LOG.info("Anchor instances stored to: " + file.getAbsolutePath());
			} catch (IOException e) {
				LOG.warn("unexpected", e);
			}
		}
		return json;
	}

	/**
	 * Adds a "description" property produced by the data model to each anchor and returns the same
	 * list, changed in place.
	 */
	private List<AnchorInstance> applyAnchorDescriptions(List<AnchorInstance> anchorInstances) {
		final String descriptionProperty = "description";
		for (AnchorInstance anchorInstance : anchorInstances) {
			String description = this.dataModel.describeAnchor(anchorInstance);
			anchorInstance.getProperties().put(descriptionProperty, description);
		}
		return anchorInstances;
	}

	/**
	 * Builds the submission record and stores every stream as a blob under the declaration; each
	 * stream passed in is closed by storeBlob after writing.
	 */
	private SubmissionResult buildSubmission(ReportResponse response, InputStream printStream,
			InputStream receiptStream, InputStream calculationStream) {
		Map<String, Object> values = new HashMap<>();
		SubmissionResult submission = new SubmissionResult();

		Date submissionDate = ReportResultAccessor.getSubmissionDate(response);
		submission.setDeclarationId(declaration.getId());
		submission.setSubmissionDate(submissionDate);
		submission.setSubmissionMode(receiptStream == null ? OFFICIAL_PRINT_MODE : ONLINE_MODE); // only an official print has no receipt

		// A validity end from the engine wins and brings its tolerance hours along; otherwise the
		// end is computed from the configured time limit.
		Date submissionValidUntil = (Date) response.getParameters().get("keySubmissionValidUntil");
		if (submissionValidUntil != null) {
			submission.setValidUntil(submissionValidUntil);
			values.put(TRANSFER_TOLERANCE_HOURS_CONFIGURED,
					response.getParameters().get(TRANSFER_TOLERANCE_HOURS_CONFIGURED));
			values.put(TRANSFER_TOLERANCE_HOURS_LEFT,
					response.getParameters().get(TRANSFER_TOLERANCE_HOURS_LEFT));
		} else {
			Calendar submissionValidUntilCal = new GregorianCalendar();
			submissionValidUntilCal.setTime(submissionDate);
			// Example: a submission date at 10:00 with a limit of 48 gives a validity end two days
			// later at 10:00.
			submissionValidUntilCal.add(Calendar.HOUR, submissionTimeLimit);
			submission.setValidUntil(submissionValidUntilCal.getTime());
		}


		File attachmentFile = null;
		try {
			// Any failure from here on is logged and rethrown as IllegalStateException, so callers
			// see one exception type.
			submission.setSubmissionCode(ReportResultAccessor.getSubmissionCode(response));
			values.put(SUBMISSIONS_ID, ReportResultAccessor.getSubmissionsId(response));
			// The engine's value is kept unless attachment blob ids are returned, in which case
			// the entry is replaced by true below.
			values.put(ATTACHMENTS_SUBMITTED, ReportResultAccessor.getAttachmentsSubmitted(response));
			values.put(SUBMITTED_DECLARATION_BLOB_ID, storeBlob(printStream, "declaration.pdf"));
			values.put(HASH_CODE_OF_BARCODE_CONTENT, ReportResultAccessor.getBarcodeContentHash(response));
			// ArrayUtils.isEmpty is true for both a null and an empty array, so either case skips
			// bundling.
			if (!ArrayUtils.isEmpty(ReportResultAccessor.getAttachmentBlobIds(response))) {
				String attachmentName = null;
				// The engine's merge flag picks one PDF of all pages or a ZIP with one entry per
				// attachment, and ATTACHMENTS_MODE records which.
				if (ReportResultAccessor.isAttachmentsMerged(response)) {
					attachmentFile = mergeAttachmentsPdf(ReportResultAccessor.getAttachmentBlobIds(response));
					attachmentName = "attachments.pdf";
					values.put(ATTACHMENTS_MODE, "PDF");
				} else {
					attachmentFile = zipAttachments(ReportResultAccessor.getAttachmentBlobIds(response));
					attachmentName = "attachments.zip";
					values.put(ATTACHMENTS_MODE, "ZIP");
				}
				values.put(ATTACHMENTS_SUBMITTED, true);
				values.put(SUBMITTED_ATTACHMENTS_BLOB_ID,
						storeBlob(new FileInputStream(attachmentFile), attachmentName));
			}
			// The count from the response is raised by one for this submission, e.g. 2 becomes 3.
			values.put(SUBMISSIONS_COUNT, ReportResultAccessor.getSubmissionsCount(response) + 1);
			if (receiptStream != null) {
				values.put(SUBMISSION_RECEIPT_BLOB_ID, storeBlob(receiptStream, "receipt.pdf"));
			}
			if (calculationStream != null) {
				values.put(SUBMISSION_TAX_CALCULATION_BLOB_ID, storeBlob(calculationStream, "calculation.pdf"));
			}

			values.put(SUBMISSIONS_STATUS, "READY");

			submission.setProperties(values);
		} catch (Exception e) {
			LOG.warn("Failed to store submission results.", e);
			throw new IllegalStateException("Failed to store submission results.", e);
		} finally {
			if (attachmentFile != null) {
				attachmentFile.delete();
			}
		}
		return submission;
	}

	/**
	 * Exports overridden attributes and dynamic indexes; the XML file is not marked for deletion,
	 * so callers own it.
	 */
	public File exportDomainDataFile() throws Exception {
		Config exportConfig = new Config();
		exportConfig.setExportAttributeOverridden(Boolean.TRUE);
		exportConfig.setExportDynamicIndex(Boolean.TRUE);
		
		File file = File.createTempFile("exportDomainData-", ".xml");
		try (FileOutputStream fos = new FileOutputStream(file)) {
			this.datamodelExporter.export(fos, this.dataModel.getDomainModel(),
					this.dataModel.getDataModel(), exportConfig, null, null);
		}
		return file;
	}

	/**
	 * Each data source wraps a freshly exported file under the name "exportDomainData".
	 */
	private DomainDataSource createDomainDataSource() throws Exception {
		File domainDatamodelFile = exportDomainDataFile();
		return new DomainDataSource(domainDatamodelFile, "exportDomainData");
	}
	
	protected Object getDataModelValue(String path) {
		return dataModel.getValue(path, new PathContext("/"));
	}

	/**
	 * Reads the whole blob into memory, so the returned stream needs no DAO resources once
	 * created.
	 */
	private InputStream loadBlob(String declarationId, String blobReference) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		taxDeclarationDAO.readBlob(declarationId, blobReference, bos);
		return new ByteArrayInputStream(bos.toByteArray());
	}

	/**
	 * Pages are appended in blob order and page order; the mixed memory setting keeps up to 1 MiB
	 * in main memory and moves the rest to temporary files.
	 */
	private File mergeAttachmentsPdf(String[] attachmentBlobIds) throws Exception {
		final String declarationId = declaration.getId();
		File mergedAttachment = null;
		PDDocument mergedDocument = null;
		try {

			MemoryUsageSetting memUsageSetting = MemoryUsageSetting.setupMixed(1024L * 1024L);
			mergedDocument = new PDDocument(memUsageSetting);
			final PDFCloneUtility clone = new PDFCloneUtility(mergedDocument);

			/*
			 * Iterate over attachment blobs
			 */
			for (String attachmentBlobId : attachmentBlobIds) {
				/*
				 * Load attachment blob
				 */
				InputStream is = loadBlob(declarationId, attachmentBlobId);

				PDDocument attachmentDocument = null;
				try {
					/*
					 * Load pdf document
					 */
					attachmentDocument = PDDocument.load(is, memUsageSetting);

					/*
					 * Iterate over page instances
					 */
					PDPageTree pages = attachmentDocument.getPages();
					for (PDPage pdPage : pages) {

						/*
						 * Clone page properties to merged document
						 */
						PDPage page = new PDPage((COSDictionary) clone.cloneForNewDocument(pdPage.getCOSObject()));
						// Crop box, media box and rotation are set explicitly on each cloned page.
						page.setCropBox(pdPage.getCropBox());
						page.setMediaBox(pdPage.getMediaBox());
						page.setRotation(pdPage.getRotation());

						/*
						 * Get page resources
						 */
						PDResources resources = pdPage.getResources();
						// A page without resources gets an empty resource dictionary instead of
						// none.
						if (resources != null) {
							/*
							 * Clone page resources to merged document
							 */
							PDResources clonedResources = new PDResources(
									(COSDictionary) clone.cloneForNewDocument(resources));
							page.setResources(clonedResources);
						} else {
							page.setResources(new PDResources());
						}

						/*
						 * Add cloned page to merged document
						 */
						mergedDocument.addPage(page);
					}

				} finally {
					// The source document can be closed once its pages are cloned, because the
					// clones belong to the merged document.
					IOUtils.closeQuietly(is);
					IOUtils.closeQuietly(attachmentDocument);
				}
			}

			mergedAttachment = File.createTempFile("lastAttachments_", ".pdf");
			mergedAttachment.deleteOnExit();

			/*
			 * Save merged document
			 */
			mergedDocument.save(mergedAttachment);
			mergedDocument.close();
			return mergedAttachment;

		} catch (Exception e) {
			// On any failure the partly written file is removed and the original exception is
			// rethrown unchanged.
			if (mergedAttachment != null) {
				mergedAttachment.delete();
			}
			throw e;
		} finally {
			IOUtils.closeQuietly(mergedDocument);
		}

	}

	/**
	 * Entries are named by position, e.g. three blobs give attachment-1.pdf, attachment-2.pdf and
	 * attachment-3.pdf, since cnt is raised before each name is built.
	 */
	private File zipAttachments(String[] attachmentBlobIds) throws Exception {
		final String declarationId = declaration.getId();
		File zipFile = null;
		try {
			zipFile = File.createTempFile("lastAttachments_", ".zip");
			zipFile.deleteOnExit();
			try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));) {
				int cnt = 0;
				for (String attachmentBlobId : attachmentBlobIds) {
					InputStream is = loadBlob(declarationId, attachmentBlobId);
					cnt++;
					zos.putNextEntry(new ZipEntry("attachment-" + cnt + ".pdf"));
					IOUtils.copy(is, zos);
					zos.closeEntry();
				}
			}
			// The ZIP stream is closed by try-with-resources before the file is returned, so its
			// central directory is written.
			return zipFile;
		} catch (Exception e) {
			if (zipFile != null) {
				zipFile.delete();
			}
			throw e;
		}

	}
	
	

	/**
	 * Each call stores the stream under a newly generated id for the current declaration, closes
	 * the stream with close errors ignored, and returns the id for the property map.
	 */
	private String storeBlob(InputStream is, String filename) {
		String blobId = IdGenerator.generate().toString();
		taxDeclarationDAO.writeBlob(declaration.getId(), blobId, is);
		try { is.close(); } catch (IOException e) {}
		return blobId;
	}
	
	/**
	 * Looks up a message in the client scope, filling the given arguments.
	 */
	protected final String getMessage(String messageId, Object... args) {
		return messageResourceService.getMessage(MessageScope.Client, messageId, args);
	}
	
	/**
	 * Defaults to false; subclasses override it to report official print support.
	 */
	protected boolean supportsOfficialPrint() {
		return false;
	}

	/**
	 * Whether the update descriptor ({@code updates.xml}) at the update URL offers a newer version.
	 */
	protected boolean hasUpdateAvailable() {
		// The check runs unattended without a proxy prompt and with a 10 second connect timeout;
		// any failure counts as no update, so it never stops the caller.
		try {
			UpdateCheckRequest request = new UpdateCheckRequest(updateUrl + "updates.xml")
					.applicationDisplayMode(ApplicationDisplayMode.UNATTENDED).askForProxy(false).connectTimeout(10000);
			UpdateDescriptorEntry possibleUpdate = UpdateChecker.getUpdateDescriptor(request).getPossibleUpdateEntry();
			LOG.info(possibleUpdate != null ? "New version is available: " + possibleUpdate.getNewVersion() : "No updates found.");
			return possibleUpdate != null;
		} catch (Exception e) {
			LOG.warn("Failed to check the availability of new version.", e);
			return false;
		}
	}

}
