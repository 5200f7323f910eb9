/*
 * Manages the attachments of the current tax declaration in the desktop editor. It lets the user
 * pick files, turns images into PDFs and checks each result against configured limits. Accepted
 * files are stored, with a rendered thumbnail, through the DAO. Each stored file is then linked
 * into the domain model by sending element-insert and value-update page requests through a
 * RequestCallback. Anchor queries all run through listAnchors, and the counting and cleanup
 * methods build on its result with listAttachmentTiles. A background ReceiverThread polls the
 * snapshare service and passes received files to saveAttachment. setContext must run first,
 * because nearly every method reads the editor and declaration it sets.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.core.attachment2.definition.jaxb.EnumModality;
import com.beltavia.core.attachments2.context.IAttachmentContext;
import com.beltavia.core.attachments2.dto.AnchorField;
import com.beltavia.core.attachments2.dto.AnchorFilter;
import com.beltavia.core.attachments2.dto.AnchorInstance;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.datamodel.datamodel.PathContext;
import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.DerivedExpression;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.etax.desktop.api.ui.MessageBox;
import com.beltavia.etax.desktop.api.request.AnswerRequest;
import com.beltavia.etax.desktop.api.request.DeleteAttachmentRequest;
import com.beltavia.etax.desktop.api.request.ElementScopeOperation;
import com.beltavia.etax.desktop.api.request.PageRequest;
import com.beltavia.etax.desktop.api.request.RequestCallback;
import com.beltavia.etax.desktop.api.request.ScopeRefresh;
import com.beltavia.etax.desktop.api.request.ScopeValueUpdate;
import com.beltavia.etax.desktop.api.resource.ResourceProvider;
import com.beltavia.etax.desktop.api.snapshare.SnapshareService;
import com.beltavia.etax.desktop.api.storage.AttachmentDto;
import com.beltavia.etax.desktop.api.storage.SnapshareRequestDto;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.api.storage.ThumbnailDto;
import com.beltavia.etax.desktop.editor.consistency.AttachmentPaths;
import com.beltavia.etax.desktop.editor.consistency.AttachmentTile;
import com.beltavia.etax.desktop.editor.consistency.SnapshareTile;
import com.beltavia.etax.desktop.editor.consistency.ThumbnailTile;
import com.beltavia.etax.desktop.tools.FileHelper;
import com.beltavia.etax.desktop.tools.ImageConverter;
import com.beltavia.etax.desktop.tools.PdfPageResizer;
import com.beltavia.etax.desktop.tools.ThumbnailRenderer;
import com.beltavia.etax.desktop.view.MessageBoxController;
import com.beltavia.pdf.tools.cleaner.PdfCleaner;
import com.beltavia.pocket.jreceiver.model.DownloadFileBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Component;

/**
 * Spring singleton, so one instance shares its configured limits, its editor context and its
 * single receiver thread with every caller; a later setContext call changes the context for all of
 * them.
 */
@Component
@Scope("singleton")
public class AttachmentHelper {
    private static final Logger LOG = LoggerFactory.getLogger(AttachmentHelper.class.getName());
    /**
     * Preferences key under which chooseFiles remembers the last folder the user approved, so the
     * next dialog opens there.
     */
    private static final String FOLDER_PREF_KEY = "attachments-folder";
    /**
     * Tag written on every AttachmentDto that saveAttachment creates; files reach saveAttachment
     * only after preprocess, and the later checks load that output with PDFBox as a PDF.
     */
    public static final String PDF_CONTENT_TYPE = "PDF";

    /**
     * Pause used by the receiver thread while it is stopped: 30 * 1000 ms is 30 seconds between
     * checks of the running flag, unless wakeUp interrupts the sleep.
     */
    private static final long RECEIVE_RETRY_DELAY_MS = 30 * 1000;

    @Value("#{environment.acceptsProfiles(\"dev\")}")
    private boolean devProfileActive;

    /**
     * When false, checkDuplicate rejects any file whose MD5 digest matches a stored attachment's
     * digest.
     */
    @Value("${attachments.allowDuplicates:true}")
    private boolean allowDuplicates;
    /**
     * Per-file limit in the KB unit of bytesToKb, compared with '>'. With the default of 20000, a
     * file of 20,480,000 bytes gives exactly 20000 and passes, while 20,481,024 bytes gives 20001
     * and is rejected.
     */
    @Value("${attachments.maxFileSize:20000}")
    private int maxFileSize;
    /**
     * Limit in KB on the sum of the new file and all stored attachments; -1 turns the check off.
     */
    @Value("${attachments.maxOverallSize:-1}")
    private int maxOverallSize;
    /**
     * Most pages a single PDF may have after preprocessing; checkPageCount compares with '>', so
     * exactly 100 pages passes by default.
     */
    @Value("${attachments.maxPageCount:100}")
    private int maxPageCount;
    /**
     * Limit used by checkFileCount against the number of stored attachments; -1 turns the check
     * off.
     */
    @Value("${attachments.maxFilesCount:-1}")
    private int maxFilesCount;

    /**
     * Passed to ImageConverter for images, and also makes PDFs go through
     * PdfPageResizer.toPortrait in preprocess.
     */
    @Value("${attachments.convertToPortrait:false}")
    private boolean convertToPortrait;
    /**
     * When true, non-image files are loaded, cleaned and replaced by the PdfCleaner result before
     * any other step.
     */
    @Value("${attachments.usePdfCleaner:false}")
    private boolean usePdfCleaner;

    /**
     * Field id whose presence on an inactive anchor makes listOptionalAnchors include that anchor;
     * findInactiveField looks it up.
     */
    @Value("${attachments.optionalInactiveState.id:optionalInactiveState}")
    private String optionalInactiveStateId;


    /**
     * Root node where the last chosen attachment folder is kept between sessions.
     */
    @Autowired
    private Preferences appPrefsRoot;

    @Autowired
    private TaxDeclarationDAO taxDeclarationDAO;

    @Autowired
    private ResourceProvider resourceProvider;

    /**
     * Set only by setContext and null before it; saving, deleting and tile listing call through it
     * without a null check.
     */
    private DomainModelEditor domainModelEditor;
    /**
     * The declaration whose id keys every DAO call; the receiver thread rereads this field on each
     * pass, so a new context moves it to the new document.
     */
    private TaxDeclarationDto taxDeclaration;

    /**
     * Executor that runs request batches from saveAttachment and the receiver start-up in
     * scheduleReceive, off the caller's thread.
     */
    @Autowired
    @Qualifier("controller")
    private TaskExecutor taskExecutor;

    @Autowired
    private MessageBoxController messageBoxController;

    @Autowired
    private SnapshareService snapshareService;
    /**
     * Created lazily by the first scheduleReceive call that finds a declaration, then reused; it
     * is never replaced.
     */
    private ReceiverThread receiver;

    /**
     * Must run before the counting, listing, saving and deleting methods, since they all
     * dereference these two fields.
     */
    public void setContext(DomainModelEditor domainModelEditor, TaxDeclarationDto taxDeclaration) {
        this.domainModelEditor = domainModelEditor;
        this.taxDeclaration = taxDeclaration;
    }

    /**
     * Counts all anchor instances of the given modality that have no attachments.
     *
     * @param modality the kind of anchors to consider
     * @return the number of anchor instances without attachments
     */
    public int countWithoutAttachments(EnumModality modality) {
        // Only enabled active anchors are visited, because fetchDisabled is false. An anchor
        // counts as empty when countAttachments finds no stored attachment, even if a snapshare
        // transfer is still pending for it.
        int counter = 0;
        for (AnchorInstance anchorInstance : listActiveAnchors(modality, false)) {
            int count = countAttachments(anchorInstance);
            if (count == 0)
                counter += 1;
        }
        return counter;
    }


    /**
     * Counts enabled active anchors of the modality that hold at least one stored attachment. For
     * example, anchors with 0, 2 and 1 attachments give 2.
     */
    public int countEnabledWithAttachments(EnumModality modality) {
        int counter = 0;
        for (AnchorInstance anchorInstance : listActiveAnchors(modality, false)) {
            int count = countAttachments(anchorInstance);
            if (anchorInstance.isEnabled() && count > 0)
                counter += 1;
        }
        return counter;
    }

    /**
     * Counts the number of real attachments on the given anchor instance
     *
     * @param anchorInstance the anchor instance to inspect
     * @return the number of attachments
     */
    public int countAttachments(AnchorInstance anchorInstance) {
        // listAttachmentTiles returns stored attachments and pending snapshare placeholders
        // together; only AttachmentTile instances are counted here.
        List<ThumbnailTile> tiles = listAttachmentTiles(anchorInstance.getDomainPath(), anchorInstance.getScopeId());
        int count = 0;
        for (ThumbnailTile thumbnailTile : tiles) {
            if (thumbnailTile instanceof AttachmentTile) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Non-static inner class because its constructor needs the outer resourceProvider. It accepts
     * directories, PDFs and every image format ImageIO can read except an exclusion list.
     */
    public class AttachmentFileFilter extends FileFilter {
        private String pdfExtension = ".pdf";
        /**
         * Field initializers run before the constructor body, so the extension list is ready when
         * the description is built.
         */
        private String[] extensions = loadExtensions();
        private String description;

        /**
         * The description becomes the localized text followed by the patterns, for example
         * "(*.pdf; *.png; *.jpg)". Image order follows the HashSet and is not fixed.
         */
        public AttachmentFileFilter() {
            description = resourceProvider.getMessage("AttachmentsManager.FileFilterDescription.text", null);
            description += " (*" + pdfExtension;
            for (String extension : extensions) {
                description += "; *" + extension;
            }
            description += ")";
        }

        @Override
        public boolean accept(File file) {
            // Directories must be accepted or the chooser would not let the user browse into them.
            if (file.isDirectory()) {
                return true;
            }
            // Case-insensitive suffix match on the full path, so "SCAN.PDF" is accepted too.
            if (StringUtils.endsWithIgnoreCase(file.getAbsolutePath(), pdfExtension)) {
                return true;
            }
            for (int i = 0; i < extensions.length; i++) {
                if (StringUtils.endsWithIgnoreCase(file.getAbsolutePath(), extensions[i])) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String getDescription() {
            return description;
        }

        private String[] loadExtensions() {
            // Format names removed even when an ImageIO reader for them is installed; matching
            // ignores case.
            String[] excluded = new String[]{"PCX", "RAW", "jbig2", "PNM", "JPEG 2000", "JPEG2000"};

            String[] names = ImageIO.getReaderFormatNames();
            Set<String> result = new HashSet<String>();

            for (String string : names) {
                boolean shouldAdd = true;
                for (String exclusion : excluded) {
                    if (exclusion.equalsIgnoreCase(string)) {
                        shouldAdd = false;
                        break;
                    }
                }

                if (shouldAdd) {
                    // Names are lowercased and prefixed with a dot. The set merges reader names
                    // that differ only in case, such as "JPG" and "jpg", into one ".jpg".
                    result.add("." + string.toLowerCase());
                }
            }
            return result.toArray(new String[0]);
        }
    }


    /**
     * Opens a multi-select dialog in the remembered folder; when no folder is stored, the chooser
     * uses its default directory. It returns null on cancel, so callers must check before passing
     * the result to filterValidFiles.
     */
    public File[] chooseFiles(JFrame owner) {
        JFileChooser chooser = new JFileChooser(appPrefsRoot.get(FOLDER_PREF_KEY, null));
        chooser.setDialogTitle(resourceProvider.getMessage("AttachmentsManager.OpenFileTitle.text", null));
        chooser.setApproveButtonText(resourceProvider.getMessage("AttachmentsManager.ButtonInsert.text", null));
        chooser.setFileFilter(new AttachmentFileFilter());
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setMultiSelectionEnabled(true);

        if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
            // The folder is saved only when the user approves, so a cancelled dialog keeps the
            // previous preference.
            appPrefsRoot.put(FOLDER_PREF_KEY, chooser.getCurrentDirectory().getAbsolutePath());
            return chooser.getSelectedFiles();
        }
        return null;
    }

    /**
     * Returns preprocessed files, which may differ from the chosen originals, for example
     * converted images or cleaned PDFs. Null entries are skipped. A file whose preprocessing
     * throws gets an error message and is left out.
     */
    public List<File> filterValidFiles(JFrame owner, File[] files) {
        List<File> result = new ArrayList<File>();
        for (File file : files) {
            File preprocessedFile = null;

            if (file != null) {
                try {
                    preprocessedFile = preprocess(file);
                } catch (Exception ex) {
                    String msg = MessageFormat.format(
                            resourceProvider.getMessage("AttachmentsManager.FileUnknownError.text", null), file.getName());
                    messageBoxController.showMessage(MessageBox.MessageType.TYPE_ERROR, resourceProvider.getMessage("AttachmentsManager.ErrorTitle.text", null), msg);
                }
                // '&&' stops at the first failing check, so the user sees only that check's
                // message. The count and overall-size checks read only attachments already stored
                // through the DAO, so files accepted earlier in the same call are not counted.
                if (preprocessedFile != null &&
                        checkSize(preprocessedFile) &&
                        checkPageCount(preprocessedFile) &&
                        checkPageSizes(preprocessedFile) &&
                        checkDuplicate(preprocessedFile) &&
                        checkFileCount(preprocessedFile) &&
                        checkOverallSize(preprocessedFile)) {
                    result.add(preprocessedFile);
                }
            }
        }
        return result;
    }

    /**
     * Stores content, thumbnail and record, then links the attachment into the domain model. Any
     * exception is logged and swallowed, so the callback never runs and whatever was already
     * stored stays.
     */
    public void saveAttachment(String domainPath, DataModel scopeId, File processedFile, RequestCallback callback, boolean isAnswer) {
        try {
            String docId = taxDeclaration.getId();
            // The thumbnail is rendered before anything is stored, so a rendering failure leaves
            // the DAO untouched.
            ThumbnailDto thumbnail = createThumbnail(processedFile);

            AttachmentDto attachmentDto = new AttachmentDto();
            attachmentDto.setDataModelId(docId);
            attachmentDto.setUuid(UUID.randomUUID().toString());
            attachmentDto.setUuidThumbnail(thumbnail.getUuid());
            attachmentDto.setFileName(processedFile.getName());
            attachmentDto.setFileSize(bytesToKb(processedFile.length()));
            attachmentDto.setPageCount(countPages(processedFile));
            // Stored as colon-separated uppercase hex, the same form checkDuplicate computes for
            // new files.
            attachmentDto.setDigest(toHex(computeMd5(processedFile)));
            attachmentDto.setThumbnailSize(thumbnail.getSize());
            attachmentDto.setFailed(false);
            attachmentDto.setContentType(PDF_CONTENT_TYPE);

            // Both binary contents are written before the record that refers to them by UUID.
            taxDeclarationDAO.storeContent(docId, attachmentDto.getUuid(), new FileInputStream(processedFile));
            taxDeclarationDAO.storeContent(docId, thumbnail.getUuid(), new ByteArrayInputStream(thumbnail.getContent()));
            taxDeclarationDAO.saveAttachment(attachmentDto);

            // AttachmentPaths derives, from the collection path, the attribute that holds each
            // element's attachment id; listAttachmentTiles and deleteAttachment read that same
            // attribute.
            String attributePath = AttachmentPaths.attributePath(domainPath);
            DerivedExpression collection = (DerivedExpression) domainModelEditor.getDomainModel().findEntity(domainPath);
            Attribute attribute = (Attribute) domainModelEditor.getDomainModel().findEntity(attributePath);
            ElementScopeOperation insert = ElementScopeOperation.insertNew(collection, scopeId);
            ScopeValueUpdate update = new ScopeValueUpdate(attribute, null, attachmentDto.getId());

            // The batch always has the element insert before the value update; isAnswer, true when
            // called from the receiver thread, appends an AnswerRequest after them.
            taskExecutor.execute(() -> {
                List<PageRequest> requests = new ArrayList<>();
                requests.add(insert);
                requests.add(update);
                if (isAnswer) {
                  requests.add(new AnswerRequest());
                }
                callback.executeRequests(requests);
            });
        } catch (Exception e) {
            LOG.warn("Unexpected. Failed to save attachment.", e);
        }
    }

    /**
     * The mode depends on the request: a non-blank key names a pending snapshare request;
     * otherwise the label is the attachment id, the tag the collection path and the scope the
     * parent scope.
     */
    public void deleteAttachment(DeleteAttachmentRequest request, RequestCallback callback) {
        String docId = taxDeclaration.getId();

        if (org.apache.commons.lang3.StringUtils.isNotBlank(request.getKey())) {
            // snapshare request
            SnapshareRequestDto snapshareRequestDto = null;

            // Request ids match without regard to case; the first match wins. An unknown key does
            // nothing and sends no request.
            for (SnapshareRequestDto dto : taxDeclarationDAO.listSnapshareRequests(docId)) {
                if (dto.getRequestId().equalsIgnoreCase(request.getKey())) {
                    snapshareRequestDto = dto;
                    break;
                }
            }

            if (snapshareRequestDto != null) {

                String requestId = snapshareRequestDto.getRequestId();
                // The local record is removed before the service is told to cancel. A ScopeRefresh
                // on the collection in the stored scope then rebuilds the view without the pending
                // tile.
                taxDeclarationDAO.deleteSnapshareRequest(docId, requestId);
                snapshareService.cancelRequest(docId, requestId);

                Expression collection = domainModelEditor.findExpression(snapshareRequestDto.getDomainPath());
                DataReference attributeWrapper = new DataReference(new PathContext(snapshareRequestDto.getScopeId()), collection.getId());
                List<PageRequest> requests = Arrays.asList(new ScopeRefresh(attributeWrapper));
                callback.executeRequests(requests);
            }
        } else {
            // Every stored attachment whose id matches the label loses its record and both
            // contents. Then the element whose attribute holds that id is deleted. If no element
            // refers to it, the files are still removed but no request is sent.
            for (AttachmentDto attachmentDto : taxDeclarationDAO.listAttachments(docId)) {
                if (attachmentDto.getId().equalsIgnoreCase(request.getLabel())) {
                    removeAttachmentFiles(docId, attachmentDto);

                    ElementScopeOperation removeOperation = null;
                    String path = AttachmentPaths.attributePath(request.getTag());

                    // Only the first element scope referring to the label is deleted, because the
                    // loop breaks after building the operation.
                    for (DataModel scopeId : domainModelEditor.listElementScopes(request.getTag(), (DataModel) request.getScope())) {
                        String attachmentReferenceId = (String) domainModelEditor.getValue(path, scopeId);
                        if (request.getLabel().equalsIgnoreCase(attachmentReferenceId)) {
                            DerivedExpression collection = (DerivedExpression) domainModelEditor.getDomainModel().findEntity(request.getTag());
                            removeOperation = ElementScopeOperation.delete(collection, request.getScope(), scopeId);
                            break;
                        }
                    }

                    if (removeOperation != null) {
                        callback.executeRequests(Arrays.asList(removeOperation));
                    }
                }
            }
        }
    }

    /**
     * Removes the record and both stored contents, main file and thumbnail, keyed by the UUIDs the
     * DTO carries.
     */
    private void removeAttachmentFiles(String docId, AttachmentDto attachmentDto) {
        taxDeclarationDAO.deleteAttachment(docId, attachmentDto.getId());
        taxDeclarationDAO.deleteContent(docId, attachmentDto.getUuid());
        taxDeclarationDAO.deleteContent(docId, attachmentDto.getUuidThumbnail());
    }

    /**
     * Sizes use the truncated KB of bytesToKb. The message receives the file name, its KB size and
     * the limit, in that order.
     */
    private boolean checkSize(File file) {
        if (bytesToKb(file.length()) > maxFileSize) {
            String msg = MessageFormat.format(
                    resourceProvider.getMessage("AttachmentsManager.FileIsTooBig.text", null), file.getName(), bytesToKb(file.length()), maxFileSize);
            messageBoxController.showMessage(MessageBox.MessageType.TYPE_ERROR, resourceProvider.getMessage("AttachmentsManager.ErrorTitle.text", null), msg);
            return false;
        } else {
            return true;
        }
    }

    /**
     * PDFBox is told to buffer through temporary files only, so large documents are not held in
     * memory. A file PDFBox cannot load is reported as an unknown error and rejected.
     */
    private boolean checkPageCount(File file) {
        int pageCount;
        try (PDDocument doc = PDDocument.load(file, MemoryUsageSetting.setupTempFileOnly())) {
            pageCount = doc.getNumberOfPages();
        } catch (IOException ex) {
            String msg = MessageFormat.format(
                    resourceProvider.getMessage("AttachmentsManager.FileUnknownError.text", null), file.getName());
            messageBoxController.showMessage(MessageBox.MessageType.TYPE_ERROR, resourceProvider.getMessage("AttachmentsManager.ErrorTitle.text", null), msg);
            return false;
        }

        if (pageCount > maxPageCount) {
            String msg = MessageFormat.format(
                    resourceProvider.getMessage("AttachmentsManager.FileHasTooManyPages.text", null), file.getName(), pageCount,
                    maxPageCount);
            messageBoxController.showMessage(MessageBox.MessageType.TYPE_ERROR, resourceProvider.getMessage("AttachmentsManager.ErrorTitle.text", null), msg);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks each page's crop box against A3 in either orientation: the longer side against A3
     * height and the shorter side against A3 width, both rounded up. A3 in points rounds up to 842
     * by 1191, so a landscape A3 page passes and a 1200 by 800 page fails on its long side. The
     * first oversized page ends the scan.
     */
    private boolean checkPageSizes(File pdfDocument) {
        boolean oversizedPageFound = false;
        double a3MaxWidth = Math.ceil(PDRectangle.A3.getWidth());
        double a3MaxHeight = Math.ceil(PDRectangle.A3.getHeight());
        try (PDDocument doc = PDDocument.load(pdfDocument, MemoryUsageSetting.setupTempFileOnly())) {
            for (Iterator iterator = doc.getPages().iterator(); iterator.hasNext(); ) {
                PDPage pdfPage = (PDPage) iterator.next();
                PDRectangle pageRect = pdfPage.getCropBox();
                double maxPageDimension = Math.max(pageRect.getHeight(), pageRect.getWidth());
                double minPageDimension = Math.min(pageRect.getHeight(), pageRect.getWidth());

                if (a3MaxHeight < Math.ceil(maxPageDimension) || a3MaxWidth < Math.ceil(minPageDimension)) {
                    oversizedPageFound = true;
                    break;
                }
            }
        } catch (IOException ex) {
            String msg = MessageFormat.format(
                    resourceProvider.getMessage("AttachmentsManager.FileUnknownError.text", null), pdfDocument.getName());
            messageBoxController.showMessage(MessageBox.MessageType.TYPE_ERROR, resourceProvider.getMessage("AttachmentsManager.ErrorTitle.text", null), msg);
            return false;
        }

        if (oversizedPageFound) {
            String msg = MessageFormat.format(
                    resourceProvider.getMessage("AttachmentsManager.FileHasOversizedPages.text", null), pdfDocument.getName());
            messageBoxController.showMessage(MessageBox.MessageType.TYPE_ERROR, resourceProvider.getMessage("AttachmentsManager.ErrorTitle.text", null), msg);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Unlike checkPageCount, a read failure shows the error but returns 1, so saveAttachment still
     * goes on with a page count of 1.
     */
    private int countPages(File file) {
        int pageCount;
        try (PDDocument doc = PDDocument.load(file, MemoryUsageSetting.setupTempFileOnly())) {
            pageCount = doc.getNumberOfPages();
        } catch (IOException ex) {
            String msg = MessageFormat.format(
                    resourceProvider.getMessage("AttachmentsManager.FileUnknownError.text", null), file.getName());
            messageBoxController.showMessage(MessageBox.MessageType.TYPE_ERROR, resourceProvider.getMessage("AttachmentsManager.ErrorTitle.text", null), msg);
            return 1;
        }
        return pageCount;
    }

    /**
     * Does nothing when duplicates are allowed. Otherwise the file's MD5 is compared with every
     * stored digest, ignoring colons. Any exception counts as a duplicate, including the one toHex
     * throws when computeMd5 returns null, so the file is rejected with the "already exists"
     * message.
     */
    private boolean checkDuplicate(File file) {
        boolean result = true;
        if (!allowDuplicates) {
            try {
                String digest = toHex(computeMd5(file));

                for (AttachmentDto dto : taxDeclarationDAO.listAttachments(taxDeclaration.getId())) {
                    if (compareDigests(digest, dto.getDigest()) == 0) {
                        result = false;
                        break;
                    }
                }
            } catch (Exception ex) {
                LOG.warn("Failed to check attachment duplicates.", ex);
                result = false;
            }
        }
        if (!result) {
            String msg = MessageFormat.format(
                    resourceProvider.getMessage("AttachmentsManager.FileAlreayExists.text", null), file.getName());
            messageBoxController.showMessage(MessageBox.MessageType.TYPE_ERROR, resourceProvider.getMessage("AttachmentsManager.ErrorTitle.text", null), msg);
        }
        return result;
    }

    /**
     * Rejects only when the stored count is already greater than the limit. With maxFilesCount 5,
     * five stored attachments still let a new file through and six block it. A null list from the
     * DAO passes.
     */
    private boolean checkFileCount(File file) {
        boolean result = true;
        if (maxFilesCount != -1) {
            List<AttachmentDto> attachmentDtos = taxDeclarationDAO.listAttachments(taxDeclaration.getId());
            if (attachmentDtos != null && attachmentDtos.size() > maxFilesCount) {
                result = false;
            }
        }

        if (!result) {
            String msg = MessageFormat.format(
                    resourceProvider.getMessage("AttachmentsManager.TooManyFiles.text", null), this.maxFilesCount);
            messageBoxController.showMessage(MessageBox.MessageType.TYPE_ERROR, resourceProvider.getMessage("AttachmentsManager.ErrorTitle.text", null), msg);
        }
        return result;
    }

    /**
     * Adds the new file's KB to the stored file sizes, which saveAttachment also recorded in KB.
     * With a limit of 1000 and stored sizes 600 and 300, a 150 KB file gives 1050 and is rejected.
     */
    private boolean checkOverallSize(File file) {
        boolean result = true;
        if (maxOverallSize != -1) {
            long currentSize = bytesToKb(file.length());
            for (AttachmentDto dto : taxDeclarationDAO.listAttachments(taxDeclaration.getId())) {
                currentSize += dto.getFileSize();
            }

            if (currentSize > maxOverallSize) {
                result = false;
            }
        }

        if (!result) {
            String msg = MessageFormat.format(
                    resourceProvider.getMessage("AttachmentsManager.OverallsizeExceeded.text", null), this.maxOverallSize);
            messageBoxController.showMessage(MessageBox.MessageType.TYPE_ERROR, resourceProvider.getMessage("AttachmentsManager.ErrorTitle.text", null), msg);
        }
        return result;
    }


    /**
     * Supported images go to ImageConverter, and its output is returned without the cleaner or the
     * resizer. Other files go through PdfCleaner when enabled, then the portrait resizer when
     * enabled, each step working on the previous result. With both flags off the original file
     * comes back unchanged.
     */
    private File preprocess(File file) throws Exception {
            if (ImageConverter.isSupportedImage(file.getName())) {
                ImageConverter imageConvertor = new ImageConverter(convertToPortrait);
                File result = imageConvertor.createTargetFile(file);
                imageConvertor.convert(Arrays.asList(file), result);

                return result;
            }

            File result = file;
            if (usePdfCleaner) {
                PdfCleaner pdfCleaner = new PdfCleaner();
                pdfCleaner.load(file);
                pdfCleaner.clean();
                result = pdfCleaner.getResult();
            }

            if (convertToPortrait) {
                PdfPageResizer pdfPageResizer = new PdfPageResizer();
                result = pdfPageResizer.toPortrait(result);
            }

            return result;
    }

    /**
     * The recorded size is the byte length of the rendered content. The thumbnail UUID is new and
     * separate from the attachment's UUID, so each is stored as its own content.
     */
    private ThumbnailDto createThumbnail(File file) throws Exception {
            ThumbnailDto thumbnail = new ThumbnailDto();
            byte[] content = new ThumbnailRenderer().render(file);
            thumbnail.setUuid(UUID.randomUUID().toString());
            thumbnail.setContent(content);
            thumbnail.setSize(content.length);
            return thumbnail;

    }

    /**
     * Integer division truncates before Math.round sees the value, so 1023 bytes gives 0 and 2047
     * bytes gives 1.
     */
    public static int bytesToKb(long bytes) {
        return Math.round((bytes / 1024));
    }

    /**
     * Writes each byte as two uppercase hex digits, separated by colons. For example, bytes 0x0A
     * and 0xFF give "0A:FF". '0xFF &' stops a negative byte such as -1 becoming "ffffffff", and
     * the zero pad turns 0xA into "0A".
     */
    public static String toHex(byte bytes[]) {
        StringBuffer hexBuffer = new StringBuffer();
        int bLength = bytes.length;
        for (int count = 0; count < bLength; count++) {
            if (count != 0) {
                hexBuffer.append(":");
            }
            String byteString = Integer.toHexString(0xFF & bytes[count]);
            if (byteString.length() == 1) {
                hexBuffer.append("0");
            }
            hexBuffer.append(byteString);
        }
        return hexBuffer.toString().toUpperCase();
    }

    /**
     * Reading through the DigestInputStream feeds every byte into md, so the empty loop body is
     * enough. Returns null after logging when MD5 is unavailable or the file cannot be read.
     */
    public static byte[] computeMd5(File file) {
        try (InputStream fis = new FileInputStream(file)) {
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");
            DigestInputStream dis = new DigestInputStream(fis, md);
            byte[] buffer = new byte[1024];
            while (dis.read(buffer) != -1 ) {}
            return md.digest();
        } catch (NoSuchAlgorithmException ex) {
            LOG.warn("Attachement.createDigest. Unable to find algorithm 'MD5'. No digest created. " + ex);
        } catch (IOException ex) {
            LOG.warn("Attachement.createDigest. Exception: " + ex);
        }
        return null;
    }

    /**
     * Removes colons before comparing, so "0A:FF" and "0AFF" count as equal (result 0); the
     * comparison is case-sensitive.
     */
    private static int compareDigests(String d1, String d2) {
        d1 = StringUtils.replace(d1, ":", "");
        d2 = StringUtils.replace(d2, ":", "");
        return StringUtils.compare(d1, d2);
    }

    /**
     * Lists the attachment thumbnails available for the given collection and scope.
     *
     * @param domainPath collection of the attachment list
     * @param scopeId    scope
     * @return list of attachment tiles
     */
    public List<ThumbnailTile> listAttachmentTiles(String domainPath, DataModel scopeId) {
        // One description is loaded up front and shared by every snapshare tile.
        String description = resourceProvider.getMessage("thumbnail-collection-factory.waiting_for_snapshare_transfer", null);
        List<ThumbnailTile> result = new ArrayList<>();

        String docId = taxDeclaration.getId();
        List<AttachmentDto> attachmentList = taxDeclarationDAO.listAttachments(docId);
        List<SnapshareRequestDto> snapshareRequestList = taxDeclarationDAO.listSnapshareRequests(docId);


        String path = AttachmentPaths.attributePath(domainPath);

        // take all references pointing to the value of the attribute
        List<DataModel> attachmentScopeIds = domainModelEditor.listElementScopes(domainPath, scopeId);

        for (DataModel attachmentScopeId : attachmentScopeIds) {
            String attachmentReferenceId = (String) domainModelEditor.getValue(path, attachmentScopeId);

            // Each entry whose id matches a stored attachment adds one tile, in element order. The
            // thumbnail bytes are loaded from the DAO into memory for the icon. Entries pointing
            // at a missing attachment add nothing.
            for (AttachmentDto attachmentDto : attachmentList) {
                if (attachmentDto.getId().equalsIgnoreCase(attachmentReferenceId)) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    taxDeclarationDAO.loadContent(docId, attachmentDto.getUuidThumbnail(), stream);
                    result.add(new AttachmentTile(attachmentDto, new ImageIcon(stream.toByteArray())));
                }
            }
        }

        // add "waiting for snapshare"
        for (SnapshareRequestDto srd : snapshareRequestList) {
            // Pending snapshare requests come after the stored attachments. They match when their
            // destination id equals joinKey of this collection path and the scope's string form.
            // Valid-until is shown as hours and minutes in the default time zone.
            if (srd.getDestinationId().equalsIgnoreCase(joinKey(domainPath, scopeId.toString()))) {
                String validUntil = new SimpleDateFormat("HH:mm")
                        .format(srd.getValidUntil());
                String hint = resourceProvider
                        .getMessage("thumbnails.view.validUntil",
                                new Object[]{validUntil});
                result.add(new SnapshareTile(srd
                        .getRequestId(), hint, description));
            }
        }

        return result;
    }

    /**
     * Builds the same key format that listAttachmentTiles compares destination ids against.
     */
    public static String keyOf(SnapshareRequestDto requestDto) {
        return joinKey(requestDto.getDomainPath(), requestDto.getScopeId());
    }

    /**
     * Joins with a single separator character, for example "a" and "b" give "a¦b".
     */
    public static String joinKey(String domainPath, String scopeId) {
        return domainPath + "¦" + scopeId;
    }

    /**
     * Builds a fresh attachment context on each call; returns the first anchor with that id, or
     * null when none or a null list comes back.
     */
    public AnchorInstance findAnchorInstance(String anchorId) {
        IAttachmentContext attachmentContext = domainModelEditor.createAttachmentContext();
        AnchorFilter anchorFilter = new AnchorFilter();
        anchorFilter.setAnchorId(anchorId);
        List<AnchorInstance> anchorInstances = attachmentContext.findAnchors(anchorFilter);
        return anchorInstances != null && anchorInstances.size() > 0 ? anchorInstances.get(0) : null;
    }

    /**
     * Gets anchors that match the specified filter, disabled ones only if requested. Returned anchors are sorted.
     *
     * @param modality      the modality of anchors to return
     * @param anchorFilter  the filter to use to fetch anchors
     * @param fetchDisabled whether disabled anchors are returned as well
     * @return a list of anchors
     */
    public List<AnchorInstance> listAnchors(EnumModality modality, AnchorFilter anchorFilter, boolean fetchDisabled) {

        // Steps run in a fixed order: disabled anchors are dropped unless requested, the list is
        // sorted, then filtered by modality. With fetchDisabled true, the list from findAnchors is
        // sorted in place, so it must be mutable.
        IAttachmentContext attachmentContext = domainModelEditor.createAttachmentContext();

        List<AnchorInstance> anchorInstances = attachmentContext.findAnchors(anchorFilter);
        if(!fetchDisabled) {
            anchorInstances =anchorInstances.stream()
                    .filter(anchorInstance -> anchorInstance.isEnabled())
                    .collect(Collectors.toList());
        }

        //sort the instances
        Collections.sort(anchorInstances, new Comparator<AnchorInstance>() {
            @Override
            public int compare(AnchorInstance anchor1, AnchorInstance anchor2) {
                // StringUtils.compare orders null sort keys before non-null ones instead of
                // throwing.
                return StringUtils.compare(anchor1.getSort(), anchor2.getSort());
            }
        });

        //filter by modality
        if (modality != null) {
            // Matches the enum name against the anchor's modality string without regard to case; a
            // null modality returns every anchor.
            return anchorInstances.stream()
                    .filter(anchorInstance -> modality.name().equalsIgnoreCase(anchorInstance.getModalityType()))
                    .collect(Collectors.toList());
        } else {
            return anchorInstances;
        }
    }

    /**
     * Returns all active anchors of the modality plus inactive anchors that contain the optional inactive state field.
     *
     * @param modality the modality of anchors to return
     * @return a list of anchors
     */
    public List<AnchorInstance> listOptionalAnchors(EnumModality modality) {
        // Disabled anchors are included on both sides; inactive anchors are added after the active
        // ones only when they carry the configured optional field.
        final List<AnchorInstance> result = listActiveAnchors(modality, true);

        for (AnchorInstance anchorInstance : listInactiveAnchors(modality, true)) {
            if (findInactiveField(anchorInstance) != null) {
                result.add(anchorInstance);
            }
        }

        return result;
    }

    /**
     * Returns the first field whose id equals the configured id, or null. StringUtils.equals
     * treats two nulls as equal.
     */
    public AnchorField findInactiveField(AnchorInstance anchorInstance) {
        for (AnchorField anchorField : anchorInstance.getFields()) {
            if (StringUtils.equals(optionalInactiveStateId, anchorField.getId())) {
                return anchorField;
            }
        }

        return null;
    }

    /**
     * Lists active anchors for a given modality
     */
    public List<AnchorInstance> listActiveAnchors(EnumModality modality, boolean fetchDisabled) {
        // Only the active flag is set here, while listInactiveAnchors sets both flags explicitly.
        AnchorFilter anchorFilter = new AnchorFilter();
        anchorFilter.setFetchActive(true);

        return listAnchors(modality, anchorFilter, fetchDisabled);
    }

    /**
     * Lists inactive anchors.
     */
    public List<AnchorInstance> listInactiveAnchors(EnumModality modality, boolean fetchDisabled) {
        AnchorFilter anchorFilter = new AnchorFilter();
        anchorFilter.setFetchActive(false);
        anchorFilter.setFetchInactive(true);

        return listAnchors(modality, anchorFilter, fetchDisabled);
    }

    /**
     * Deletes orphan attachments i.e. those that are not linked to any existing anchor.
     */
    public void removeOrphanAttachments() {
        // Collects every attachment reachable from an active mandatory or optional anchor,
        // disabled ones included. Those are taken out of the full stored list by id, and all that
        // remain are deleted. Attachments reachable only from inactive anchors are deleted as
        // well.
        final String docId = taxDeclaration.getId();

        final List<AnchorInstance> anchorInstanceList = new ArrayList<>();
        anchorInstanceList.addAll(listActiveAnchors(EnumModality.MANDATORY, true));
        anchorInstanceList.addAll(listActiveAnchors(EnumModality.OPTIONAL, true));

        List<AttachmentDto> attachmentDtoToDelete = new ArrayList<>();

        for (AnchorInstance anchorInstance : anchorInstanceList) {
            for (ThumbnailTile thumbnailTile : listAttachmentTiles(anchorInstance.getDomainPath(), anchorInstance.getScopeId())) {
                if (thumbnailTile instanceof AttachmentTile) {
                    AttachmentDto attachmentDto = ((AttachmentTile) thumbnailTile).getAttachment();
                    attachmentDtoToDelete.add(attachmentDto);
                }
            }
        }

        final List<AttachmentDto> attachmentDtos = taxDeclarationDAO.listAttachments(taxDeclaration.getId());

        for (AttachmentDto attachmentDtoA : attachmentDtoToDelete) {
            for (AttachmentDto attachmentDtoB : attachmentDtos) {
                if (attachmentDtoA.getId().equals(attachmentDtoB.getId())) {
                    // Removing and then breaking at once keeps the inner loop from iterating a
                    // list it has just changed.
                    attachmentDtos.remove(attachmentDtoB);
                    break;
                }
            }
        }

        for (AttachmentDto attachmentDto : attachmentDtos) {
            removeAttachmentFiles(docId, attachmentDto);
        }
    }

    /**
     * Runs on the executor. The first call made while a declaration is set starts the thread.
     * Later calls only swap in the new callback and wake the thread. Calls made before setContext
     * start nothing, and the next call tries again.
     */
    public void scheduleReceive(final RequestCallback callback) {
        taskExecutor.execute(() -> {
            if (receiver == null) {
                if (taxDeclaration != null) {
                    receiver = new ReceiverThread();
                    receiver.setCallback(callback);
                    receiver.start();
                }
            } else {
                receiver.setCallback(callback);
                receiver.wakeUp();
            }
        });
    }

    /**
     * Any DAO failure becomes an empty list, which the receiver loop treats as "no pending
     * requests" and stops receiving.
     */
    private List<SnapshareRequestDto> safeRequests(String id) {
        try {
            return taxDeclarationDAO.listSnapshareRequests(id);
        } catch (Exception ex) {
            return Collections.emptyList();
        }

    }

    /**
     * The running flag is read and written only under lock. The loop never exits. While stopped,
     * the thread sleeps 30 seconds at a time until wakeUp sets the flag and interrupts the sleep.
     */
    class ReceiverThread extends Thread {
        private final Object lock;
        private boolean running;
        private RequestCallback callback;

        public ReceiverThread() {
            super("Snap.Share document receiving thread");
            // Daemon, so this endless loop does not keep the JVM alive at shutdown.
            setDaemon(true);
            setPriority(NORM_PRIORITY);

            lock = new Object();
            running = true;
        }

        public void setCallback(RequestCallback callback) {
            this.callback = callback;
        }
        
        public void wakeUp() {
            synchronized (lock) {
                running = true;
                // The flag is set before the interrupt, so the woken thread finds running true
                // when it loops back to isRunning.
                interrupt();
            }
        }
        

        private boolean isRunning() {
            boolean result = false;
            synchronized (lock) {
                result = running;
            }
            
            return result;
        }

        public void stopReceiving() {
            synchronized (lock) {
                running = false;
            } 
        }
        
        /**
         * Each pass rereads the declaration. With no declaration it loops again straight away
         * without sleeping.
         */
        public void run() {
            while (true) {
                if (!isRunning()) {
                    try {
                        sleep(RECEIVE_RETRY_DELAY_MS);
                    } catch (InterruptedException ex) {
                        ;
                    }
                    continue;
                }
                if (taxDeclaration != null) {
                    final String docId = taxDeclaration.getId();

                    final List<SnapshareRequestDto> requestDtoList = safeRequests(docId);
                    // An empty list stops later passes, but this pass still makes one receiveFiles
                    // call.
                    if (requestDtoList.size() == 0) {
                        stopReceiving();
                    }
                    // Runs for each downloaded file. When the file's request id matches a pending
                    // request, the file is copied to a temp PDF and the download is deleted. The
                    // request record is removed, and the copy is saved as an answer into the
                    // request's collection and scope with the current callback.
                    final BiConsumer<DownloadFileBean, File> fileConsumer = (dl, file) -> {
                        String requestId = dl.getRequestId();
                        for (SnapshareRequestDto snapshareRequestDto : requestDtoList) {

                            if (requestId.equalsIgnoreCase(snapshareRequestDto.getRequestId())) {
                                final File copy = copyToTempPdf(file);
                                file.delete();

                                taxDeclarationDAO.deleteSnapshareRequest(docId, snapshareRequestDto.getRequestId());
                                saveAttachment(snapshareRequestDto.getDomainPath(), new PathContext(snapshareRequestDto.getScopeId()), copy, callback, true);
                            }
                        }
                    };

                    try {
                        // receiveFiles returning false causes a 2-second pause before the next
                        // pass, true loops at once. An IOException is logged and the loop goes on
                        // with no pause.
                        if (!snapshareService.receiveFiles(docId, fileConsumer)) {
                            try {
                                sleep(2 * 1000L);
                            } catch (InterruptedException ex) {
                                ;
                            }
                        }
                    } catch (IOException ex) {
                        LOG.warn("unexpected", ex);
                    }
                }
            }
        }
    }

    /**
     * Uses a new temp directory per call, so copies can share the fixed file name. The file and
     * its directory are registered for deletion at JVM exit. Returns null when the copy fails.
     */
    public static File copyToTempPdf(File srcFile) {
        try {
            Path tmpDir = Files.createTempDirectory("snapshare-received-");
            File result = new File(tmpDir.toFile(), "SnapShare.pdf");

            result.deleteOnExit();
            tmpDir.toFile().deleteOnExit();

            FileHelper.copy(srcFile, result);

            return result;
        } catch (IOException ex) {
            LOG.warn("unexpected", ex);
        }

        return null;
    }

    /**
     * Matches ids without regard to case; returns null when no stored attachment has the id.
     */
    public AttachmentDto findAttachment(String uuid) {
        for (AttachmentDto dto : taxDeclarationDAO.listAttachments(taxDeclaration.getId())) {
            if (dto.getId().equalsIgnoreCase(uuid)) {
                return dto;
            }
        }

        return null;
    }

    /**
     * Only clears the running flag. The thread stays alive, sleeping, until a later
     * scheduleReceive wakes it.
     */
    public void stopReceiving() {
        if (receiver != null) {
            receiver.stopReceiving();
        }
    }

}
