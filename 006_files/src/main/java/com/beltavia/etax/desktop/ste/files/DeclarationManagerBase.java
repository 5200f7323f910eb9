/*
 * Drives the start screen of the desktop tax-declaration program. It lists recently used
 * declaration files and can open, create, import, export and delete them, routing to the editor or
 * onboarding screens to do so. onInitialize reads the region, window and arguments from its data
 * map, builds the OverviewPanel and wires the actions into it; onStartup then shows the panel and
 * may open a file passed on the command line. A declaration is identified by a document id, which
 * is its file path without the extension, and that id links the DAO, the metadata DAO and the
 * recent-documents preferences. Loading, saving and routing run on the task executor inside
 * runTask, while dialogs and browser calls are pushed onto the Swing event thread.
 */
package com.beltavia.etax.desktop.ste.files;

import com.beltavia.core.model.submission.SubmissionEntry;
import com.beltavia.etax.desktop.api.callback.CallbackResult;
import com.beltavia.etax.desktop.api.controller.AbstractController;
import com.beltavia.etax.desktop.api.controller.ApplicationController;
import com.beltavia.etax.desktop.api.impex.ImpexService;
import com.beltavia.etax.desktop.api.manager.DeleteDeclarationRequest;
import com.beltavia.etax.desktop.api.manager.ManagerRequest;
import com.beltavia.etax.desktop.api.manager.ManagerRequestCallback;
import com.beltavia.etax.desktop.api.resources.ResourceProvider;
import com.beltavia.etax.desktop.api.resources.WegleitungHelper;
import com.beltavia.etax.desktop.api.routing.RouteRequest;
import com.beltavia.etax.desktop.api.routing.Router;
import com.beltavia.etax.desktop.api.save.SaveDeclarationCallback;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationMetaData;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationMetadataDAO;
import com.beltavia.etax.desktop.api.ui.MessageBox;
import com.beltavia.etax.desktop.api.ui.Region;
import com.beltavia.etax.desktop.components.ProgressPanel;
import com.beltavia.etax.desktop.components.icon.base.ComponentIcon;
import com.beltavia.etax.desktop.components.icon.shapes.PlusIcon;
import com.beltavia.etax.desktop.components.icon.shapes.HelpIcon;
import com.beltavia.etax.desktop.components.icon.shapes.DownloadIcon;
import com.beltavia.etax.desktop.ste.files.overview.OverviewPanel;
import com.beltavia.etax.desktop.tools.DesktopUtils;
import com.beltavia.etax.desktop.tools.FolderUtils;
import com.beltavia.etax.desktop.tools.dialog.DialogUtils;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;

/**
 * Abstract base for the manager screen; subclasses adjust it through the protected hooks
 * (createExtraAction, canExtend, onDeclarationLoaded, onNoDeclarations, loadRecentFiles with
 * isRecentListEnabled, onActivated, onDeactivated, onDeclarationDeleted). It also acts as the
 * ManagerRequestCallback handed to the editor, so requests coming back from there arrive in
 * handle.
 */
public abstract class DeclarationManagerBase extends AbstractController implements DeclarationManagerController, ManagerRequestCallback {

	private static final Logger logger = LoggerFactory.getLogger(DeclarationManagerBase.class.getName());

	/**
	 * Target region for the list view; set in onInitialize and passed on unchanged by switchTo.
	 */
	private Region region;

	protected JFrame parentWindow;

	/**
	 * Command-line arguments; onStartup opens the first one as a declaration if that file exists.
	 */
	protected String[] applicationArguments;

	@Value("${application.style.corporateColor}")
	protected Color corporateColor;

	@Value("${application.help.url}")
	protected String helpUrl;

	@Value("${taxdeclaration.taxYear}")
	protected String taxYear;

	@Autowired
	@Qualifier("main")
	protected ComponentIcon maintIcon;

	@Autowired
	protected ResourceProvider resourceProvider;

	/**
	 * Domain model ids this build can create or import; when the list is empty the create and
	 * import actions start disabled.
	 */
	@Value("${taxdeclaration.supportedModelIds:}")
	protected List<String> supportedModelIds;

	@Autowired
	protected Router router;

	@Autowired
	protected TaxDeclarationDAO taxDeclarationDAO;

	@Autowired
	private TaxDeclarationMetadataDAO taxDeclarationMetadataDAO;

	@Autowired
	protected FileStorageUserAppPreferences fileStoragePrefs;

	/**
	 * Built in onInitialize and refilled by every refreshList call.
	 */
	protected OverviewPanel listView;

	/**
	 * Folder relative to FolderUtils.getBaseFolder() where the open dialog starts and where
	 * exports are written.
	 */
	@Value("${application.storage.defaultFolder}")
	protected String storageFolder;

	/**
	 * Appended directly to a document id to form the declaration's file path, so it carries its
	 * leading dot.
	 */
	@Value("${application.storage.fileExtension}")
	private String taxDeclarationFileExt;

	@Value("${application.update.url}")
	private String updateUrl;

	@Value("${application.nextYear.url}")
	private String nextTaxYearUrl;

	@Autowired
	protected MessageBox messageBox;

	@Autowired
	private WegleitungHelper wegleitungHelper;

	@Autowired
	private ImpexService impexService;

	@Autowired
	private DialogUtils dialogUtils;

	private ProgressPanel progressPanel;

	/**
	 * True only when the init data held Boolean.TRUE under "startup-sequence"; a missing key
	 * counts as false. It gates the next-year prompt in onStartup.
	 */
	private boolean startupSequence;

	@Override
	protected void onInitialize(Map<String, Object> data)
	{
		super.onInitialize(data);

		// These three keys are the same ones switchTo writes, so a controller started through
		// switchTo receives this screen's region, window and arguments.
		region = ((Region) data.get("region"));
		parentWindow = ((JFrame) data.get("parent-window"));
		applicationArguments = ((String[]) data.get("application-arguments"));

		startupSequence = Boolean.TRUE.equals(data.get("startup-sequence"));

		listView = new OverviewPanel();
		listView.setKantonImage(maintIcon);
		listView.setCantonColor(corporateColor);
		listView.setMainTitle(resourceProvider.getMessage("SteManager.MainTitle.text", null, "main-title"));

		// Fills the declaration list once from the recent-documents preferences before the toolbar
		// actions are attached.
		refreshList();

		// Help action
		listView.setHelpUsageAction(createHelpAction());

		// Check for a next year tax declaration and create an action for it
		listView.setNextYearDeclarationAction(createNextYearAction());

		// Wegleitung action
		listView.setWegleitungAction(wegleitungHelper.createWegleitungenAction());
		listView.setSettingsAction(createPreferencesAction());

		// Create and import actions are disabled when no supported model ids are configured; the
		// manage action stays null unless a subclass overrides createExtraAction.
		listView.setCreateNewAction(createNewAction());
		listView.setImportAction(createImportAction());
		listView.setOpenAction(createOpenAction());
		listView.setManageAction(createExtraAction());
		// The tax year fills the single placeholder of the list title message.
		listView.setDeclarationsTitle(resourceProvider.getMessage("SteManager.SteListTitle.text", new Object[] { taxYear }, "list-title"));
		listView.setDeclarationsSubtitle(resourceProvider.getMessage("SteManager.SteListSubtitle.text", null, "list-description"));
	}

	/**
	 * Builds the toolbar action that lets the user pick a declaration file and opens it,
	 * configured from the "steOpen" resource key.
	 */
	private Action createOpenAction()
	{
		AbstractAction oa = new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Make sure it runs on the EDT
				EventQueue.invokeLater(() ->
				{
					// A cancelled dialog yields null and nothing further happens.
					File toOpen = chooseFileToOpen();
					if (toOpen != null) {
						openDeclaration(toOpen);
					}
				});
			}
		};

		resourceProvider.configureAction(oa, "steOpen");

		return oa;
	}

	/**
	 * Opens a declaration file in the editor. A null file is ignored, and a name that fails
	 * validateName only shows the error message. The load and the routing run on the task
	 * executor. The document id is the full path with its extension removed, so "/home/a/Muster"
	 * plus the extension becomes "/home/a/Muster".
	 */
	public final void openDeclaration(File toOpen)
	{
		if (toOpen == null) {
			return;
		}

		final String filename = FilenameUtils.getBaseName(toOpen.getName());

		// Only the base name is checked, so dots in folder names are allowed. A file whose base
		// name is "a.b" is rejected because that name contains a period.
		if (validateName(filename)) {
			final String docId = FilenameUtils.removeExtension(toOpen.toString());
			getTaskExecutor()
					.execute(() ->
					{
						runTask(
								() ->
								{
									// Logging happens before the load and reports the size of the
									// file currently on disk.
									logEdit(docId, getDisplayName(docId), getSubmissionInfo(docId));

									TaxDeclarationDto dto = taxDeclarationDAO.load(docId);
									// Map.of rejects null values, so a null dto from load would
									// throw here rather than reach the router.
									Map<String, Object> parameters = Map.of("taxDeclaration-dto", dto,
											"manager-request-callback", this);
									RouteRequest request = new RouteRequest("/declaration-editor", parameters);
									// A failed route is only logged; the document is still added
									// to the recent list below.
									if (!router.route(request).isSuccess()) {
										logger.warn("failed to route to declaration editor");
									}

									// Update "recent documents"
									fileStoragePrefs.addRecentDocument(dto.getId());
								});
					});
		}
	}

	/**
	 * Shows an open dialog in the storage folder, restricted to declaration files. Returns the
	 * selected file, or null if the user cancels or closes the dialog.
	 */
	private File chooseFileToOpen()
	{
		Path p = Paths.get(FolderUtils.getBaseFolder(), storageFolder);

		JFileChooser chooser = new JFileChooser(p.toString());

		// substring(1) drops the leading dot because FileNameExtensionFilter compares bare
		// extensions.
		FileFilter fileFilter = new FileNameExtensionFilter("Steuererkl\u00e4rung Dateien", taxDeclarationFileExt.substring(1));

		chooser.setFileFilter(fileFilter);
		chooser.setAcceptAllFileFilterUsed(false);

		File result = null;

		int returnVal = chooser.showOpenDialog(parentWindow);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			result = chooser.getSelectedFile();
		}

		return result;
	}

	/**
	 * Starts the onboarding flow on the task executor. Onboarding receives a save callback, and
	 * nothing is written until it calls that callback with the new TaxDeclarationDto.
	 */
	public final void createNewDeclaration()
	{
		getTaskExecutor()
				.execute(() ->
				{
					// Prepare onboarding request...
					Map<String, Object> parameters = Map.of("save-declaration-callback",
							(SaveDeclarationCallback) (Object request) ->
							{
								// The callback only accepts a TaxDeclarationDto; any other request
								// type fails the cast.
								TaxDeclarationDto dto = (TaxDeclarationDto) request;

								// The modification time is stamped before saving, and flush
								// follows save before the id is added to the recent documents and
								// SUCCESS is returned.
								dto.setLastModified(new Date());
								taxDeclarationDAO.save(dto);
								taxDeclarationDAO.flush();

								// Update "recent documents"
								fileStoragePrefs.addRecentDocument(dto.getId());

								return CallbackResult.SUCCESS;
							});
					RouteRequest request = new RouteRequest("/onboarding", parameters);
					if (!router.route(request).isSuccess()) {
						logger.warn("failed to route to declaration editor");
					}
				});
	}

	/**
	 * Builds the import action with the download icon. Like the create action, it starts disabled
	 * when no supported model ids are configured.
	 */
	private Action createImportAction()
	{
		Action ia = new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Make sure it runs on the EDT
				EventQueue.invokeLater(() ->
				{
					File toImport = chooseFileToImport();
					if (toImport != null) {
						importDeclaration(toImport);
					}
				});
			}
		};

		resourceProvider.configureAction(ia, "steImport");

		ia.putValue(Action.SMALL_ICON, new DownloadIcon());

		ia.setEnabled(supportedModelIds.size() > 0);

		return ia;
	}

	/**
	 * Shows an open dialog in the last import folder. The default filter accepts export files of
	 * the supported model ids, and a second selectable filter accepts zip files. Returns null on
	 * cancel.
	 */
	private File chooseFileToImport()
	{
		JFileChooser chooser = new JFileChooser(impexService.getImportFolder());

		FileFilter fileFilter = new ExportFileFilter(supportedModelIds);

		chooser.setFileFilter(fileFilter);

		FileFilter zipFileFilter = new ZipFileFilter();
		chooser.addChoosableFileFilter(zipFileFilter);

		chooser.setAcceptAllFileFilterUsed(false);

		File result = null;

		int returnVal = chooser.showOpenDialog(parentWindow);

		if (returnVal == JFileChooser.APPROVE_OPTION) {

			result = chooser.getSelectedFile();

		}

		return result;
	}

	/**
	 * Imports an exported declaration, saves it as a local document and opens it in the editor
	 * with its submission state shown.
	 */
	private void importDeclaration(File toImport)
	{
		getTaskExecutor()
				.execute(() ->
				{
					// The parent folder is remembered before the import runs, so the next import
					// dialog starts there even if this import fails.
					impexService.setImportFolder(toImport.getParent());

					runTask(
							() ->
							{
								try {
									// The steps run in order: import, save, add to recent
									// documents, then refresh the recent entry's submission label.
									// That last step needs the entry that addRecentDocument has
									// just created.
									TaxDeclarationDto dto = impexService.importDeclaration(toImport);
									taxDeclarationDAO.save(dto);
									// Update "recent documents"
									fileStoragePrefs.addRecentDocument(dto.getId());
									updateLastSubmission(dto);

									logger.info("Imported from file '{}'.", toImport.toPath().toAbsolutePath().toString());

									logEdit(dto.getId(), getDisplayName(dto.getId()), getSubmissionInfo(dto.getId()));

									Map<String, Object> parameters = Map.of("taxDeclaration-dto", dto,
											"manager-request-callback", this, "show-submission-state", Boolean.TRUE);
									RouteRequest request = new RouteRequest("/declaration-editor", parameters);
									if (!router.route(request).isSuccess()) {
										logger.warn("failed to route to declaration editor");
									}
								}
								catch (Exception e) {
									// Any failure in the steps above, including a failed save,
									// ends here: it is logged and an error message is shown on the
									// event thread.
									logger.warn("unexpected", e);
									// Display info message
									EventQueue.invokeLater(new Runnable() {
										@Override
										public void run()
										{
											messageBox.showMessage(
													MessageBox.MessageType.TYPE_ERROR,
													resourceProvider.getMessage("DeclarationManager.UnableToImportDeclaration.text", null),
													resourceProvider.getMessage("DeclarationManager.UnableToImportDeclaration.description", null)
											);
										}
									});

								}
							});
				});
	}

	private Action createPreferencesAction()
	{
		AbstractAction pa = new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				messageBox.showMessage(
						MessageBox.MessageType.TYPE_WARNING, "To be implemented...", "This functionality is under construction."
				);
			}
		};

		resourceProvider.configureAction(pa, "showPreferences");

		return pa;
	}

	/**
	 * Opens the configured help URL in the browser on the event thread. Unlike the other actions
	 * it is not configured through the resource provider and only gets an icon.
	 */
	protected Action createHelpAction()
	{
		AbstractAction ha = new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Make sure it runs on the EDT
				EventQueue.invokeLater(() -> DesktopUtils.browse(helpUrl));
			}
		};

		ha.putValue(Action.SMALL_ICON, new HelpIcon());

		return ha;
	}

	private Action createNewAction()
	{
		AbstractAction na = new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				createNewDeclaration();
			}
		};

		resourceProvider.configureAction(na, "steCreateNew");

		na.putValue(Action.SMALL_ICON, new PlusIcon());

		na.setEnabled(supportedModelIds.size() > 0);

		return na;

	}

	/**
	 * Asks the user to confirm, with the display name as message and the file name (id plus
	 * extension) as detail, and deletes only on confirmation.
	 */
	private void confirmAndDelete(String filename, String message)
	{
		boolean result = askConfirmation(message, filename + taxDeclarationFileExt);

		if (result) {
			deleteDeclaration(filename);
		}
	}

	/**
	 * Deletes a declaration by document id on the task executor. The DAO removes it, the
	 * recent-documents entry goes, and the list is rebuilt; then the onDeclarationDeleted hook
	 * runs and the deletion is logged. The hook therefore sees the list already refreshed.
	 */
	public final void deleteDeclaration(String filename)
	{
		taskExecutor.execute(() -> runTask(
				() ->
				{
					taxDeclarationDAO.delete(filename);

					// Update "recent documents"
					fileStoragePrefs.removeRecentDocument(filename);

					refreshList();

					onDeclarationDeleted(filename);

					logger.info("Tax declaration has been deleted: '{}'.",
							filename + taxDeclarationFileExt);
				}));
	}

	/**
	 * Hook for the manage action; the base returns null, which is passed to setManageAction as is.
	 */
	protected Action createExtraAction()
	{
		return null;
	}

	/**
	 * Hook called after a deletion with the document id, once the list has been rebuilt.
	 */
	protected void onDeclarationDeleted(String id)
	{
		// Hook
	}

	/**
	 * Strips the "StE <taxYear>" prefix from the base name of a path. With taxYear "2023",
	 * "/data/StE 2023 Muster" plus the extension gives " Muster", keeping the leading space. Every
	 * occurrence of the prefix is removed, and a name without it comes back only without folder
	 * and extension.
	 */
	public final String getDisplayName(String filename)
	{
		final String prefix = "StE " + taxYear;

		String temp = FilenameUtils.getBaseName(filename);
		temp = StringUtils.replace(temp, prefix, "");

		return temp;
	}

	/**
	 * Rebuilds the overview list from the recent-documents preferences. When a subclass enables
	 * the recent list, loadRecentFiles runs first. With no entries the onNoDeclarations hook runs,
	 * and the list is still set, empty. Only entries whose id plus extension names an existing
	 * regular file appear.
	 */
	private void refreshList()
	{
		if (isRecentListEnabled()) {
			loadRecentFiles();
		}

		if (fileStoragePrefs.getRecentDocumentInfos().size() == 0) {
			onNoDeclarations();
		}

		Collection<OverviewPanel.DeclarationEntry> items = fileStoragePrefs.getRecentDocumentInfos()
				.stream()
				.filter((dto) ->
				{
					// Entries whose file was moved or deleted are skipped here but stay in the
					// preferences.
					Path p = Paths.get(dto.getDocId() + taxDeclarationFileExt);
					return Files.exists(p) && !Files.isDirectory(p);
				})
				.map((dto) ->
				{
					final String docId = dto.getDocId();
					// Only the file-name part is validated later, matching openDeclaration.
					final String filename = Path.of(docId).getFileName().toString();

					OverviewPanel.DeclarationEntry declaration = new OverviewPanel.DeclarationEntry();
					declaration.setId(docId);
					declaration.setLine1(getDisplayName(docId));
					declaration.setLine2(getSubmissionInfo(docId));
					declaration.setLine3(getLastModifiedLabel(docId));

					// Open and edit differ only in the "show-submission-state" flag: open, the
					// entry's default action, sets it and edit leaves it out. Both log the edit
					// with the labels already shown and add the id to the recent documents after
					// routing.
					AbstractAction open = new AbstractAction("OPEN_DECLARATION") {
						@Override
						public void actionPerformed(ActionEvent e)
						{
							if (validateName(filename)) {
								taskExecutor.execute(() ->
								{
									runTask(() ->
									{
										logEdit(docId, declaration.getLine1(), declaration.getLine2());

										TaxDeclarationDto taxDeclaration = taxDeclarationDAO.load(docId);

										Map<String, Object> parameters = Map.of("taxDeclaration-dto", taxDeclaration,
												"manager-request-callback", DeclarationManagerBase.this, "show-submission-state", Boolean.TRUE);
										RouteRequest request = new RouteRequest("/declaration-editor", parameters);
										if (!router.route(request).isSuccess()) {
											logger.warn("failed to route to declaration editor");
										}
										fileStoragePrefs.addRecentDocument(taxDeclaration.getId());
									});
								});

							}
						}
					};
					// Each action carries a fixed command key ("open", "edit", "delete", "export",
					// "extend") alongside its localized name.
					open.putValue(Action.ACTION_COMMAND_KEY, "open");
					AbstractAction edit = new AbstractAction(
							resourceProvider.getMessage("commons-controls.edit", null, "edit")) {
						@Override
						public void actionPerformed(ActionEvent e)
						{
							if (validateName(filename)) {
								taskExecutor.execute(() ->
								{
									runTask(() ->
									{
										logEdit(docId, declaration.getLine1(), declaration.getLine2());

										TaxDeclarationDto taxDeclaration = taxDeclarationDAO.load(docId);

										Map<String, Object> parameters = Map.of("taxDeclaration-dto", taxDeclaration,
												"manager-request-callback", DeclarationManagerBase.this);
										RouteRequest request = new RouteRequest("/declaration-editor", parameters);
										if (!router.route(request).isSuccess()) {
											logger.warn("failed to route to declaration editor");
										}

										fileStoragePrefs.addRecentDocument(taxDeclaration.getId());
									});
								});
							}
						}
					};
					edit.putValue(Action.ACTION_COMMAND_KEY, "edit");

					AbstractAction delete = new AbstractAction(
							resourceProvider.getMessage("commons-controls.delete", null, "delete")) {
						@Override
						public void actionPerformed(ActionEvent e)
						{
							// Deletion asks for confirmation first, with the displayed name as the
							// confirmation message.
							confirmAndDelete(docId, declaration.getLine1());
						}
					};
					delete.putValue(Action.ACTION_COMMAND_KEY, "delete");

					AbstractAction export = new AbstractAction(
							resourceProvider.getMessage("DeclarationManager.ExportDeclaration.text", null, "export")) {
						@Override
						public void actionPerformed(ActionEvent e)
						{
							// Exports to a new zip in the storage folder and then opens that
							// folder. For a domain model id "m1" and a UUID starting "3f2a9c1e",
							// the file is "m1.3f2a9c1e.etax.zip"; the random part makes name
							// clashes between repeated exports unlikely.
							if (validateName(filename)) {
								taskExecutor.execute(() ->
								{
									runTask(() ->
									{
										TaxDeclarationDto taxDeclaration = taxDeclarationDAO.load(docId);

										String uuid = UUID.randomUUID().toString();
										String exportName = taxDeclaration.getDomainModelId() + "." + StringUtils.substring(uuid, 0, 8) + ".etax.zip";

										Path p = Paths.get(FolderUtils.getBaseFolder(), storageFolder);
										File toExport = new File(p.toFile(), exportName);

										// Try-with-resources closes the stream before the catch
										// block runs, so the partial file can be deleted there.
										try (FileOutputStream fout = new FileOutputStream(toExport)) {
											impexService.exportDeclaration(taxDeclaration, fout);
											DesktopUtils.open(p.toFile());
										}
										catch (Exception ex) {
											// Delete partially exported file
											if (toExport != null) {
												try {
													// A failed delete is only logged and does not
													// replace the original error, which is still logged
													// and shown.
													toExport.delete();
												}
												catch (Exception ex1) {
													logger.warn("unexpected", ex1);
												}
											}
											logger.warn("unexpected", ex);
											EventQueue.invokeLater(
													() -> dialogUtils.showError(parentWindow, resourceProvider.getMessage(
															"DeclarationManager.UnableToExportDeclaration.text", null), ex));
										}
									});
								});

							}
						}
					};
					export.putValue(Action.ACTION_COMMAND_KEY, "export");

					// The extend action exists only when a subclass returns true from canExtend.
					// It loads the declaration and hands it to onDeclarationLoaded instead of
					// routing.
					AbstractAction extend = null;
					if (canExtend()) {
						extend = new AbstractAction(
								resourceProvider.getMessage("DeclarationManager.ExtendDeclaration.text", null, "extend"))
						{
							@Override
							public void actionPerformed(ActionEvent e)
							{
								if (validateName(filename)) {
									taskExecutor.execute(() ->
									{
										runTask(() ->
										{
											TaxDeclarationDto taxDeclaration = taxDeclarationDAO.load(docId);

											onDeclarationLoaded(taxDeclaration);
										});
									});
								}
							}
						};
						extend.putValue(Action.ACTION_COMMAND_KEY, "extend");
					}

					declaration.setOpenAction(open);
					if (extend != null) {
						// Action order is edit, then extend if present, then delete and export.
						declaration.setActions(Arrays.asList(edit, extend, delete, export));
					}
					else {
						declaration.setActions(Arrays.asList(edit, delete, export));
					}

					return declaration;

				})
				.collect(Collectors.toList());

		logger.info("Working folder: '{}'.", Paths.get(FolderUtils.getBaseFolder(), storageFolder));
		logger.info("Tax declarations list contains {} entries.", items.size());

		listView.setDeclarations(items);
	}

	/**
	 * Logs an edit with the file size in whole KB by integer division: 1536 bytes gives 1, and a
	 * file under 1024 bytes or a missing file gives 0.
	 */
	protected void logEdit(String filename, String name, String additionalInfo)
	{
		Path p = Paths.get(filename + taxDeclarationFileExt);
		Long sizeKB = p.toFile().length() / 1024;
		logger.info("Edit tax declaration: '{}', '{}', file size: {} KB.",
				name, additionalInfo, sizeKB);
	}

	/**
	 * Builds the second list line from the stored metadata. A String "submissionMode" together
	 * with a Date "submissionTimestamp" yields a printed or submitted label with a time such as
	 * "05.03.2024 14:30". Otherwise the creation date is used. With no metadata, or no creation
	 * date, the result is null.
	 */
	private String getSubmissionInfo(String docId)
	{
		TaxDeclarationMetaData md = taxDeclarationMetadataDAO.load(docId);

		String result = null;
		if (md != null) {
			Date createdAt = md.getCreatedAt();
			Object mode = md.getMetaData().get("submissionMode");
			Object timestamp = md.getMetaData().get("submissionTimestamp");
			// A new formatter is made on each call because SimpleDateFormat keeps mutable state
			// and these labels are built on task threads.
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
			if (mode instanceof String && timestamp instanceof Date) {
				result = formatSubmissionLabel((String) mode, sdf.format((Date) timestamp));
			}
			else {
				if (createdAt != null) {
					result = resourceProvider.getMessage("document-chooser.item.createdAt", new Object[] { sdf.format(createdAt) });
				}
			}
		}

		return result;
	}

	/**
	 * Last-modified label, falling back to the creation date when no modification time is stored;
	 * null when the document has no metadata.
	 */
	private String getLastModifiedLabel(String docId)
	{
		TaxDeclarationMetaData md = taxDeclarationMetadataDAO.load(docId);

		String result = null;
		if (md != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
			Date d = md.getLastModified();
			if (d == null) {
				d = md.getCreatedAt();
			}
			result = resourceProvider.getMessage("document-chooser.item.lastModified",
					new Object[] { sdf.format(d) });
		}

		return result;
	}

	/**
	 * Subclasses return true to add the extend action to each list entry.
	 */
	protected boolean canExtend()
	{
		return false;
	}

	/**
	 * Called by the extend action with the loaded declaration; the base only logs a warning.
	 */
	protected void onDeclarationLoaded(TaxDeclarationDto taxDeclaration)
	{
		logger.warn("Not implemented.");
	}

	/**
	 * Takes the last element of the DAO's submission list as the latest submission; a null or
	 * empty list gives null. Unlike getSubmissionInfo, it passes the timestamp to the message
	 * unformatted.
	 */
	private String getLastSubmissionLabel(TaxDeclarationDto dto)
	{
		List<?> entriesByDate = taxDeclarationDAO.getSubmissions(dto.getId());
		String result = null;
		if (entriesByDate != null && entriesByDate.size() > 0) {
			SubmissionEntry lastEntry = (SubmissionEntry) entriesByDate.get(entriesByDate.size() - 1);
			result = formatSubmissionLabel(lastEntry.getType(), lastEntry.getTimestamp());
		}

		return result;
	}

	/**
	 * "OFFICIAL_PRINT" in any letter case gives the printed label; every other type, including
	 * null, gives the submitted label. The time value fills the message's single placeholder.
	 */
	public String formatSubmissionLabel(String submissionType, Object when)
	{
		String result;
		if ("OFFICIAL_PRINT".equalsIgnoreCase(submissionType)) {
			result = resourceProvider.getMessage("document-chooser.item.printedAt", new Object[] { when });
		}
		else {
			result = resourceProvider.getMessage("document-chooser.item.submittedAt", new Object[] { when });
		}
		return result;
	}

	/**
	 * Hook run by refreshList when the recent-documents list is empty, before the empty list is
	 * shown.
	 */
	protected void onNoDeclarations()
	{
		// Hook
	}

	private boolean askConfirmation(String message, String filename)
	{
		return messageBox.confirmDelete(message, filename);
	}

	/**
	 * Entry point for requests sent back through the manager-request callback; each request is
	 * dispatched in list order.
	 */
	public void handle(List<ManagerRequest> events)
	{
		for (ManagerRequest event : events) {
			onCaseEvent(event);
		}
	}

	/**
	 * A DeleteDeclarationRequest deletes without asking, an OpenFileRequest opens its file, and a
	 * FileStorageLogger request starts a new declaration; any other type is ignored.
	 */
	protected void onCaseEvent(ManagerRequest event)
	{
		if (event instanceof DeleteDeclarationRequest) {
			deleteDeclaration(((DeleteDeclarationRequest) event).getDeclarationId());
		}
		else if (event instanceof FileStorageLogger) {
			createNewDeclaration();
		}
		else if (event instanceof OpenFileRequest) {
			openDeclaration(((OpenFileRequest) event).getFile());
		}
	}

	/**
	 * Updates the secondary text of the first recent entry with the same id to the latest
	 * submission label. The collection is written back only if an entry matched.
	 */
	private void updateLastSubmission(TaxDeclarationDto dto)
	{
		Collection<RecentDocumentInfo> entries = fileStoragePrefs.getRecentDocumentInfos();
		boolean hasChanged = false;
		for (RecentDocumentInfo entry : entries) {
			if (StringUtils.equals(dto.getId(), entry.getDocId())) {
				entry.setSecondaryText1(getLastSubmissionLabel(dto));
				hasChanged = true;
				break;
			}
		}

		// Update "recent documents"
		if (hasChanged) {
			fileStoragePrefs.saveRecentDocumentInfos(entries);
		}
	}

	/**
	 * Lifecycle events from the controller base go to the overridable hooks: start to onStartup,
	 * shown to onActivated, hidden to onDeactivated.
	 */
	@Override
	protected void onStart(final Map<String, Object> params)
	{
		onStartup(params);
	}

	@Override
	protected void onShown(final Map<String, Object> params)
	{
		onActivated(params);
	}

	@Override
	protected void onHidden(final Map<String, Object> params)
	{
		onDeactivated(params);
	}

	protected void onActivated(final Map<String, Object> params)
	{
		// Hook
	}

	protected void onDeactivated(final Map<String, Object> params)
	{
		// Hook
	}

	/**
	 * Hook run by refreshList only when isRecentListEnabled returns true.
	 */
	protected void loadRecentFiles()
	{
		// Hook
	}

	protected boolean isRecentListEnabled()
	{
		return false;
	}

	/**
	 * Shows the list view and handles startup input. A separate thread pauses for 100 ms, then
	 * places the panel into the region on the event thread and installs the progress panel over
	 * it. If the first command-line argument names an existing file, that file is opened.
	 * Otherwise, during the startup sequence and only if a next-year version was found during
	 * initialization, the user is asked whether to open the next year's page.
	 */
	protected void onStartup(Map<String, Object> initParameters)
	{
		progressPanel = new ProgressPanel();

		Thread t = new Thread(() ->
		{
			// Short pause before showing the content
			try {
				Thread.sleep(100);
			}
			catch (InterruptedException e1) {
				// An interrupted pause is logged and the content is still shown.
				logger.warn("unexpected", e1);
			}

			EventQueue.invokeLater(() ->
			{
				region.setContent(listView.getContentPanel());

				progressPanel.install(listView.getListOrButtonsPanel(), listView.getContentPanel());
			});
		});
		t.start();

		// Only the first argument is used; a nonexistent path is ignored without a message.
		if (applicationArguments != null && applicationArguments.length > 0) {
			File toOpen = new File(applicationArguments[0]);

			if (toOpen.exists()) {
				openDeclaration(toOpen);
			}
		}
		else {
			// only show the "next year" dialog during the startup sequence
			if (startupSequence && listView.getNextYearDeclarationAction() != null) {
				EventQueue.invokeLater(() -> {
					String message = resourceProvider.getMessage("DeclarationManager.NextTaxYearDeclaration.text", null);
					String description = resourceProvider.getMessage("DeclarationManager.NextTaxYearDeclaration.description", new Object[] { taxYear });
					if (messageBox.confirm(message, description, parentWindow)) {
						DesktopUtils.browse(nextTaxYearUrl);
					}
				});
			}
		}
	}

	@Override
	protected void onClose(
			Map<String, Object> closeParameters)
	{
		// The progress panel is created in onStartup, so this relies on the controller having been
		// started before it is closed.
		progressPanel.uninstall();

		super.onClose(closeParameters);
	}

	/**
	 * Accepts a name only if it contains none of the characters " < > : / | ¦ ? * , or a period;
	 * an empty name passes. On rejection an error message is shown and false is returned, and
	 * callers skip the operation.
	 */
	protected boolean validateName(String filename)
	{
		boolean result = filename.matches("^[^\"<>:/\\|\u00A6?*,.]*$");
		if (!result) {
			messageBox.showMessage(MessageBox.MessageType.TYPE_ERROR,
					resourceProvider.getMessage("SteManager.UnableToProcessDeclaration.title", null),
					resourceProvider.getMessage("SteManager.UnableToProcessDeclaration.description",
							new Object[] { "<>:\"/\\\\|\u00A6?*,." }));
		}
		return result;
	}

	/**
	 * Starts another controller with this screen's region, window and arguments. It also passes a
	 * save callback that stamps the modification time, saves, flushes and records the document as
	 * recent before reporting SUCCESS.
	 */
	protected void switchTo(
			ApplicationController startupController)
	{
		// Prepare startup request...
		Map<String, Object> parameters = new HashMap<>();
		parameters.put("region", region);
		parameters.put("parent-window", parentWindow);
		parameters.put("application-arguments", applicationArguments);
		parameters.put("save-declaration-callback",
				(SaveDeclarationCallback) (Object request) ->
				{
					TaxDeclarationDto taxDeclaration = (TaxDeclarationDto) request;
					taxDeclaration.setLastModified(new Date());

					taxDeclarationDAO.save(taxDeclaration);
					taxDeclarationDAO.flush();

					// Update "recent documents"
					fileStoragePrefs.addRecentDocument(taxDeclaration.getId());

					return CallbackResult.SUCCESS;
				});
		startupController.initialize(parameters);
	}

	public JFrame getMainWindow()
	{
		return parentWindow;
	}

	/**
	 * Adds one to the configured year, so "2023" gives "2024"; a non-numeric year throws
	 * NumberFormatException.
	 */
	private String getNextTaxYear()
	{
		return String.valueOf((Integer.valueOf(taxYear) + 1));
	}

	/**
	 * Checks whether next year's version is published by downloading its update descriptor. With
	 * taxYear "2023" and an update URL ending "/2023/", the request goes to the same URL ending
	 * "/2024/updates.xml". The download runs synchronously during onInitialize. Any failure,
	 * including a bad URL, a network error or a non-numeric year, is logged and yields false, and
	 * so does a missing update URL.
	 */
	private boolean isNextYearAvailable()
	{
		boolean result = false;

		if (updateUrl != null) {
			try {

				String nextTaxYear = getNextTaxYear();
				String nextYearUpdateUrl = updateUrl.replace(
						'/' + taxYear + '/', '/' + nextTaxYear + '/') + "updates.xml";
				URL url = new URL(nextYearUpdateUrl);

				// The downloaded content goes to a temporary file that is removed when the JVM
				// exits; reaching the exists check means the transfer finished without an
				// exception.
				File temp = File.createTempFile("nextYearUpdate-", ".xml");
				temp.deleteOnExit();

				ReadableByteChannel rbc = Channels.newChannel(url.openStream());
				try (FileOutputStream fos = new FileOutputStream(temp)) {
					fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
				}

				if (temp.exists()) {
					result = true;
				}
			}
			catch (Exception ex) {
				logger.warn("Failed to check the availability of next year's version.");
			}
		}

		return result;
	}

	/**
	 * Returns an action that opens the next-year page, or null when no next-year version is found;
	 * onStartup uses that null to skip the next-year prompt.
	 */
	private Action createNextYearAction()
	{
		Action result = null;

		if (isNextYearAvailable()) {

			result = new AbstractAction()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Make sure it runs on the EDT
					EventQueue.invokeLater(() -> DesktopUtils.browse(nextTaxYearUrl));
				}
			};
			// The label is fixed text plus the next year, not a resource message.
			result.putValue(Action.NAME, "Steuerekl\u00e4rung " + getNextTaxYear());

		}

		return result;
	}

}
