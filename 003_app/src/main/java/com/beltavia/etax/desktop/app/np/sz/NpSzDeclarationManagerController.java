/*
 * Drives the pane that lists tax declarations and the separate case manager window. Activation
 * shows optional markdown notes and enables three Swing actions (new, open, delete), which are
 * built once and reused. Deactivation disables those actions again. The extra action fetches the
 * case manager from the bean factory on first use and hands it those actions, with this controller
 * as its request callback. The manager reference is dropped on shutdown or when a CaseManagerBase
 * event arrives. Loading a declaration, or receiving a MapValueHolder event, opens the
 * deadline-extension web page built from metadata. onActivated must run before onDeactivated,
 * because onDeactivated uses the actions without null checks.
 */
package com.beltavia.etax.desktop.app.np.sz;

import com.beltavia.etax.desktop.api.controller.ApplicationController;
import com.beltavia.etax.desktop.api.event.ShutdownNotificationEvent;
import com.beltavia.etax.desktop.api.manager.ManagerRequest;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.app.casemanagement.CaseManagerBase;
import com.beltavia.etax.desktop.app.casemanagement.CaseManagerController;
import com.beltavia.etax.desktop.app.casemanagement.MapValueHolder;
import com.beltavia.etax.desktop.app.np.sz.onboarding.OnboardingController;
import com.beltavia.etax.desktop.components.icon.shapes.InfoIcon;
import com.beltavia.etax.desktop.components.icon.shapes.WarningIcon;
import com.beltavia.etax.desktop.ste.files.DeclarationManagerBase;
import com.beltavia.etax.desktop.tools.AppDirectories;
import com.beltavia.etax.desktop.tools.BrowserLauncher;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.BeanFactoryAnnotationUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.event.EventListener;
import org.springframework.core.io.Resource;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * Controller for the main pane holding tax declaration documents.
 *
 */
@Component
public class NpSzDeclarationManagerController extends DeclarationManagerBase {
	private static final Logger log = LoggerFactory.getLogger(NpSzDeclarationManagerController.class);

	/**
	 * Markdown text shown in the list view as the hint about importing last year's data; skipped
	 * when the resource does not exist.
	 */
	@Value ("classpath:com/beltavia/etax/desktop/np/sz/files/Vorjahresdaten.md") private Resource prevYearNote;

	private Resource cantonMessageResource;

	/**
	 * Suffix of current declaration files: a glob suffix in loadRecentFiles and a search token in
	 * stripFileExtension.
	 */
	@Value ("${application.storage.fileExtension}")
	private String taxDeclarationFileExt;

	/**
	 * Suffix marking previous-year files; opening such a file goes to the onboarding import
	 * instead of openDeclaration.
	 */
	@Value ("${application.storage.fileExtensionPrevYear}")
	private String fileExtensionPrevYear;

	@Value ("${taxdeclaration.prevTaxYear}")
	private String prevTaxYear;

	/**
	 * openDeadlineExtensionPage appends "PERIOD/..." directly after this value and adds no
	 * separator of its own.
	 */
	@Value ("${taxdeclaration.extend.deadline.url}")
	private String taxDeclarationExtendDeadlineUrl;

	@Value ("#{environment.acceptsProfiles(\"dev\")}")
	private boolean devProfileActive;

	@Autowired
	private BeanFactory beanFactory;

	/**
	 * Created on first use of the extra action and reset to null on shutdown or a CaseManagerBase
	 * event; the open and delete actions assume it is set.
	 */
	private CaseManagerController caseManager;

	/**
	 * The same instances are passed to the case manager, so they are created once and only their
	 * enabled flag changes.
	 */
	private Action newFileAction;
	private Action openFileAction;
	private Action deleteFileAction;

	@Override
	protected void onActivated(Map<String, Object> params) {
		super.onActivated(params);

		// Show the previous year note and the canton message
		if (prevYearNote != null && prevYearNote.exists())
		{
			String msgText = null;
			// A read failure only logs a warning, and the list view then gets no message, since
			// the setter sits inside the try.
			try(InputStream noteStream = prevYearNote.getInputStream()) {
				msgText = IOUtils.toString(noteStream, StandardCharsets.UTF_8);
				listView.setImportFromPrevYearMessage(new InfoIcon(), Color.decode("#cceaf7"), msgText);
			} catch (IOException e) {
				log.warn("failed to convert prevYearNote resource to string");
			}
		}

		if (cantonMessageResource != null && cantonMessageResource.exists())
		{
			String msgText = null;
			try(InputStream noteStream = cantonMessageResource.getInputStream()) {
				msgText = IOUtils.toString(noteStream, StandardCharsets.UTF_8);
				listView.setMessageFromCanton(new WarningIcon(), Color.decode("#fff3e7"), msgText);
			} catch (IOException e) {
				log.warn("failed to convert cantonMessage resource to string");
			}
		}
		
		// create the case manager actions on first activation
		if( newFileAction == null ) {
			newFileAction = createNewFileAction();
		}
		newFileAction.setEnabled(true);

		if( openFileAction == null ) {
			openFileAction = createOpenFileAction();
		}
		openFileAction.setEnabled(true);

		if( deleteFileAction == null ) {
			deleteFileAction = createDeleteFileAction();
		}
		deleteFileAction.setEnabled(true);

		// The manager exists only after the extra action has run at least once.
		if( caseManager != null ) {
			caseManager.setActive(true);			
		}
    }
    
	@Override
	protected void onDeactivated(Map<String, Object> params) {
		// Throws if onActivated never ran, because the actions are still null then.
		newFileAction.setEnabled(false);
		openFileAction.setEnabled(false);
		deleteFileAction.setEnabled(false);

		if( caseManager != null ) {
			caseManager.setActive(false);			
		}
		super.onDeactivated(params);
	}

	/**
	 * Lists the storage folder without recursion and registers every regular file whose name
	 * matches "*" plus the extension as a recent document, stored as its full path minus the last
	 * extension. With extension ".ext", "/base/store/2021.ext" becomes "/base/store/2021". A
	 * HashSet collects the files, so they are not registered in directory order. If listing fails
	 * partway, the files found so far are still registered.
	 */
	protected void loadRecentFiles() {
		PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:*"+taxDeclarationFileExt);
		Path storageFolderPath = Paths.get(AppDirectories.getBaseDirectory(), storageFolder);
		if( Files.exists(storageFolderPath) ) {
			Set<Path> caseFiles = new HashSet<>();
			try (DirectoryStream<Path> stream = Files.newDirectoryStream(storageFolderPath)) {
		        for (Path path : stream) {
		        	if( !Files.isDirectory(path) ) {
			        	// Only the file name is matched, so the folder part of the path never
			        	// affects the glob.
			        	if (matcher.matches(path.getFileName())) {
			        		caseFiles.add(path);
			        	}
		        	}
		        }
		    } catch (IOException x) {
		        log.warn("unexpected", x);
		    }
			for(Path caseFile : caseFiles ) {
				String extension = FilenameUtils.removeExtension(caseFile.toString());
	    		fileStoragePrefs.addRecentDocument(extension);
			}
		}
	}

	protected boolean isRecentListEnabled() {
		return true;
	}

	protected void onDeclarationLoaded(TaxDeclarationDto taxDeclaration) {
		openDeadlineExtensionPage(taxDeclaration.getMetaData());
	}

	/**
	 * Builds base + "PERIOD/" + taxYear + "/PID/" + taxId, plus "/BIRTHDATE/" + dateOfBirth when
	 * that is not blank. For example, taxYear 2021, taxId "123" and a blank birth date give base +
	 * "PERIOD/2021/PID/123". A missing taxId is appended as the text "null".
	 */
	private void openDeadlineExtensionPage(@SuppressWarnings("rawtypes") Map metaData )
	{
		String taxId = (String) metaData.get("taxId");
		String dateOfBirth = (String) metaData.get("dateOfBirth");
		StringBuilder urlBuilder = new StringBuilder(taxDeclarationExtendDeadlineUrl);
		urlBuilder.append("PERIOD/"); 
		urlBuilder.append(taxYear);
		urlBuilder.append("/PID/");
		urlBuilder.append(taxId);
		if( StringUtils.isNoneBlank( dateOfBirth ) ) {
			urlBuilder.append("/BIRTHDATE/");
			urlBuilder.append( dateOfBirth );
		}
		BrowserLauncher.openUrl(urlBuilder.toString());
	}

	protected Action createExtraAction() {
		AbstractAction action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Runs on the executor. The bean is fetched once and kept, but initialize is
				// called on every click so the manager always gets the current actions and
				// callback.
				getExecutor().execute(()->{
					if( caseManager == null ) {
						caseManager = beanFactory.getBean(CaseManagerController.class);
					}
					caseManager.initialize(Map.of("parent-window", getMainWindow(),
							"manager-request-callback", NpSzDeclarationManagerController.this,
							"action-create-new", newFileAction, 
							"action-open-existing", openFileAction,
							"action-delete", deleteFileAction));
					caseManager.start(Map.of());
				});
			}
		};
		resourceProvider.configureAction(action, "steManage");
		return action;
	}

	private Action createNewFileAction() {
		AbstractAction action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// post the handling of the new file action to the end of the UI event queue
				EventQueue.invokeLater(()->{
					createNewDeclaration();
					// Gives focus back to the main window after the new declaration is created.
					getMainWindow().requestFocus();
				});
			}
		};
		resourceProvider.configureAction(action, "caseManager.file.new");
		return action;
	}

	private Action createOpenFileAction() {
		AbstractAction action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The selection is read when the click happens and captured before the work is
				// deferred.
				File selectedFile = caseManager.getSelectedFile();
				if( selectedFile != null )
				{	
					// post the handling of the open file action to the end of the UI event queue
					EventQueue.invokeLater(()->{
						// Previous-year files need confirmation; declining does nothing except
						// restore focus.
						if( StringUtils.endsWith(selectedFile.getName().toString(), fileExtensionPrevYear) ) {
							if( caseManager.confirmPrevYearImport() ) {
								openOnboardingFile(selectedFile);
							}							
						}
						else {
							openDeclaration(selectedFile);
						}
						getMainWindow().requestFocus();
					});
				}
			}
		};
		resourceProvider.configureAction(action, "caseManager.file.open");
		return action;
	}

	/**
	 * The base name must pass validateName before anything happens. The controller is looked up
	 * with the qualifier "onboarding", and nothing happens if it is not an OnboardingController.
	 * Otherwise the view switches to it and the import runs as a task. The busy flag is cleared in
	 * finally, even if the import throws.
	 */
	private void openOnboardingFile( File selectedFile ) {
		if( selectedFile != null ) {
			String leftFileName = FilenameUtils.getBaseName(selectedFile.getName());
			if( validateName(leftFileName) ) {

				getExecutor().execute(()->{
					ApplicationController controller = BeanFactoryAnnotationUtils.qualifiedBeanOfType(beanFactory, ApplicationController.class, "onboarding");
					if( controller instanceof OnboardingController) {
						OnboardingController onboarding = (OnboardingController) controller;
						switchTo(onboarding);
						runTask(()->{
							try {
								onboarding.setBusy(true);
								onboarding.importPrevYear(selectedFile.getAbsolutePath());
							}
							finally {
								onboarding.setBusy(false);
							}
						});						
					}
				});
			}
		}
	}

	private Action createDeleteFileAction() {
		AbstractAction action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				File selectedFile = caseManager.getSelectedFile();
				if( selectedFile != null ) {
					// normalize collapses "." and ".." segments, so the confirm dialog shows the
					// resolved path.
					String filePath = selectedFile.toPath().normalize().toString();
					// Null when neither the current nor the previous-year extension occurs in the
					// path.
					String fileNameWithoutExt = stripFileExtension(filePath);
					String year = getDisplayName(fileNameWithoutExt);
					// Deletion needs confirmation in a dialog parented to the case manager window.
					// The delete itself is queued on the event thread with the path minus its
					// extension.
					if( confirmDelete(year, filePath) ) {

						// post the deletion to the UI event queue
						EventQueue.invokeLater(()->{
							deleteDeclaration(fileNameWithoutExt);
						});
					}
				}
			}
		};
		resourceProvider.configureAction(action, "caseManager.edit.delete");
		return action;
	}

	private boolean confirmDelete(String title, String itemId) {
		return messageBox.confirmDelete(title, itemId, caseManager.getWindow());
	}

	/**
	 * Cuts at the first occurrence of the current extension; if that is absent, at the
	 * previous-year extension; otherwise returns null. With ".ext", "/d/2021.ext" gives "/d/2021".
	 */
	protected String stripFileExtension(String fileNameWithoutExt) {
		// strip the current declaration file extension
		int idx = fileNameWithoutExt.indexOf(taxDeclarationFileExt);
		if( idx != -1 ) {
			return fileNameWithoutExt.substring(0,idx);
		}
		
		// or the previous year's file extension
		idx = fileNameWithoutExt.indexOf(fileExtensionPrevYear);
		if( idx != -1 ) {
			return fileNameWithoutExt.substring(0,idx);
		}
		return null;
	}

	/**
	 * Does nothing while no case manager has been created.
	 */
	protected void openCase(String absoluteFile) {
		if( caseManager != null) {
			caseManager.select(absoluteFile);
		}
	}

	@EventListener
	protected void onProcessNotification( @NonNull ShutdownNotificationEvent event ) {
		// Closing the frame and clearing the field means the next extra action fetches the bean
		// again.
		if( caseManager != null ) {
			caseManager.closeFrame();
			caseManager = null;
		}
	}

	@Override
	protected void onCaseEvent(ManagerRequest event) {
		// MapValueHolder is checked first, so an event that also matches CaseManagerBase goes to
		// the deadline page.
		if( event instanceof MapValueHolder ) {

		    // Re-use the declaration file handling
			openDeadlineExtensionPage(((MapValueHolder)event).getValues());
		}
		else if( event instanceof CaseManagerBase ) {
			// Events from the case manager itself clear the reference.
			resetCaseManager();
		}
		else {
			super.onCaseEvent(event);
		}
	}

	/**
	 * After this, the open and delete actions must not fire until the extra action has set the
	 * manager again.
	 */
	private void resetCaseManager() {
		caseManager = null;
	}
}
