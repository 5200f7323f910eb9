// Stand-in for the maker's reporting engine (com.beltavia.reporting.engine.support).
package com.beltavia.reporting.engine.support;

import com.beltavia.reporting.engine.ReportResource;
import com.beltavia.reporting.engine.ReportResponse;

import java.util.Date;

/**
 * Reads the inputs and the results of a report task by their keys.
 */
public final class ReportResultAccessor {

	public static final String TYPE_MAIN_OUTPUT = "typeMainOutput";
	public static final String TYPE_DEBUG_OUTPUT = "typeDebugOutput";
	public static final String TYPE_OFFICIAL_PRINT_OUTPUT = "typeOfficialPrintOutput";
	public static final String TYPE_SUBMISSION_OUTPUT = "typeSubmissionSteOutput";
	public static final String TYPE_RECEIPT_OUTPUT = "typeSubmissionReceiptOutput";

	public static final String KEY_SUBMISSION_DATE = "keySubmissionDate";
	public static final String KEY_SUBMISSION_CODE = "keySubmissionCode";
	public static final String KEY_SUBMISSIONS_ID = "keySubmissionId";
	public static final String KEY_SUBMISSIONS_COUNT = "keySubmissionsCount";
	public static final String KEY_ATTACHMENTS_SUBMITTED = "keyAttchmentsSubmitted";
	public static final String KEY_ATTACHMENT_BLOB_IDS = "keySubmittedAttachmentIds";
	public static final String KEY_ATTACHMENTS_MERGED = "keyAttachmentsMerged";
	public static final String KEY_BARCODE_CONTENT_HASH = "keyHashCodeOfBarcodeContent";

	private ReportResultAccessor() {
	}

	public static DomainDataSource createInput(final DomainDataSource dataSource) {
		return dataSource;
	}

	public static ReportResource getMainOutput(final ReportResponse response) {
		return find(response, TYPE_MAIN_OUTPUT);
	}

	public static ReportResource getDebugOutput(final ReportResponse response) {
		return find(response, TYPE_DEBUG_OUTPUT);
	}

	public static ReportResource getOfficialPrintOutput(final ReportResponse response) {
		return find(response, TYPE_OFFICIAL_PRINT_OUTPUT);
	}

	public static ReportResource getSubmissionOutput(final ReportResponse response) {
		return find(response, TYPE_SUBMISSION_OUTPUT);
	}

	public static ReportResource getReceiptOutput(final ReportResponse response) {
		return find(response, TYPE_RECEIPT_OUTPUT);
	}

	public static Date getSubmissionDate(final ReportResponse response) {
		return (Date) response.getParameters().get(KEY_SUBMISSION_DATE);
	}

	public static String getSubmissionCode(final ReportResponse response) {
		return (String) response.getParameters().get(KEY_SUBMISSION_CODE);
	}

	public static String getSubmissionsId(final ReportResponse response) {
		return (String) response.getParameters().get(KEY_SUBMISSIONS_ID);
	}

	public static int getSubmissionsCount(final ReportResponse response) {
		final Object count = response.getParameters().get(KEY_SUBMISSIONS_COUNT);
		return count instanceof Number ? ((Number) count).intValue() : 0;
	}

	public static boolean getAttachmentsSubmitted(final ReportResponse response) {
		return Boolean.TRUE.equals(response.getParameters().get(KEY_ATTACHMENTS_SUBMITTED));
	}

	public static String[] getAttachmentBlobIds(final ReportResponse response) {
		return (String[]) response.getParameters().get(KEY_ATTACHMENT_BLOB_IDS);
	}

	public static boolean isAttachmentsMerged(final ReportResponse response) {
		return Boolean.TRUE.equals(response.getParameters().get(KEY_ATTACHMENTS_MERGED));
	}

	public static String getBarcodeContentHash(final ReportResponse response) {
		return (String) response.getParameters().get(KEY_BARCODE_CONTENT_HASH);
	}

	private static ReportResource find(final ReportResponse response, final String resourceType) {
		for (final ReportResource resource : response.getResources()) {
			if (resourceType.equals(resource.getProperties().get("keyResourceType"))) {
				return resource;
			}
		}
		return null;
	}
}
