/*
 * Declares one abstract method per storage operation and adds default methods that are only other
 * names for them. load, save and delete forward to the declaration methods, storeContent and
 * writeBlob to saveBinaryData, and loadContent, readBlob and copyAttachmentContent to
 * loadBinaryData. Implementers write only the abstract methods, so every alias reaches the same
 * code. flush does nothing here.
 */
package com.beltavia.etax.desktop.api.storage;

import com.beltavia.submission.api.model.SubmissionDto;
import com.beltavia.submission.api.model.SubmissionResult;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Storage of tax declarations with their attachments, binary data, Snap.Share requests and submissions.
 * A declaration is addressed by its id, the path of its store.
 */
public interface TaxDeclarationDAO {

	TaxDeclarationDto loadDeclaration(String id);

	void saveDeclaration(TaxDeclarationDto declaration);

	void deleteDeclaration(String id);

	List<TaxDeclarationMetaData> searchDeclarations(TaxDeclarationSearch filter);

	/**
	 * Binary data is keyed by the pair of declaration id and data id, the same pair that
	 * loadBinaryData and deleteBinaryData take.
	 */
	void saveBinaryData(String declId, String dataId, InputStream data);

	/**
	 * Writes the data into the caller's stream instead of returning it, so the caller owns and
	 * supplies the output.
	 */
	void loadBinaryData(String declId, String dataId, OutputStream output);

	void deleteBinaryData(String declId, String dataId);

	void saveAttachment(AttachmentDto data);

	void insertAttachment(AttachmentDto data);

	void deleteAttachment(String declId, String attId);

	List<AttachmentDto> listAttachments(String declId);

	void createSnapshareRequest(String declId, SnapshareRequestDto data);

	void deleteSnapshareRequest(String declId, String reqId);

	/**
	 * Returns the Snap.Share requests stored for one declaration, which removeSnapshareRequest and
	 * deleteSnapshareRequest then address by declaration id and request id.
	 */
	List<SnapshareRequestDto> listSnapshareRequests(String declId);

	void saveSubmission(SubmissionDto submission);

	List<SubmissionDto> listSubmissions(String declId);

	default TaxDeclarationDto load(final String id) {
		return loadDeclaration(id);
	}

	default void save(final TaxDeclarationDto declaration) {
		saveDeclaration(declaration);
	}

	default void delete(final String id) {
		deleteDeclaration(id);
	}

	/**
	 * Every save is written through to the store, so there is nothing left to write.
	 */
	default void flush() {
	}

	default void storeContent(final String declId, final String dataId, final InputStream data) {
		saveBinaryData(declId, dataId, data);
	}

	default void writeBlob(final String declId, final String dataId, final InputStream data) {
		saveBinaryData(declId, dataId, data);
	}

	default void loadContent(final String declId, final String dataId, final OutputStream output) {
		loadBinaryData(declId, dataId, output);
	}

	default void readBlob(final String declId, final String dataId, final OutputStream output) {
		loadBinaryData(declId, dataId, output);
	}

	default void copyAttachmentContent(final String declId, final String dataId, final OutputStream output) {
		loadBinaryData(declId, dataId, output);
	}

	default void deleteContent(final String declId, final String dataId) {
		deleteBinaryData(declId, dataId);
	}

	default List<AttachmentDto> getAttachments(final String declId) {
		return listAttachments(declId);
	}

	default List<AttachmentDto> findAttachments(final String declId) {
		return listAttachments(declId);
	}

	default void addSnapshareRequest(final String declId, final SnapshareRequestDto data) {
		createSnapshareRequest(declId, data);
	}

	default void removeSnapshareRequest(final String declId, final String reqId) {
		deleteSnapshareRequest(declId, reqId);
	}

	default List<SubmissionDto> getSubmissions(final String declId) {
		return listSubmissions(declId);
	}

	/**
	 * The stored submissions, each as {@link SubmissionResult} (seen through any type it implements).
	 */
	@SuppressWarnings("unchecked")
	default <T extends com.beltavia.persistence.model.submission.SubmissionResult> List<T> findSubmissions(final String declId) {
		// Wraps each SubmissionDto in a new SubmissionResult and casts the whole list to List<T>.
		// The cast is unchecked, so a wrong T fails only when an element is read as T, with a
		// ClassCastException. An empty submission list gives an empty list.
		return (List<T>) listSubmissions(declId).stream().map(SubmissionResult::new).collect(Collectors.toList());
	}
}
