/*
 * Adapts the local declaration store to the DataSession calls made while a declaration archive is
 * read or written. One instance holds a single current declaration, a map of blob metadata keyed
 * by blob id, and its own random session id and creation time. On import, createDeclaration saves
 * a new declaration, and storeAttachment and saveSubmission then persist items against that
 * declaration's id. On export, setDeclaration has to come first; listAttachments and
 * listSubmissions then read from the DAO and register blob metadata that later lookups by blob id
 * depend on. Several DataSession methods return null or do nothing.
 */
package com.beltavia.etax.desktop.impex;

import com.beltavia.blob.storage.BlobMetadata;
import com.beltavia.etax.desktop.api.impex.ImportPostProcessor;
import com.beltavia.etax.desktop.api.storage.AttachmentDto;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.submission.api.model.SubmissionResult;
import com.beltavia.taxcloud.session.DataSession;
import com.beltavia.taxcloud.session.DeclarationQuery;
import com.beltavia.taxcloud.session.ProgressListener;
import com.beltavia.taxcloud.model.AttachmentInfo;
import com.beltavia.taxcloud.model.DeclarationFilter;
import com.beltavia.taxcloud.model.DeclarationItem;
import com.beltavia.taxcloud.model.DeclarationNode;
import com.beltavia.taxcloud.model.DeclarationOptions;
import com.beltavia.taxcloud.model.SubmissionInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * internal helper class, used for the import and export of a tax declaration.
 */
class ImportDataSession implements DataSession
{
	//--- creation -------------------------------------------------
	public ImportDataSession( TaxDeclarationDAO taxDeclarationDAO, ImportPostProcessor importPostProcessor)
	{
		// Both collaborators are kept for the whole session; currentDeclaration stays null until
		// setDeclaration or createDeclaration runs, and most methods below dereference it.
		this.taxDeclarationDAO = taxDeclarationDAO;
		this.importPostProcessor = importPostProcessor;
	}

	//--- operations -----------------------------------------------
	/**
	 * returns the dao object, that is used to access the data model and the attachments 
	 * for the tax declaration.
	 * 
	 * @return		the dao object.
	 */
	public TaxDeclarationDAO getDeclarationDao()
	{
		return taxDeclarationDAO;
	}

	/**
	 * returns the data model that is being imported.
	 */
	public TaxDeclarationDto getDeclaration()
	{
		// Null until createDeclaration or setDeclaration has run; after an import it is the
		// declaration that createDeclaration saved.
		return currentDeclaration;
	}

	public void setDeclaration( TaxDeclarationDto dto)
	{
		// The declaration has to be set before saveAttachment, listAttachments, listSubmissions,
		// saveSubmission, storeAttachment or updateDeclaration is called, because each of them
		// reads its id or fields.
		currentDeclaration = dto;
	}

	public void createDeclaration(DeclarationNode model, UUID txnTemplate)
	{
		// The new declaration starts with the node's domain model id and data model and an empty
		// metadata map.
		currentDeclaration = new TaxDeclarationDto();
		currentDeclaration.setDomainModelId( model.getDomainModelId());
		currentDeclaration.setDataModel( model.getDataModel());
		currentDeclaration.setMetaData( new HashMap());
		// The post processor runs before the timestamp is set and the declaration is saved, so any
		// change it makes to the dto is persisted by the save below.
		importPostProcessor.process( currentDeclaration);
		currentDeclaration.setLastModified( new Date());
		taxDeclarationDAO.saveDeclaration( currentDeclaration);

		// The node gets a new random id after the save; that id is not taken from the saved
		// declaration.
		model.setId( UUID.randomUUID());
	}

	public DeclarationNode mergeDeclaration(DeclarationNode source, UUID target, DeclarationOptions options)
	{
		return null;
	}

	/**
	 * creates a declaration node from the current declaration.
	 * 
	 * @param localUserContext	provides the user name.
	 * @return					the declaration node.
	 */
	public DeclarationNode saveAttachment(LocalUserContext localUserContext)
	{
		// The node's id is this session's random id rather than the declaration's own id, so each
		// export gets a fresh id that matches the data-model-id tag on the blob metadata created
		// here.
		DeclarationNode model = new DeclarationNode();
		model.setId( sessionId);
		model.setDomainModelId( currentDeclaration.getDomainModelId());
		// The user name comes from the context; LocalUserContext reads it from the user.name
		// system property.
		model.setUserName( localUserContext.getUserName());
		model.setCreatedAt( currentDeclaration.getCreatedAt());
		model.setLastModified( currentDeclaration.getLastModified());
		model.setDataModel( currentDeclaration.getDataModel());
		model.setMetaData( currentDeclaration.getMetaData());

		return model;
	}

	public void updateDeclaration(DeclarationNode model, UUID compareToTxnId)
	{
		// Only the node's metadata is copied back; its data model is ignored. The declaration is
		// then re-stamped and saved again.
		currentDeclaration.setMetaData( model.getMetaData());
		currentDeclaration.setLastModified(new Date());
		taxDeclarationDAO.saveDeclaration(currentDeclaration);
	}

	public void notifyProgress(UUID txProcessId, ProgressListener listener)
	{
	}

	public DeclarationNode findDeclaration( UUID domainId, UUID txnTemplate, DeclarationQuery q)
	{
		return null;
	}

	public List<DeclarationItem> listDeclarations(DeclarationFilter f)
	{
		return null;
	}

	public SubmissionInfo findSubmission( String submissionId)
	{
		return null;
	}

	/**
	 * lists the submissions that have been performed for the current 
	 * declaration.
	 * 
	 * @param declarationId		not used; the current declaration is 
	 * 							always selected.
	 * @return					all submissions for the declaration.
	 */
	public List<SubmissionInfo> listSubmissions(UUID declarationId)
	{
		// Each stored SubmissionResult is turned back into a SubmissionInfo from its string-keyed
		// property map. A second map is built with the key names that saveSubmission reads, and
		// metadata is registered for each non-blank blob id so that later lookups by blob id find
		// its length.
		List<SubmissionInfo> submissionInfos = new ArrayList<>();
		List<SubmissionResult> stores = taxDeclarationDAO.findSubmissions( currentDeclaration.getId());
		for (SubmissionResult store : stores)
		{
			SubmissionInfo submissionInfo = new SubmissionInfo();
			Map source = store.getProperties();
			// Any of these four blob ids may be absent; each blob is read only when its id is
			// non-blank.
			String submittedDeclarationBlobId = (String)source.get( "SubmittedDeclarationBlobId");
			String submissionReceiptBlobId = (String)source.get( "SubmissionReceiptBlobId");
			String submittedAttachmentsBlobId = (String)source.get( "SubmittedAttachmentsBlobId");
			String submissionTaxCalculationBlobId = (String)source.get( "SubmissionTaxCalculationBlobId");

			submissionInfo.setTimestamp( store.getTimestamp());
			submissionInfo.setValidUntil( store.getValidUntil());
			submissionInfo.setId( store.getId());
			submissionInfo.setDeclarationId( store.getDeclarationId());
			submissionInfo.setSubmissionMode( store.getSubmissionMode());

			submissionInfo.setStatus( (String)source.get( "SubmissionsStatus"));
			submissionInfo.setSubmissionId( (String)source.get( "SubmissionsID"));
			// Boolean.TRUE.equals turns a missing or non-Boolean value into false instead of
			// throwing.
			submissionInfo.setAttachmentsSubmitted( Boolean.TRUE.equals( source.get( "AttchmentsSubmitted")));
			submissionInfo.setAttachmentsMode( (String)source.get( "AttchmentsMode"));
			submissionInfo.setBarcodeHash( (String)source.get( "HashCodeOfBarcodeContent"));
			// Casting to Number accepts any stored numeric type; when the count is absent, the
			// setter is skipped and SubmissionInfo keeps its default.
			Number submissionCount = (Number)source.get( "SubmissionsCount");
			if (submissionCount != null)
			{
				submissionInfo.setSubmissionsCount( submissionCount.intValue());
			}

			submissionInfo.setSubmittedDeclarationBlobId( submittedDeclarationBlobId);
			submissionInfo.setSubmissionReceiptBlobId( submissionReceiptBlobId);
			submissionInfo.setSubmittedAttachmentsBlobId( submittedAttachmentsBlobId);
			submissionInfo.setCreatedBy( store.getCreatedBy());
			submissionInfo.setModifiedBy( store.getModifiedBy());

			// keySubmissionId, keyAttchmentsSubmitted, keyHashCodeOfBarcodeContent,
			// keySubmissionsCount and the Artifacts map are the names saveSubmission reads from
			// getProperties().
			Map submissionInfoSource = new HashMap();
			submissionInfoSource.put( "Status", submissionInfo.getStatus());
			submissionInfoSource.put( "keyAttchmentsSubmitted", submissionInfo.isAttachmentsSubmitted());
			submissionInfoSource.put( "keySubmissionMode", submissionInfo.getSubmissionMode());
			// The list of submitted attachment ids is always exported as an empty array.
			submissionInfoSource.put( "keySubmittedAttachmentIds", new String[]{});
			submissionInfoSource.put( "keyTimestamp", submissionInfo.getTimestamp());
			submissionInfoSource.put( "keySubmissionId", submissionInfo.getSubmissionId());
			submissionInfoSource.put( "keyHashCodeOfBarcodeContent", submissionInfo.getBarcodeHash());
			submissionInfoSource.put( "keySubmissionsCount", submissionInfo.getSubmissionsCount());
			submissionInfoSource.put( "keySubmissionValidUntil", submissionInfo.getValidUntil());

			Map artifacts = new HashMap();
			// The artifacts map holds three entries; the tax calculation blob id reaches the
			// SubmissionInfo only through this map.
			artifacts.put( typeSubmissionSteOutputKey, submittedDeclarationBlobId);
			artifacts.put( typeSubmissionReceiptOutputKey, submissionReceiptBlobId);
			artifacts.put( typeSubmissionTaxCalculationOutputKey, submissionTaxCalculationBlobId);
			submissionInfoSource.put(artifactsKey, artifacts);

			submissionInfo.setProperties( submissionInfoSource);

			// The blob is read fully into memory only to learn its length; if reading fails, the
			// warning is logged and the metadata is still registered, just without a length.
			if (StringUtils.isNotBlank( submittedDeclarationBlobId))
			{
				BlobMetadata metadata = createBlobMetadata();
				metadata.setProperty( "description", "submitedTaxDeclaration");
				metadata.setProperty( "keyresourcetype", typeSubmissionSteOutputKey);

				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try
				{
					taxDeclarationDAO.readBlob( currentDeclaration.getId(), submittedDeclarationBlobId, out);
					out.close();
					metadata.setProperty( "length", out.toByteArray().length);
				}
				catch (IOException ex)
				{
					logger.warn( "unexpected", ex);
				}
				putAttachmentBlob( submittedDeclarationBlobId, metadata);
			}
			if (StringUtils.isNotBlank( submissionReceiptBlobId))
			{
				BlobMetadata metadata = createBlobMetadata();
				metadata.setProperty( "description", "submissionReceipt");
				metadata.setProperty( "keyresourcetype", typeSubmissionReceiptOutputKey);

				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try
				{
					taxDeclarationDAO.readBlob( currentDeclaration.getId(), submissionReceiptBlobId, out);
					out.close();
					metadata.setProperty( "length", out.toByteArray().length);
				}
				catch (IOException ex)
				{
					logger.warn( "unexpected", ex);
				}
				putAttachmentBlob( submissionReceiptBlobId, metadata);
			}
			if (StringUtils.isNotBlank( submittedAttachmentsBlobId))
			{
				BlobMetadata metadata = createBlobMetadata();
				// This blob gets a file name instead of description and type properties: mode
				// "ZIP" gives "attachments.zip", and a null mode gives "attachments.".
				metadata.setFileName( "attachments." + StringUtils.defaultString( submissionInfo.getAttachmentsMode()).toLowerCase());

				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try
				{
					taxDeclarationDAO.readBlob( currentDeclaration.getId(), submittedAttachmentsBlobId, out);
					out.close();
					metadata.setProperty( "length", out.toByteArray().length);
				}
				catch (IOException ex)
				{
					logger.warn( "unexpected", ex);
				}
				putAttachmentBlob( submittedAttachmentsBlobId, metadata);
			}
			if (StringUtils.isNotBlank( submissionTaxCalculationBlobId))
			{
				BlobMetadata metadata = createBlobMetadata();
				metadata.setProperty( "description", "submitedTaxCalculation");
				metadata.setProperty( "keyresourcetype", typeSubmissionTaxCalculationOutputKey);

				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try
				{
					taxDeclarationDAO.readBlob( currentDeclaration.getId(), submissionTaxCalculationBlobId, out);
					out.close();
					metadata.setProperty( "length", out.toByteArray().length);
				}
				catch (IOException ex)
				{
					logger.warn( "unexpected", ex);
				}
				putAttachmentBlob( submissionTaxCalculationBlobId, metadata);
			}

			submissionInfos.add( submissionInfo);
		}

		return submissionInfos;
	}

	/**
	 * stores the submission information, if its status is READY.
	 * 
	 * @param si	the submission information to persist.
	 */
	public void saveSubmission(SubmissionInfo si)
	{
		// Only submissions whose status equals READY, ignoring case, are persisted; any other
		// status, including null, is dropped without notice.
		if ("READY".equalsIgnoreCase( si.getStatus()))
		{
			SubmissionResult submission = new SubmissionResult();
			submission.setDeclarationId( currentDeclaration.getId());
			submission.setTimestamp( si.getTimestamp());
			submission.setValidUntil( si.getValidUntil());
			submission.setSubmissionMode( si.getSubmissionMode());

			Map source = new HashMap();
			source.put( "SubmissionsStatus", si.getStatus());
			source.put( "AttchmentsMode", si.getAttachmentsMode());
			// These reads dereference si.getProperties(), so a submission without a properties map
			// fails here.
			source.put( "SubmissionsID", si.getProperties().get( "keySubmissionId"));
			source.put( "AttchmentsSubmitted", si.getProperties().get( "keyAttchmentsSubmitted"));
			source.put( "HashCodeOfBarcodeContent", si.getProperties().get( "keyHashCodeOfBarcodeContent"));
			source.put( "SubmittedAttachmentsBlobId", si.getSubmittedAttachmentsBlobId());
			source.put( "SubmittedDeclarationBlobId", si.getSubmittedDeclarationBlobId());
			source.put( "SubmissionReceiptBlobId", si.getSubmissionReceiptBlobId());

			// When an Artifacts map is present, its entries replace the blob ids set just above,
			// even with null: an artifacts map without a receipt entry stores a null receipt id.
			Map artifacts = (Map)si.getProperties().get( artifactsKey);
			if (artifacts != null)
			{
				// In OFFICIAL_PRINT mode, compared ignoring case, the declaration blob id comes
				// from the official print entry; every other mode uses the Ste output entry.
				if ( "OFFICIAL_PRINT".equalsIgnoreCase( submission.getSubmissionMode()))
				{
					source.put( "SubmittedDeclarationBlobId", artifacts.get( typeOfficialPrintOutputKey));
				}
				else
				{
					source.put( "SubmittedDeclarationBlobId", artifacts.get( typeSubmissionSteOutputKey));
				}
				source.put( "SubmissionReceiptBlobId", artifacts.get( typeSubmissionReceiptOutputKey));
				source.put( "SubmissionTaxCalculationBlobId", artifacts.get( typeSubmissionTaxCalculationOutputKey));
			}
			// The count is stored as given; listSubmissions later reads it back through Number.
			source.put( "SubmissionsCount", si.getProperties().get( "keySubmissionsCount"));

			if (StringUtils.isAllBlank( si.getAttachmentsMode()))
			{
				// derive the attachments mode from the file name of the submitted attachments blob
				BlobMetadata blobMetadata = attachmentBlobs.get( si.getSubmittedAttachmentsBlobId());
				// The lookup succeeds only if metadata for that blob id was registered earlier in
				// this session through putAttachmentBlob. A filename of "Belege.ZIP" gives ZIP and
				// "scan.pdf" gives PDF; any other ending leaves the blank mode in place.
				if (blobMetadata != null)
				{
					String fileName = blobMetadata.getProperty( "filename");
					if (StringUtils.endsWithIgnoreCase( fileName, ".zip"))
					{
						source.put( "AttchmentsMode", "ZIP");
					}
					else
					if (StringUtils.endsWithIgnoreCase( fileName, ".pdf"))
					{
						source.put( "AttchmentsMode", "PDF");
					}
				}
			}

			submission.setProperties( source);
			taxDeclarationDAO.saveSubmission( submission);
		}
	}

	public void deleteSubmission( String submissionId)
	{
	}

	public void storeAttachment( AttachmentInfo attachmentItem)
	{
		// Attachment properties are read by string key; the thumbnail uuid may be null.
		String thumbUuid = (String)attachmentItem.getProperties().get( "uuidThumbnail");
		// Metadata exists only if this uuid was registered earlier through putAttachmentBlob; when
		// it is missing, the digest step below throws and only logs a warning.
		BlobMetadata blobMetadata = attachmentBlobs.get( attachmentItem.getUuid());

		AttachmentDto attachment = new AttachmentDto();
		attachment.setId( attachmentItem.getId());
		attachment.setDataModelId( currentDeclaration.getId());
		attachment.setUuid( attachmentItem.getUuid());
		attachment.setUuidThumbnail( thumbUuid);
		attachment.setFileName( (String)attachmentItem.getProperties().get( "fileName"));

		// Each optional field has its own try block. A missing value (NullPointerException) or a
		// non-numeric one (ClassCastException) skips only that field and logs a warning, and the
		// attachment is still inserted.
		try
		{
			Number fileSize = (Number)attachmentItem.getProperties().get( "fileSize");
			attachment.setFileSize( fileSize.longValue());
		}
		catch (Exception ex)
		{
			logger.warn( "Unexpected. Unable to extract file size.", ex);
		}

		try
		{
			Number pageCount = (Number)attachmentItem.getProperties().get( "pageCount");
			attachment.setPageCount( pageCount.intValue());
		}
		catch (Exception ex)
		{
			logger.warn( "Unexpected. Unable to extract page count.", ex);
		}

		try
		{
			// The digest is the blob metadata's adler32.checksum property, so it stays unset when
			// the blob was registered without one.
			attachment.setDigest( blobMetadata.getProperty("adler32.checksum"));
		}
		catch (Exception ex)
		{
			logger.warn( "Unexpected. Unable to extract metadata value 'adler32.checksum'.", ex);
		}

		try
		{
			// The thumbnail size is parsed from the length property of the thumbnail's metadata; a
			// missing entry or a non-numeric length raises an exception that is logged, and the
			// size stays unset.
			attachment.setThumbnailSize( Long.valueOf( attachmentBlobs.get( thumbUuid).getProperty("length")));
		}
		catch (Exception ex)
		{
			logger.warn( "Unexpected. Unable to extract thumbnail size.", ex);
		}
		// Every stored attachment is marked as not failed and typed PDF, whatever its file name.
		attachment.setFailed( false);
		attachment.setContentType( "PDF");

		// The attachment is linked to the current declaration through the id set above, so
		// currentDeclaration has to be set first.
		taxDeclarationDAO.insertAttachment( attachment);
	}

	public void removeAttachment( AttachmentInfo attachmentItem)
	{
	}

	/**
	 * lists the attachments of the current declaration and registers 
	 * the metadata of their blobs and thumbnails.
	 * 
	 * @param declarationId	the declaration id set on each attachment.
	 * @return				all attachments of the current declaration.
	 */
	public List<AttachmentInfo> listAttachments( UUID declarationId)
	{
		// For each stored attachment this builds an AttachmentInfo whose property keys match those
		// storeAttachment reads. It also registers two metadata entries, one for the attachment
		// blob and one for its thumbnail.
		List<AttachmentInfo> attachments = new ArrayList<>();
		List<AttachmentDto> attachmentsDto = taxDeclarationDAO.findAttachments( currentDeclaration.getId());
		for (AttachmentDto dto : attachmentsDto)
		{
			AttachmentInfo info = new AttachmentInfo();
			String uuid = dto.getUuid();
			String thumbUuid = dto.getUuidThumbnail();

			// The stored id has to be a UUID string; otherwise UUID.fromString throws and the
			// whole listing aborts.
			info.setAttachmentId( UUID.fromString( dto.getId()));
			// The given declaration id is copied as it is; exportDeclaration passes null.
			info.setDeclarationId( declarationId);
			info.setId( dto.getId());
			info.setUuid( uuid);

			Map source = new HashMap();
			source.put( "uuidThumbnail", thumbUuid);
			source.put( "fileName", dto.getFileName());
			// Sizes are stored as doubles; storeAttachment reads them through Number, so 2048
			// becomes 2048.0 and is turned back into 2048.
			source.put( "fileSize", (double)dto.getFileSize());
			source.put( "pageCount", (double)dto.getPageCount());
			info.setProperties( source);

			BlobMetadata blobMetadata = createBlobMetadata();
			blobMetadata.setFileName( dto.getFileName());
			blobMetadata.setProperty( "content-type", "application/pdf");
			blobMetadata.setProperty( "length", dto.getFileSize());
			blobMetadata.setProperty( "page-count", dto.getPageCount());
			putAttachmentBlob( uuid, blobMetadata);

			BlobMetadata thumbMetadata = createBlobMetadata();
			thumbMetadata.setFileName( dto.getFileName() + ".thumb");
			thumbMetadata.setProperty( "thumb-source-domain", "attachment");
			// Thumbnail width and height are fixed at "0", and every thumbnail carries the same
			// created-at value, the session's creation time.
			thumbMetadata.setProperty( "width", "0");
			thumbMetadata.setProperty( "height", "0");
			thumbMetadata.setProperty( "created-at", createdAt);

			ByteArrayOutputStream thumbOutputStream = new ByteArrayOutputStream();
			try
			{
				// The thumbnail is read fully only to get its length; on failure the metadata is
				// still registered without a length, so a later thumbnail size lookup in
				// storeAttachment fails and logs a warning.
				taxDeclarationDAO.readBlob( currentDeclaration.getId(), thumbUuid, thumbOutputStream);
				thumbOutputStream.close();
				thumbMetadata.setProperty( "length", thumbOutputStream.toByteArray().length);
			}
			catch (IOException ignore)
			{
				logger.warn( "unexpected", ignore);
			}
			putAttachmentBlob( thumbUuid, thumbMetadata);

			attachments.add( info);
		}

		return attachments;
	}

	public AttachmentInfo findAttachment( String attachmentId, UUID domainId)
	{
		return null;
	}

	public void refreshDeclaration(DeclarationNode declaration, UUID txnId, boolean dataViewSelected)
	{
	}

	public Map<String,BlobMetadata> getAttachmentBlobs()
	{
		// The live map is returned, so callers see and can change the same entries that
		// storeAttachment and saveSubmission look up.
		return attachmentBlobs;
	}

	public void putAttachmentBlob( String blobId, BlobMetadata blobMetadata)
	{
		// A second put for the same blob id replaces the earlier metadata.
		attachmentBlobs.put( blobId, blobMetadata);
	}

	//--- internals ------------------------------------------------
	/**
	 * creates the metadata for a new blob within the store.
	 * 
	 * @return	the metadata, carrying the id of this session.
	 */
	private BlobMetadata createBlobMetadata()
	{
		BlobMetadata blobMetadata = new BlobMetadata();
		// Every metadata entry is tagged with this session's id, the same id saveAttachment gives
		// the exported node.
		blobMetadata.setProperty( "data-model-id", sessionId.toString());
		return blobMetadata;
	}

	/**
	 * dao used to access persisted attachments and persisted 
	 * data models.
	 */
	private TaxDeclarationDAO taxDeclarationDAO;

	/**
	 * used for post-processing the imported data.
	 */
	private ImportPostProcessor importPostProcessor;

	/**
	 * the data model for the declaration.
	 */
	private TaxDeclarationDto currentDeclaration;

	/**
	 * hold all attachment metadata.
	 */
	private Map<String,BlobMetadata> attachmentBlobs = new HashMap<>();

	/**
	 * references the current import or export session.
	 */
	private UUID sessionId;

	/**
	 * the timestamp of the creation of the data.
	 */
	private Date createdAt;

	{
		// The instance initializer runs before the constructor body, so each session gets its own
		// id and creation time.
		sessionId = UUID.randomUUID();
		createdAt = new Date();
	}

	/**
	 * The artifact key names below are shared by the maps that listSubmissions builds and
	 * saveSubmission reads.
	 */
	public static final String artifactsKey = "Artifacts";

	public static final String typeSubmissionSteOutputKey = "typeSubmissionSteOutput";
	public static final String typeOfficialPrintOutputKey = "typeOfficialPrintOutput";
	public static final String typeSubmissionReceiptOutputKey = "typeSubmissionReceiptOutput";
	public static final String typeSubmissionTaxCalculationOutputKey = "typeSubmissionTaxCalculationOutput";

	private static final String checksumMetaKey = "adler32.checksum"; 

	private static final Logger logger = LoggerFactory.getLogger(ImportDataSession.class.getName());
}
