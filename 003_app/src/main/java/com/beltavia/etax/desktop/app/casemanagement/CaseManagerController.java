/*
 * Backs the case manager window: it builds a CaseManagerFrame once, wires its toolbar actions, and
 * fills its table by scanning the storage folder for current-year and previous-year declaration
 * files and turning each file's metadata into a CaseRow. Actions on the selected or marked rows
 * copy a declaration, export rows to a semicolon CSV, zip files into a backup, edit the
 * representative kept in user preferences, or request deadline extensions. Extension requests go
 * either one by one to the callback given at initialization, or into a fixed-format file attached
 * to a composed e-mail. Window bounds and table layout are saved to preferences on close and
 * restored on build and show, while long-running process events drive a busy indicator through a
 * shared counter.
 */
package com.beltavia.etax.desktop.app.casemanagement;

import com.jgoodies.swing.util.WindowUtils;
import com.jgoodies.util.ScreenUtils;
import com.beltavia.etax.desktop.api.controller.AbstractController;
import com.beltavia.etax.desktop.api.manager.ManagerRequestCallback;
import com.beltavia.etax.desktop.api.event.ProcessNotificationEvent;
import com.beltavia.etax.desktop.api.resource.ResourceProvider;
import com.beltavia.etax.desktop.api.resources.WegleitungHelper;
import com.beltavia.etax.desktop.api.ui.MessageBox;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationMetaData;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationMetadataDAO;
import com.beltavia.etax.desktop.app.np.sz.wegleitung.NpSzWegleitungHelperImpl;
import com.beltavia.etax.desktop.h2store.MappedFilePath;
import com.beltavia.etax.desktop.h2store.TaxDeclarationMetadataH2Dao;
import com.beltavia.etax.desktop.tools.AppDirectories;
import com.beltavia.etax.desktop.tools.FileCopier;
import com.beltavia.etax.desktop.tools.gui.BusyIndicator;
import com.beltavia.etax.desktop.tools.gui.RectangleUtils;
import com.beltavia.etax.desktop.tools.gui.WindowState;
import com.beltavia.etax.desktop.tools.gui.WindowStateStore;
import com.beltavia.etax.desktop.tools.mail.MailComposer;
import com.beltavia.etax.desktop.tools.mail.MailMessage;
import com.beltavia.etax.desktop.api.manager.ManagerRequest;
import com.beltavia.etax.desktop.view.dialogs.DlgAboutController;
import com.beltavia.etax.desktop.view.dialogs.MessageDialog;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateExceptionHandler;
import freemarker.template.Version;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.prefs.Preferences;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.h2.store.fs.FilePath;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.event.EventListener;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * Spring component whose one piece of UI state is managerFrame; it is null before onInitialize and
 * again after hide, and most methods below dereference it.
 */
@Component
public class CaseManagerController extends AbstractController implements ManagerRequestCallback {
	private static final Logger logger = LoggerFactory.getLogger( CaseManagerController.class.getName());

    /**
     * The key to store the window state in the preferences.
     */
    private static final String CASE_MANAGER_WINDOW_KEY = "caseManager.window";

    /**
     * The key to store the list state in the preferences.
     */
    private static final String TABLE_KEY = "caseManager.table";

    /**
     * The key to store the representative in the preferences.
     */
    private static final String REPRESENTATIVE_KEY = "caseManager.representative";

    /**
     * The application's icon key.
     */
    private static final String APP_ICON_KEY = "application.icon.16x16";
    /**
     * Fallback key tried by applyIcon when the first key yields no icon.
     */
    private static final String APP_ICON_KEY_SMALL = "application.icon.16x16";

    /**
     * Used as the frame's preferred size, as the size of the default bounds at the origin when no
     * window state is stored, and as the width and height passed to fitToScreen.
     */
    private static final Dimension DEFAULT_SIZE = new Dimension(1024, 400);
    
    /**
     * Keys of the onInitialize parameter map that carry Actions supplied by the caller; the
     * controller does not build create, open or delete itself.
     */
    public static final String ACTION_CREATE_NEW = "action-create-new";
    public static final String ACTION_OPEN_EXISTING = "action-open-existing";
    public static final String ACTION_DELETE = "action-delete";
    
    /**
     * Same key is read from declaration metadata in toCaseRow and written into the map sent to the
     * callback in sendToCallback.
     */
    private static final String DATE_OF_BIRTH_KEY = "dateOfBirth";
    
    /**
     * Count of long-running processes that have started but not yet stopped; onProcessNotification
     * shows the busy indicator on each start and hides it when this returns to zero.
     */
    private AtomicInteger runningCount = new AtomicInteger(0);
    
    /**
     * Preferences node holding the window state, table layout and representative JSON under the
     * keys above.
     */
    @Autowired
    private Preferences userAppPrefs;

    /**
     * Used as digits: buildFileName takes substring(2) and createExtensionFile parses it with
     * Integer.valueOf, so it must be a numeric string of at least two characters.
     */
    @Value("${taxdeclaration.taxYear}")
    private String taxYear;

    /**
     * Compared case-insensitively with a row's TAX_YEAR to decide which file extension belongs to
     * that row.
     */
    @Value("${taxdeclaration.prevTaxYear}")
    private String prevTaxYear;

    @Value("${application.storage.defaultFolder}")
    private String storageFolder;

    /**
     * Appended to a declaration id to form its file name, and matched with endsWith to recognise
     * current-year files in the working folder.
     */
    @Value("${application.storage.fileExtension}")
    private String taxDeclarationFileExt;
    
    @Value("${application.storage.fileExtensionPrevYear}")
    private String fileExtensionPrevYear;
    
    /**
     * Lowercased and used as the last node of the preferences path from which the previous
     * application's representative is read.
     */
    @Value("${application.prevTaxYear.name}")
    private String applicationPrevTaxYearName;

    @Autowired
    private BeanFactory beanFactory;
    
    @Autowired
    private ResourceProvider resourceProvider;
    
    @Autowired
    protected MessageBox messageBox;

    /**
     * Reads metadata for current-year files only; refreshList reads previous-year files with a
     * separately created H2 reader.
     */
    @Autowired
    private TaxDeclarationMetadataDAO taxDeclarationListDAO;

    /**
     * Must be an NpSzWegleitungHelperImpl at runtime, since wegleitungAction casts it to that
     * class.
     */
    @Autowired
    private WegleitungHelper wegleitungHelper;

    private CaseManagerFrame managerFrame;
    /**
     * Taken from the init parameters and may be null, so every use is guarded; it receives
     * MapValueHolder requests for single extensions and a CaseManagerBase when the frame is
     * hidden.
     */
    private ManagerRequestCallback callback;
    
    /**
     * Reads the callback on every call but builds and wires the frame only while none exists, so a
     * repeated initialize keeps the first actions. Because hide sets managerFrame to null,
     * initializing after a hide builds a fresh frame. Actions missing from the map arrive as null.
     */
    @Override
    protected void onInitialize(Map<String, Object> parameters) {
    	callback = (ManagerRequestCallback) parameters.get("manager-request-callback");
    	if (managerFrame == null) {
            managerFrame = createFrame();
            managerFrame.setSelectionListening(true);
            managerFrame.setNewAction((Action) parameters.get(ACTION_CREATE_NEW));
            managerFrame.setEditAction((Action) parameters.get(ACTION_OPEN_EXISTING));
            managerFrame.setExtendDeadlineAction(extensionAction());
            managerFrame.setExportAction(exportAction());
            managerFrame.setBackupAction(backupAction());
            managerFrame.setRepresentativeAction(representativeAction());
            managerFrame.setCopyAction(copyAction());
            managerFrame.setDeleteAction((Action) parameters.get(ACTION_DELETE));
            managerFrame.setRefreshAction(refreshAction());
            managerFrame.setInstructionsAction(wegleitungAction());
            managerFrame.setAboutAction(aboutAction());
            // Routes the frame's close action through closeFrame so window and table state are
            // saved before the controller stops.
            managerFrame.setCloseAction(new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent event) {
					closeFrame();
				}
			});
        }
    }
    
    private Action wegleitungAction() {
    	NpSzWegleitungHelperImpl helper = (NpSzWegleitungHelperImpl)wegleitungHelper;
    	return helper.createWegleitungAction();
	}

	/**
	 * The About dialog is fetched from the bean factory and started on taskExecutor, with the
	 * manager frame passed as its parent window.
	 */
	private Action aboutAction() {
    	AbstractAction action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				taskExecutor.execute(() -> {
					DlgAboutController controller = beanFactory.getBean(DlgAboutController.class);
					controller.initialize(Collections.singletonMap("parent-window", managerFrame));
					controller.start(Map.of());
				});
            }
        };
        resourceProvider.configureAction(action, "CaseManager.help.about");
        return action;
	}

	private Action copyAction() {
		AbstractAction action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// invokeLater runs the copy on the event thread, where the file chooser and
				// confirmation dialog are shown.
				EventQueue.invokeLater(() -> copyCase());
            }
        };
        resourceProvider.configureAction(action, "caseManager.edit.copy");
        return action;
	}

	/**
	 * Copies the one selected declaration file to a path picked in a save dialog that opens in the
	 * storage folder. The extension follows the row's TAX_YEAR: a row of prevTaxYear gets
	 * fileExtensionPrevYear, any other the current extension, and it is appended when the chosen
	 * name lacks it. Nothing happens with no selection, on cancel, or when overwrite is declined;
	 * copy errors are only logged.
	 */
	protected void copyCase() {
		CaseRow data = managerFrame.getSelectedDeclaration();
    	if (data != null) {
    		String year = (String) data.getValue(CaseColumn.TAX_YEAR);
    		String extension = prevTaxYear.equalsIgnoreCase(year) ? fileExtensionPrevYear : taxDeclarationFileExt;
    		// Resolved from the frame's selected file name against the working folder, so it
    		// follows the frame's selection rather than the row read above.
    		File sourceFile = getSelectedFile();

    		Path targetPath = Paths.get(AppDirectories.getBaseDirectory(), storageFolder);
    		JFileChooser chooser = new JFileChooser(targetPath.toString());
    		chooser.setFileFilter(new FileNameExtensionFilter("Steuererklärungen " + year + " (*" + extension +")", extension));
            chooser.setAcceptAllFileFilterUsed(false);
            if (chooser.showSaveDialog(managerFrame) == JFileChooser.APPROVE_OPTION) {
            	String savePath = chooser.getSelectedFile().getAbsolutePath();
            	// Ensures the saved file keeps the declaration suffix so a later refresh
            	// recognises it.
            	if (!StringUtils.endsWith(savePath, extension)) {
            		savePath += extension;
            	}
            	File targetFile = new File(savePath);
            	if (targetFile.exists()) {
            		if (!confirmOverwrite(targetFile)) {
            			return;
            		}
            	}
            	try {
            		FileCopier.copy(sourceFile, targetFile);
                } catch (Exception e) {
                    logger.warn("unexpected", e);
                }
            }
    	}
	}

	private Action exportAction() {
    	AbstractAction action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				EventQueue.invokeLater(() -> exportCases());
            }
        };
        resourceProvider.configureAction(action, "caseManager.file.export");
        return action;
	}
	
    /**
     * Works on the marked rows, not the single selection, and does nothing when none are marked.
     * The chosen name gets ".csv" appended if missing, an existing file is replaced only after
     * confirmation, and write errors are logged.
     */
    protected void exportCases() {
		List<CaseRow> declarations = managerFrame.getMarkedDeclarations();
    	if (declarations != null && declarations.size() > 0) {
    		Path targetPath = Paths.get(AppDirectories.getBaseDirectory(), storageFolder);
    		JFileChooser chooser = new JFileChooser(targetPath.toString());
    		chooser.setFileFilter(new FileNameExtensionFilter("CSV (*.csv)", "csv"));
            chooser.setAcceptAllFileFilterUsed(false);
            if (chooser.showSaveDialog(managerFrame) == JFileChooser.APPROVE_OPTION) {
            	String savePath = chooser.getSelectedFile().getAbsolutePath();
            	if (!StringUtils.endsWith(savePath, ".csv")) {
            		savePath += ".csv";
            	}
            	File targetFile = new File(savePath);
            	if (targetFile.exists()) {
            		if (!confirmOverwrite(targetFile)) {
            			return;
            		}
            	}
            	try {
            		writeCsv(targetFile, declarations);
                } catch (Exception e) {
                    logger.warn("unexpected", e);
                }
            }
    	}
	}

	/**
	 * Writes an ISO-8859-1 CSV with ';' as delimiter and the frame's column names as header.
	 * Values are emitted in a fixed order of seven columns, so the header order must agree with it
	 * for columns to line up. LAST_MODIFIED is cast to Date; toCaseRow always fills it from
	 * lastModified or createdAt. Try-with-resources closes the printer before the writer.
	 */
	private void writeCsv(File targetFile, List<CaseRow> declarations) throws Exception {
		try (FileWriter writer = new FileWriter(targetFile, StandardCharsets.ISO_8859_1);
			CSVPrinter csvPrinter = new CSVPrinter(writer, CSVFormat.DEFAULT.withHeader(managerFrame.getColumnNames()).withDelimiter(';'))) {
			for (CaseRow declaration : declarations) {
				csvPrinter.printRecord(
					declaration.getValue(CaseColumn.TAX_YEAR),
					declaration.getValue(CaseColumn.PERSON_NAME),
					new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(
							(Date)declaration.getValue(CaseColumn.LAST_MODIFIED)),
					declaration.getValue(CaseColumn.FILE_NAME), 
					declaration.getValue(CaseColumn.PERSON_ID), 
					declaration.getValue(CaseColumn.TAX_MUNICIPALITY), 
					declaration.getValue(CaseColumn.STATUS));
			}
		}
	}

	/**
	 * Uses a NO_YES dialog and returns true only when YES was chosen; any other result leaves the
	 * existing file untouched.
	 */
	private boolean confirmOverwrite(File targetFile) {
		String title = resourceProvider.getMessage("CaseManager.ConfirmOverwrite.message", null);
		String text = resourceProvider.getMessage("CaseManager.ConfirmOverwrite.description", new Object[] { targetFile.getParent(), targetFile.getName()});
		MessageDialog dialog = new MessageDialog(managerFrame, resourceProvider, MessageDialog.OptionType.NO_YES_OPTION, title, text);
		dialog.build();
		dialog.prepare();
		dialog.setVisible(true);
		return MessageDialog.ResultOption.YES_OPTION == dialog.getResult();
	}

	private Action backupAction() {
    	AbstractAction action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				EventQueue.invokeLater(() -> backupCases());
            }
        };
        resourceProvider.configureAction(action, "caseManager.file.backup");
        return action;
	}

	/**
	 * Same chooser and overwrite flow as exportCases but for a zip archive; unlike export, a
	 * failure is also reported to the user in an error dialog.
	 */
	protected void backupCases() {
		List<CaseRow> declarations = managerFrame.getMarkedDeclarations();
    	if (declarations != null && declarations.size() > 0) {
    		Path targetPath = Paths.get(AppDirectories.getBaseDirectory(), storageFolder);
    		JFileChooser chooser = new JFileChooser(targetPath.toString());
    		chooser.setFileFilter(new FileNameExtensionFilter("Backup-Archiv (*.zip)", "zip"));
            chooser.setAcceptAllFileFilterUsed(false);
            if (chooser.showSaveDialog(managerFrame) == JFileChooser.APPROVE_OPTION) {
            	String savePath = chooser.getSelectedFile().getAbsolutePath();
            	if (!StringUtils.endsWith(savePath, ".zip")) {
            		savePath += ".zip";
            	}
            	File targetFile = new File(savePath);
            	if (targetFile.exists()) {
            		if (!confirmOverwrite(targetFile)) {
            			return;
            		}
            	}
            	try {
            		writeBackupArchive(targetFile, declarations);
                } catch (Exception e) {
                    logger.warn("unexpected", e);
                    messageBox.showMessage(MessageBox.MessageType.TYPE_ERROR,
                    		"Backup",
                    		"Unable to write backup archive: " + targetFile.getAbsolutePath(),
                    		managerFrame);
                }
            }
    	}
	}

	/**
	 * Each marked row's FILE_NAME is resolved in the working folder and stored as a flat entry
	 * named by the file name alone, copied in 1024-byte chunks until read returns -1. Any
	 * exception propagates to backupCases.
	 */
	private void writeBackupArchive(File targetFile, List<CaseRow> declarations) throws Exception {
		FileOutputStream fos = new FileOutputStream(targetFile);
		ZipOutputStream zipOut = new ZipOutputStream(fos);
		for (CaseRow declaration : declarations) {
			File fileToZip = new File(getWorkingFolder().toFile(), (String)declaration.getValue(CaseColumn.FILE_NAME));
			FileInputStream fis = new FileInputStream(fileToZip);
			ZipEntry zipEntry = new ZipEntry(fileToZip.getName());
			zipOut.putNextEntry(zipEntry);
			byte[] bytes = new byte[1024];
			int length;
			while((length = fis.read(bytes)) >= 0) {
				zipOut.write(bytes, 0, length);
			}
			fis.close();
		}
		zipOut.close();
		fos.close();
	}

	private Action representativeAction() {
    	AbstractAction action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				EventQueue.invokeLater(() -> editRepresentative());
            }
        };
        resourceProvider.configureAction(action, "caseManager.file.representative");
        return action;
	}
	
	/**
	 * Lookup order is the current application's preferences, then the previous application's, then
	 * an empty RepresentativeData, so it never returns null. A value found only in the previous
	 * application is not written back here.
	 */
	private RepresentativeData loadRepresentative() {
		String json2 = userAppPrefs.get(REPRESENTATIVE_KEY, null);
		if (json2 != null) {
			return RepresentativeData.fromJson3(json2);
		}
		RepresentativeData prevYearRepr = loadPrevYearRepresentative();
		if (prevYearRepr != null) {
			return prevYearRepr;
		}
		return new RepresentativeData();
	}
	
	private RepresentativeData loadPrevYearRepresentative() {
		// Builds a fixed node path under the user root ending in the lowercased
		// previous-application name; the node is only read.
		Preferences prevAppPrefs = Preferences.userRoot().node("com").node("riag").node(StringUtils.lowerCase(applicationPrevTaxYearName));
		String json2 = prevAppPrefs.get(REPRESENTATIVE_KEY, null);
		if (json2 != null) {
			return RepresentativeData.fromJson3(json2);
		}
		return null;
	}

	/**
	 * The dialog is set up in the order message source, initialize, prepare, then filled and
	 * shown. The result is stored as JSON in the current preferences only when not cancelled,
	 * which is how a previous-year representative becomes the current one.
	 */
	private void editRepresentative() {
		RepresentativeDialog dialog = new RepresentativeDialog(managerFrame);
		dialog.setMessageSource(resourceProvider);
		dialog.initialize();
		dialog.prepareDialog();
		RepresentativeData data = loadRepresentative();
		dialog.setRepresentative(data);
		dialog.setVisible(true);
		if (!dialog.isCancelled()) {
			data = dialog.getRepresentative();
			userAppPrefs.put(REPRESENTATIVE_KEY, data.toJson3());
		}
	}

	private Action extensionAction() {
    	AbstractAction action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				EventQueue.invokeLater(() -> updateExtensions());
            }
        };
        resourceProvider.configureAction(action, "caseManager.file.extension");
        return action;
	}
	
	/**
	 * Splits the marked rows into valid ones (non-blank PERSON_ID) and invalid ones. With fewer
	 * than ten marked rows, counting invalid ones too, each valid row is sent to the callback
	 * after confirmation, 500 ms apart; otherwise one e-mail with an extension file is prepared.
	 * Example: 12 marked, 3 blank ids gives the multiple path for 9 rows plus the plural invalid
	 * text with 3.
	 */
	protected void updateExtensions() {
		List<CaseRow> declarations = managerFrame.getMarkedDeclarations();
    	if (declarations != null && declarations.size() > 0) {
    		List<CaseRow> validDeclarations = filterValidCases(declarations);
    		int inValidCount = declarations.size() - validDeclarations.size();
    		// Plural message key only for two or more invalid rows; with one the singular text is
    		// used, and with none it is not appended.
    		String invalidText = inValidCount > 1 ?
    				"CaseManager.extensions.invalid.many.text" : 
    				"CaseManager.extensions.invalid.one.text";
    		
    		String title = resourceProvider.getMessage("CaseManager.extensions.title.text", null);
    		
    		// Example: 4 marked rows with 1 blank id picks the plural single-extension text with 3
    		// and appends the singular invalid text with 1.
    		if (declarations.size() < 10) {
    			String text = validDeclarations.size() > 1 ?
    					"CaseManager.singleExtensions.many.text" : 
    					"CaseManager.singleExtensions.one.text";
    			StringBuffer body = new StringBuffer(resourceProvider.getMessage(text, new Object[]{ Integer.valueOf(validDeclarations.size())}));
    			if (inValidCount > 0) {
    				body.append("\n");
    				body.append(resourceProvider.getMessage(invalidText, new Object[]{ Integer.valueOf(inValidCount)}));
    			}
    			if (confirm(title, body.toString())) {
    				for (CaseRow caseRow : validDeclarations) {
						sendToCallback(caseRow);
						try {
							Thread.sleep(500L);
						} catch (InterruptedException e) {}
					}
    			}
    		}
    		else {
    			StringBuffer body = new StringBuffer(resourceProvider.getMessage("CaseManager.multipleExtensions.text", new Object[]{ Integer.valueOf(validDeclarations.size())}));
    			if (inValidCount > 0) {
    				body.append("\n");
    				body.append(resourceProvider.getMessage(invalidText, new Object[]{ Integer.valueOf(inValidCount)}));
    			}
				if (confirm(title, body.toString())) {
					createMail(validDeclarations);
				}
    		}
    	}
	}
	
	/**
	 * Keeps the input order, which is the order of callback requests and extension file lines.
	 */
	private List<CaseRow> filterValidCases(List<CaseRow> cases) {
		List<CaseRow> result = new ArrayList<>();
		for (CaseRow caseRow : cases) {
			String personId = (String) caseRow.getValue(CaseColumn.PERSON_ID);
			if (StringUtils.isNotBlank(personId)) {
				result.add(caseRow);
			}
		}
		return result;
	}
	
	/**
	 * Sends one request per row holding taxId and dateOfBirth; the latter is the yyyy-MM-dd string
	 * from toCaseRow or null when no birth date could be read. Without a callback the row is
	 * silently skipped.
	 */
	private void sendToCallback(CaseRow values) {
		if (callback != null) {
			Map<String, Object> data = new HashMap<>();
			data.put("taxId", values.getValue(CaseColumn.PERSON_ID));
			data.put(DATE_OF_BIRTH_KEY, values.getValue(CaseColumn.DATE_OF_BIRTH));
			callback.handle(List.of(new MapValueHolder(data)));
		}
	}

	/**
	 * Needs a complete representative; otherwise a warning is shown and the representative editor
	 * is opened afterwards. If the extension file cannot be written an error is shown and no mail
	 * is made. getBody is called once here to check that the template renders, and only then is
	 * the composer opened on the event thread.
	 */
	private void createMail(List<CaseRow> declarations) {
		RepresentativeData representative = loadRepresentative();
		if (representative.isComplete()) {
			File extensionFile = null;
			try {
				extensionFile = createExtensionFile(representative, declarations);
			} catch (Throwable e) {
				logger.warn("unexpected", e);
				messageBox.showMessage(MessageBox.MessageType.TYPE_ERROR, 
						resourceProvider.getMessage("CaseManager.extensions.error.title.text", null),
						resourceProvider.getMessage("CaseManager.extensions.error.file.text", null),
						managerFrame); 
			}
			if (extensionFile != null) {
				MailMessage mailMessage = createMailMessage(extensionFile, representative);
				if (mailMessage.getBody() == null) {
					messageBox.showMessage(MessageBox.MessageType.TYPE_ERROR, 
							resourceProvider.getMessage("CaseManager.extensions.error.title.text", null),
							"Unable to create e-mail.",
							managerFrame);
				}
				else {
					EventQueue.invokeLater(() -> new MailComposer(mailMessage).open());
				}
			}
		}
		else {
			messageBox.showMessage(MessageBox.MessageType.TYPE_WARNING, 
				resourceProvider.getMessage("CaseManager.extensions.title.text", null),
				resourceProvider.getMessage("CaseManager.representative.incomplete.text", null),
				managerFrame);
			EventQueue.invokeLater(() -> editRepresentative());
		}
	}

	/**
	 * Anonymous MailMessage with a fixed recipient and subject, plain-text and editable, requiring
	 * the given file as attachment by its normalized path. The body is rendered anew on every
	 * getBody call, and any failure is logged and turned into null, which createMail checks for.
	 */
	private MailMessage createMailMessage(File file, RepresentativeData data) {
		MailMessage mailMessage = new MailMessage() {
			@Override
			public boolean isEditable() {
				return true;
			}
			@Override
			public boolean isHtml() {
				return false;
			}
			@Override
			public boolean isAttachmentRequired() {
				return true;
			}
			@Override
			public String[] getRecipients() {
				return new String[] { "deadline-requests@taxoffice.example" };
			}
			@Override
			public String getSubject() {
				return "Gesuch Massenfristen";
			}
			@Override
			public String[] getCcRecipients() {
				return null;
			}
			@Override
			public String getReplyTo() {
				return null;
			}
			@Override
			public String getBody() {
				try {
					return buildMailBody(data);
				} catch (Throwable e) {
					logger.warn("Unexpected. Unable to create mail body.", e);
					return null;
				}
			}
			@Override
			public String[] getBccRecipients() {
				return null;
			}
			@Override
			public List<String> getAttachments() {
				return null;
			}
			@Override
			public String getAttachmentPath() {
				return file.toPath().normalize().toString();
			}
			@Override
			public void onResult(String value) {
			}
		};
		return mailMessage;
	}
	
	protected String buildMailBody(RepresentativeData data) throws Throwable {
		Configuration cfg = new Configuration(new Version(2, 3, 30));
		// templates are loaded from the classpath
		cfg.setClassForTemplateLoading(CaseManagerController.class, "/com/beltavia/etax/desktop/np/sz");
		cfg.setDefaultEncoding("UTF-8");
		cfg.setLocale(Locale.GERMAN);
		cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
		Template freemarkerTemplate = cfg.getTemplate("mail-body-text_de.ftl");

		// Build the data-model
		List<String> addressLines = bodyLines(data);
		Map<String, Object> dataModel = new HashMap<>();
		dataModel.put("taxYear", taxYear);
		for (int index = 0; index < addressLines.size(); index++) {
			dataModel.put("addressLine" + (index + 1), addressLines.get(index));
		}
		StringWriter out = new StringWriter();
		freemarkerTemplate.process(dataModel, out);
		return out.toString();
	}

	/**
	 * Collects at most five lines in fixed order, skipping blank fields so later lines move up. A
	 * non-blank post box replaces the street line, so both never appear together.
	 */
	private List<String> addressLines(RepresentativeData data) {
		List<String> info = new ArrayList<>();
		if (StringUtils.isNotBlank(data.getValue(RepresentativeData.RepresentativeKey.KEY_FULLNAME))) {
			info.add(data.getValue(RepresentativeData.RepresentativeKey.KEY_FULLNAME));
		}
		if (StringUtils.isNotBlank(data.getValue(RepresentativeData.RepresentativeKey.KEY_COMPANY))) {
			info.add(data.getValue(RepresentativeData.RepresentativeKey.KEY_COMPANY));
		}
		if (StringUtils.isNotBlank(data.getValue(RepresentativeData.RepresentativeKey.KEY_COMPANY_EXTRA))) {
			info.add(data.getValue(RepresentativeData.RepresentativeKey.KEY_COMPANY_EXTRA));
		}
		if (StringUtils.isNotBlank(data.getValue(RepresentativeData.RepresentativeKey.KEY_POSTBOX))) {
			info.add(data.getValue(RepresentativeData.RepresentativeKey.KEY_POSTBOX));
		}
		else {
			if (StringUtils.isNotBlank(data.getValue(RepresentativeData.RepresentativeKey.KEY_STREETANDNUMBER))) {
				info.add(data.getValue(RepresentativeData.RepresentativeKey.KEY_STREETANDNUMBER));
			}
		}
		if (StringUtils.isNotBlank(data.getValue(RepresentativeData.RepresentativeKey.KEY_ZIPANDCITY))) {
			info.add(data.getValue(RepresentativeData.RepresentativeKey.KEY_ZIPANDCITY));
		}
		return info;
	}

	/**
	 * Appends phone, e-mail and the UID value after the address, then pads with empty strings up
	 * to eight; at most five address lines plus three more give eight, so the list never exceeds
	 * that.
	 */
	private List<String> bodyLines(RepresentativeData data) {
		List<String> lines = addressLines(data);
		if (StringUtils.isNotBlank(data.getValue(RepresentativeData.RepresentativeKey.KEY_PHONE))) {
			lines.add(data.getValue(RepresentativeData.RepresentativeKey.KEY_PHONE));
		}
		if (StringUtils.isNotBlank(data.getValue(RepresentativeData.RepresentativeKey.KEY_EMAIL))) {
			lines.add(data.getValue(RepresentativeData.RepresentativeKey.KEY_EMAIL));
		}
		if (StringUtils.isNotBlank(data.getValue(RepresentativeData.RepresentativeKey.KEY_UID))) {
			lines.add(data.getValue(RepresentativeData.RepresentativeKey.KEY_UID));
		}
		for (int index = lines.size(); index < 8; index++) {
			lines.add("");
		}
		return lines;
	}

	/**
	 * Writes the extension file into a folder named for the tax year under the storage folder,
	 * with a timestamped name from buildFileName. Fields are separated by '±' with a trailing
	 * delimiter in ISO-8859-1. One header record, one MAFRI_FG record per row, then a trailer with
	 * the row count; example: 9 valid rows give 9 data lines and a trailer of "9". Write errors
	 * propagate to createMail.
	 */
	private File createExtensionFile(RepresentativeData data, List<CaseRow> selection) throws Throwable {
		// create target folder
		Path targetPath = Paths.get(AppDirectories.getBaseDirectory(), storageFolder);
		File folder = new File(targetPath.toFile(), "Fristverlängerung " + taxYear);
		folder.mkdirs();
		// build file name
		Date now = new Date();
		String csvFileName = buildFileName(data, new SimpleDateFormat("yyyyMMdd-HHmmss").format(now));
		File targetFile = new File(folder, csvFileName);
		// create list of address lines
		List<String> addressLines = addressLines(data);
		// make addressLines at least six item long
		for (int i = addressLines.size(); i <= 5; i++) {
			addressLines.add("");
		}
		// build header data
		String followupTaxYear = String.valueOf(Integer.valueOf(taxYear).intValue() + 1);
		try (FileWriter writer = new FileWriter(targetFile, StandardCharsets.ISO_8859_1);
			CSVPrinter csvPrinter = new CSVPrinter(writer, CSVFormat.DEFAULT.withDelimiter('±').withTrailingDelimiter(true))) {
			// write header data
			csvPrinter.printRecord("MAFRI_K",	taxYear, new SimpleDateFormat("ddMMyyyy").format(now),
					addressLines.get(0), addressLines.get(1), addressLines.get(2), addressLines.get(3), addressLines.get(4));
			// write data lines
			for (CaseRow data1 : selection) {
				csvPrinter.printRecord("MAFRI_FG", data1.getValue(CaseColumn.PERSON_ID), "", "", "3112" + followupTaxYear);
			}
			// write closing lines
			csvPrinter.printRecord("MAFRI_F", String.valueOf(selection.size()));
		}
		return targetFile;
	}

	/**
	 * Result is "SZN" plus taxYear from its third character, "_", a name token, "_", the timestamp
	 * and ".csv". The token is the company, or the full name when the company is blank, with two
	 * fixed words removed and cut to 14 characters; a 17-character token "ABCDEFGHIJKLMNOPQ"
	 * becomes "ABCDEFGHIJKLMN".
	 */
	private String buildFileName(RepresentativeData data, String timeStamp) {
		StringBuilder file = new StringBuilder("SZN");
		file.append(taxYear.substring(2));
		file.append("_");
		String fileToken = data.getValue(RepresentativeData.RepresentativeKey.KEY_COMPANY);
		if (StringUtils.isAllBlank(fileToken)) {
			fileToken = data.getValue(RepresentativeData.RepresentativeKey.KEY_FULLNAME);
		}
		// The longer word is removed first; removing the shorter one first would leave its tail
		// behind.
		fileToken = fileToken.replace("Treuhandbüro", "");
		fileToken = fileToken.replace("Treuhand", "");
		if (fileToken.length() > 14) {
			fileToken = fileToken.substring(0, 14);
		}
		file.append(fileToken);
		file.append("_");
		file.append(timeStamp);
		file.append(".csv");
		return file.toString();
	}

	/**
	 * Same dialog flow as confirmOverwrite but with YES_NO option order; both return true only for
	 * YES.
	 */
	private boolean confirm(String title, String text) {
		MessageDialog dialog = new MessageDialog(managerFrame, resourceProvider, 
				MessageDialog.OptionType.YES_NO_OPTION, title, text);
		dialog.build();
		dialog.prepare();
		dialog.setVisible(true);
		return MessageDialog.ResultOption.YES_OPTION == dialog.getResult();
	}

	private Action refreshAction() {
        AbstractAction action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The refresh runs on taskExecutor wrapped in runTask rather than on the event
				// thread.
				taskExecutor.execute(() -> runTask(() -> refreshList()));
            }
        };
        resourceProvider.configureAction(action, "caseManager.edit.refreshList");
        return action;
	}
	
	/**
	 * Clears the table with selection disabled, then reads previous-year files followed by
	 * current-year files. FilePath.register puts the mapping into H2's static registry, so it is
	 * process-wide: previous-year files are read under the previous extension, and the finally
	 * block restores the current extension even when that read fails. Files whose metadata is null
	 * or unreadable are logged and skipped; an IOException from listing the folder is logged and
	 * ends the refresh.
	 */
	private void refreshList() {
		try {
			managerFrame.setWorkingFolder(getWorkingFolder());
	        managerFrame.setSelectionEnabled(false);
	        managerFrame.clear();
	        try {
	        	MappedFilePath fileTypeDetector = new MappedFilePath();
	        	fileTypeDetector.setDbMapping(fileExtensionPrevYear);
	        	FilePath.register(fileTypeDetector);
	            TaxDeclarationMetadataH2Dao metadataReader = new TaxDeclarationMetadataH2Dao();
	            // Previous-year reader is created fresh for each refresh instead of using the
	            // injected DAO.
	            metadataReader.setMode("etax");
	            List<String> declarations = listPrevYearDeclarations();
	            for (String declaration : declarations) {
	                try {
	                	TaxDeclarationMetaData metadata = metadataReader.readMetaData(declaration);
	                	if (metadata != null) {
	                		managerFrame.addDeclaration(toCaseRow(declaration, metadata, prevTaxYear));
	                	}
	                } catch (Exception e) {
	                    logger.warn("Unable to read metadata. File: '{}'.", declaration + taxDeclarationFileExt);
	                }
	            }
	        }
	        finally {
	        	MappedFilePath fileTypeDetector = new MappedFilePath();
	        	fileTypeDetector.setDbMapping(taxDeclarationFileExt);
	        	FilePath.register(fileTypeDetector);
	        }
            List<String> paths = listCurrentDeclarations();
            for (String path : paths) {
                try {
                    TaxDeclarationMetaData metadata = taxDeclarationListDAO.readMetaData(path);
                    if (metadata != null) {
                        managerFrame.addDeclaration(toCaseRow(path, metadata, taxYear));
                    }
                } catch (Exception e) {
                    logger.warn("Unable to read metadata. File: '{}'.", path + taxDeclarationFileExt);
                }
            }
            managerFrame.setSelectionEnabled(true);
		} catch (IOException e) {
			logger.warn("unexpected", e);
		}
	}
    
    /**
     * The taxYear parameter shadows the field, and the extension choice uses the parameter.
     * DECLARATION_ID is the extensionless path, FILE_NAME the bare name with the matching
     * extension, and LAST_MODIFIED falls back to createdAt. Birth dates arrive as an ISO string,
     * as a Date.toString-style string when ISO parsing fails, or as a Date, and are stored as a
     * yyyy-MM-dd string in the system zone. STATUS is set only when both submission mode and
     * timestamp have the expected types.
     */
    private CaseRow toCaseRow(String path, TaxDeclarationMetaData metadata, String taxYear) {
		CaseRow data = new CaseRow();
		data.setValue(CaseColumn.TAX_YEAR, taxYear);
		data.setValue(CaseColumn.DECLARATION_ID, path);
		File file = new File(path + (prevTaxYear.equalsIgnoreCase(taxYear) ? fileExtensionPrevYear : taxDeclarationFileExt));
		data.setValue(CaseColumn.FILE_NAME, file.getName());
		data.setValue(CaseColumn.CREATED_AT, metadata.getCreatedAt());
		data.setValue(CaseColumn.LAST_MODIFIED, metadata.getLastModified() != null ? metadata.getLastModified() : metadata.getCreatedAt());
		data.setValue(CaseColumn.PERSON_ID, metadata.getMetaData().get("taxId"));
		Date dateOfBirth = null;
		Object value = metadata.getMetaData().get(DATE_OF_BIRTH_KEY);
		if (value instanceof String && ((String)value).length() > 0) {
			try {
				LocalDate localDate = LocalDate.parse((String)value);
				if (localDate != null) {
					dateOfBirth = Date.from(localDate.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
				}
			} catch (Exception e) {
				// fall back to the Date.toString() format
				if (dateOfBirth == null) {
					try {
						dateOfBirth = DateUtils.parseDate((String)value, new String[] { "EEE MMM dd HH:mm:ss z yyyy" });
					} catch (Exception additionalError) {
						logger.warn("Failed to convert birth date '" + value + "'. Reset to null.");
					}
				}
			}
		}
		else if (value instanceof Date) {
			dateOfBirth = (Date) value;
		}
		if (dateOfBirth != null) {
			String dateOfBirth1 = new SimpleDateFormat("yyyy-MM-dd").format(dateOfBirth);
			data.setValue(CaseColumn.DATE_OF_BIRTH, dateOfBirth1);
		}
		// Joins fullName and, when non-blank, fullNameP2 with " / "; a missing fullName leaves
		// only the second name.
		StringBuilder personName = new StringBuilder();
		value = metadata.getMetaData().get("fullName");
		if (value != null) {
			personName.append(String.valueOf(value));
		}
		value = metadata.getMetaData().get("fullNameP2");
		if (value instanceof String && StringUtils.isNotBlank((String)value)) {
			if (personName.length() > 0) {
				personName.append(" / ");
			}
			personName.append(String.valueOf(value));
		}
		data.setValue(CaseColumn.PERSON_NAME, personName.toString());
		data.setValue(CaseColumn.TAX_MUNICIPALITY, metadata.getMetaData().get("taxMunicipality"));
		Object submissionMode = metadata.getMetaData().get("submissionMode");
		Object timestamp = metadata.getMetaData().get("submissionTimestamp");
		if (submissionMode instanceof String && timestamp instanceof Date) {
			data.setValue(CaseColumn.STATUS, formatSubmission((String)submissionMode, (Date)timestamp));
		}
		return data;
	}

	/**
	 * OFFICIAL_PRINT, matched case-insensitively, yields the printed-at message; every other mode
	 * yields the submitted-at message, with the date as the only argument.
	 */
	private String formatSubmission(String originalText, Date date) {
        if ("OFFICIAL_PRINT".equalsIgnoreCase(originalText)) {
            return resourceProvider.getMessage("document-chooser.item.printedAt", new Object[]{date});
        }
        return resourceProvider.getMessage("document-chooser.item.submittedAt", new Object[]{date});
    }

    /**
     * First showing makes the frame visible on the event thread, then on taskExecutor shows the
     * toolbar, refreshes the list, restores the saved table layout and focuses the table. An
     * already visible frame is only brought forward, without a refresh. Nothing happens before
     * onInitialize or after hide.
     */
    protected void show(Map<String, Object> parameters) {
        if (managerFrame != null) {
        	if (!managerFrame.isVisible()) {
	        	EventQueue.invokeLater(() -> {
	            	managerFrame.setVisible(true);
	            	taskExecutor.execute(() -> {
	            		runTask(() -> {
	                		managerFrame.showToolBar();
	    		            refreshList();
	    		            restoreTableState(managerFrame);
	    		            managerFrame.focusTable();
	            		});               	
	            	});
	            });
        	}
        	else {
        		EventQueue.invokeLater(() -> {
            		managerFrame.setVisible(true);
            		managerFrame.requestFocus();;
	            });
        	}
        }
    }

	/**
	 * Saves window and table state while a frame exists, then stops; uninitialize runs in finally
	 * so it still happens when saving or stop throws.
	 */
	public void closeFrame() {
		try {
			if (managerFrame != null) {
				saveWindowState();
	    		saveTableState();
			}
			stop(Map.of());
		}
		finally {
			uninitialize(Map.of());
		}
	}

	/**
	 * DO_NOTHING_ON_CLOSE sends the window's close button through the listener to closeFrame on
	 * taskExecutor, so state is saved on every close path. Stored bounds are applied before the
	 * frame is first shown.
	 */
	private CaseManagerFrame createFrame() {
        CaseManagerFrame frame = new CaseManagerFrame(resourceProvider, this);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.setPreferredSize(DEFAULT_SIZE);
        frame.setTaxYear(taxYear);
        frame.setStatusFilter(prevTaxYear);
        restoreWindowState(frame);
        applyIcon(frame);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
            	EventQueue.invokeLater(() -> taskExecutor.execute(() -> closeFrame()));
            }
        });
        return frame;
    }

    /**
     * On the event thread the frame is hidden, the callback is told with a CaseManagerBase, and
     * the frame is disposed and dropped in finally, even if the callback throws. After this,
     * onInitialize must run again before show has any effect.
     */
    protected void hide(Map<String, Object> parameters) {
        if (managerFrame != null) {
            EventQueue.invokeLater(() -> {
            	try {
            		managerFrame.setVisible(false);
            		if (callback != null) {
            			callback.handle(List.of(new CaseManagerBase()));
            		}
            	}
            	finally {
            		managerFrame.dispose();
                    managerFrame = null;
            	}
            });
        }
    }

    /**
     * Returns full paths with the final extension removed, from a non-recursive scan of the
     * working folder; directories and other suffixes are skipped, and order is whatever the
     * directory stream yields.
     */
    private List<String> listCurrentDeclarations() throws IOException {
        List<String> result = new ArrayList<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(getWorkingFolder())) {
            for (Path file : files) {
                if (!Files.isDirectory(file) && StringUtils.endsWith(file.getFileName().toString(), taxDeclarationFileExt)) {
                    result.add(FilenameUtils.removeExtension(file.toString()));
                }
            }
        }
        return result;
    }
    
    /**
     * Same scan as listCurrentDeclarations but keyed on the previous-year extension.
     */
    private List<String> listPrevYearDeclarations() throws IOException {
        List<String> result = new ArrayList<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(getWorkingFolder())) {
            for (Path file : files) {
                if (!Files.isDirectory(file) && StringUtils.endsWith(file.getFileName().toString(), fileExtensionPrevYear)) {
                    result.add(FilenameUtils.removeExtension(file.toString()));
                }
            }
        }
        return result;
    }

    /**
     * The first key that yields an icon wins and its image is passed for both icon arguments; with
     * no icon the frame keeps its default.
     */
    protected void applyIcon(JFrame frame) {
        String[] iconKeys = new String[] { APP_ICON_KEY, APP_ICON_KEY_SMALL };
        for (String iconKey : iconKeys) {
            ImageIcon icon = resourceProvider.createImageIcon(iconKey);
            if (icon != null) {
                WindowUtils.setImageIcon(frame, icon.getImage(), icon.getImage());
                return;
            }
        }
    }

    /**
     * A null layout is not stored, so the previously saved layout stays in the preferences.
     */
    private void saveTableState() {
    	if (managerFrame != null) {
    		TableState layout = managerFrame.captureTableLayout();
    		if (layout != null) {
    			String json2 = layout.toJson2();
    			userAppPrefs.put(TABLE_KEY, json2);
            }
    	}
	}

    /**
     * Nothing is restored when no layout was ever saved.
     */
    private void restoreTableState(CaseManagerFrame frame) {
		String json2 = userAppPrefs.get(TABLE_KEY, null);
		if (json2 != null) {
			TableState state = TableState.fromJson2(json2);
			frame.restoreTableLayout(state);
		}
	}

	/**
     * Stores the state of the frame.
     */
    private void saveWindowState() {
        // The state is stored together with the encoded screen configuration, so each monitor
        // setup keeps its own saved window state.
        String screenConfig = ScreenUtils.encodedScreenConfiguration(managerFrame.getToolkit());
        WindowState state = WindowState.capture(managerFrame);
        WindowStateStore.save(state, CASE_MANAGER_WINDOW_KEY, screenConfig, userAppPrefs);
    }

    /**
     * Restores the window state of the specified frame.
     *
     * @param aFrame the frame to be restored.
     */
    private void restoreWindowState(JFrame aFrame) {
        String lookup = ScreenUtils.encodedScreenConfiguration(aFrame.getToolkit());
        WindowState ws = WindowStateStore.load(CASE_MANAGER_WINDOW_KEY, lookup, userAppPrefs);

        Rectangle defaultBounds = new Rectangle(0, 0, DEFAULT_SIZE.width, DEFAULT_SIZE.height);
        Rectangle foundBounds = (Rectangle) ObjectUtils.defaultIfNull(ws.getBounds(), defaultBounds);
        aFrame.setBounds(RectangleUtils.fitToScreen(foundBounds, DEFAULT_SIZE.width, DEFAULT_SIZE.height));
        aFrame.setExtendedState(ws.getExtendedState());
        if (ws.getBounds() == null && ws.getExtendedState() == JFrame.NORMAL)
            aFrame.setLocationRelativeTo(null);
    }
    
    /**
     * Recomputed on each call from the base directory and configured storage folder, the same
     * folder the choosers open in.
     */
    private Path getWorkingFolder() {
    	return Paths.get(AppDirectories.getBaseDirectory(), storageFolder);
    }

	/**
	 * Requires an existing frame; the file name comes from the frame's current selection.
	 */
	public File getSelectedFile() {
		return new File(getWorkingFolder().toFile(), managerFrame.getSelectedFileName());
	}
	
	/**
	 * The condition delivers only events flagged as long-running. Both branches synchronize on
	 * this so counting and the show/hide decision happen together. Example: two starts then one
	 * stop leave the count at 1 and the indicator visible; the second stop brings it to 0 and
	 * hides it. Stops still decrement when no frame exists.
	 */
	@EventListener(condition = "#root.args[0].longTimeRunning")
    protected void onProcessNotification(@NonNull ProcessNotificationEvent event) {
    	if (event.getState() == ProcessNotificationEvent.State.Started) {
			synchronized (this) {
				runningCount.incrementAndGet();
				if (managerFrame != null && runningCount.get() > 0) {
					BusyIndicator.show(managerFrame);
				}
			}
    	}
    	else if (event.getState() == ProcessNotificationEvent.State.Stopped) {
			synchronized (this) {
				int remaining = runningCount.decrementAndGet();
				if (managerFrame != null && remaining == 0) {
					BusyIndicator.hide(managerFrame);
				}
			}
    	}
    }

	/**
	 * Switches whether the frame reacts to selection changes; ignored when no frame exists.
	 */
	public void setActive(boolean enabled) {
		if (managerFrame != null) {
			managerFrame.setSelectionListening(enabled);
		}
	}

	/**
	 * Unlike select, this calls the frame directly on the caller's thread and requires a frame to
	 * exist.
	 */
	public void removeDeclaration(String declarationId) {
		managerFrame.removeDeclaration(declarationId);
	}

	/**
	 * Deferred to the event thread and dropped when no frame exists.
	 */
	public void select(String declarationId) {
		if (managerFrame != null) {
			EventQueue.invokeLater(() -> managerFrame.select(declarationId));
		}
	}

	public CaseManagerFrame getWindow() {
		return managerFrame;
	}

	/**
	 * Only FilterHolder requests are acted upon and other types are ignored; with several filters
	 * the last one wins. Requires an existing frame.
	 */
	@Override
	public void handle(List<ManagerRequest> values) {
		for (ManagerRequest value : values) {
			if (value instanceof FilterHolder) {
				managerFrame.setFilter(((FilterHolder)value).getFilter());
			}
		}
	}

	/**
	 * The question is filled with the previous and then the current tax year; returns true only
	 * when YES is chosen.
	 */
	public boolean confirmPrevYearImport() {
		String title = resourceProvider.getMessage("CaseManager.importFromPrevYear.title.text", null);
		String text = resourceProvider.getMessage("CaseManager.importFromPrevYear.question.text", new Object[] { prevTaxYear, taxYear});
		MessageDialog dialog = new MessageDialog(managerFrame, resourceProvider, MessageDialog.OptionType.NO_YES_OPTION, title, text);
		dialog.build();
		dialog.prepare();
		dialog.setVisible(true);
		return MessageDialog.ResultOption.YES_OPTION == dialog.getResult();
	}
}
