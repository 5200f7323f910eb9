// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.session;

import com.beltavia.taxcloud.model.AttachmentInfo;
import com.beltavia.taxcloud.model.DeclarationFilter;
import com.beltavia.taxcloud.model.DeclarationItem;
import com.beltavia.taxcloud.model.DeclarationNode;
import com.beltavia.taxcloud.model.DeclarationOptions;
import com.beltavia.taxcloud.model.SubmissionInfo;
import java.util.List;
import java.util.UUID;

/** Where imported declarations, their attachments and submissions are kept. */
public interface DataSession {

	void createDeclaration(DeclarationNode model, UUID txnTemplate);

	DeclarationNode mergeDeclaration(DeclarationNode source, UUID target, DeclarationOptions options);

	void updateDeclaration(DeclarationNode model, UUID compareToTxnId);

	void refreshDeclaration(DeclarationNode declaration, UUID txnId, boolean dataViewSelected);

	DeclarationNode findDeclaration(UUID domainId, UUID txnTemplate, DeclarationQuery query);

	List<DeclarationItem> listDeclarations(DeclarationFilter filter);

	void notifyProgress(UUID txProcessId, ProgressListener listener);

	SubmissionInfo findSubmission(String submissionId);

	List<SubmissionInfo> listSubmissions(UUID declarationId);

	void saveSubmission(SubmissionInfo submission);

	void deleteSubmission(String submissionId);

	void storeAttachment(AttachmentInfo attachment);

	void removeAttachment(AttachmentInfo attachment);

	List<AttachmentInfo> listAttachments(UUID declarationId);

	AttachmentInfo findAttachment(String attachmentId, UUID domainId);
}
