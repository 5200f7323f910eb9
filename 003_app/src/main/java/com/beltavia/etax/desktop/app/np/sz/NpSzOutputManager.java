/*
 * Builds the file locations for printed tax-declaration PDFs and checks for application updates.
 * Each path starts from the application base directory and the configured storage folder. The
 * official print is named from data-model values only, so the same declaration always maps to the
 * same file name. Previews and tax-calculation previews carry a timestamp and go into a "Vorschau"
 * subfolder that is created on demand. The update check asks install4j for an update descriptor
 * and falls back to the superclass answer on any failure.
 */
package com.beltavia.etax.desktop.app.np.sz;

import com.install4j.api.ApplicationRegistry;
import com.install4j.api.update.ApplicationDisplayMode;
import com.install4j.api.update.UpdateCheckRequest;
import com.install4j.api.update.UpdateChecker;
import com.install4j.api.update.UpdateDescriptor;
import com.install4j.api.update.UpdateDescriptorEntry;
import com.beltavia.core.datamodel.path.DataPath;
import com.beltavia.etax.desktop.editor.TaxDeclarationSubmitter;
import com.beltavia.etax.desktop.tools.AppDirectories;

import java.io.File;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes Spring create a new instance for each lookup or injection, so no state is
 * shared between submitter instances.
 */
@Scope("prototype")
@Component
public class NpSzOutputManager extends TaxDeclarationSubmitter {
	private static final Logger log = LoggerFactory.getLogger(NpSzOutputManager.class.getName());
	/**
	 * Relative folder name joined under the application base directory; every path built here
	 * depends on it.
	 */
	@Value("${application.storage.defaultFolder}")
	protected String storageFolder;
	
	/**
	 * Produces the pdf file path in the storage folder
	 */
	protected File officialPrintFile() {
		
		// Filename is built in this format: fullName PID id StE taxYear.pdf
		StringBuilder sb = new StringBuilder();
		// With fullName "A B", identification "756" and tax year Y, the result is "A B PID 756 StE
		// Y.pdf". No timestamp is added, so repeated calls give the same path.
		sb.append(getDataModelValue("/personalData/p1/fullName"));
		sb.append(" PID ");
		sb.append(getDataModelValue("/personalData/identification"));
		sb.append(" StE ");
		sb.append(getTaxYear());
		sb.append(".pdf");
		// Unlike the preview paths, this one does not create the storage folder.
		return Paths.get(AppDirectories.getBaseDirectory(),
							storageFolder, sb.toString()).toFile();
	}
	
	protected File printPreviewFile() {
		StringBuilder sb = new StringBuilder("Vorschau");
		sb.append(" ");
		sb.append("PID");
		sb.append(" ");
		sb.append(dataModel.getValue("/personalData/identification", new DataPath("/")));
		sb.append(" ");
		// Hyphens stand in for the time separators, which keeps the name usable as a file name on
		// Windows. Resolution is one second, so two calls in the same second produce the same
		// name.
		sb.append(new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date()));
		sb.append(".pdf");
		File vorshauFolder = new File(Paths.get(AppDirectories.getBaseDirectory(),
										storageFolder).toFile(),"Vorschau");
		// Creates the storage folder and the subfolder if they are missing. An existing folder is
		// left as it is.
		vorshauFolder.mkdirs();
		return new File(vorshauFolder, sb.toString());
	}

	/**
	 * Same naming as the print preview but with a different prefix, so both kinds of preview share
	 * one folder and differ only by name.
	 */
	protected File taxCalculationPreviewFile() {
		StringBuilder sb = new StringBuilder("Steuerberechnung");
		sb.append(" ");
		sb.append("PID");
		sb.append(" ");
		sb.append(dataModel.getValue("/personalData/identification", new DataPath("/")));
		sb.append(" ");
		sb.append(new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date()));
		sb.append(".pdf");
		File vorshauFolder = new File(Paths.get(AppDirectories.getBaseDirectory(),
										storageFolder).toFile(),"Vorschau");
		vorshauFolder.mkdirs();
		return new File(vorshauFolder, sb.toString());
	}

    @Override
	protected boolean hasUpdateAvailable() {
    	// Stays false unless the descriptor reports an update.
    	boolean v = false;
        // The working directory is taken as the installation directory that install4j looks up.
        File applicationDirectory = new File(".").getAbsoluteFile();
        UpdateDescriptor updateDescriptor = null;
        UpdateDescriptorEntry possibleUpdate = null;
    	try {
			ApplicationRegistry.ApplicationInfo applicationInfo = ApplicationRegistry.getApplicationInfoByDir(applicationDirectory);
			// Update location taken from the install4j build variable of this installation.
			String updateUrl = applicationInfo.getCompilerVariable("sys.updatesUrl");
			log.info("debug. updateUrl: "+updateUrl);
			// Runs without user interaction and without a proxy prompt, and gives up connecting
			// after 10000 ms (10 s).
			UpdateCheckRequest updateCheckRequest = new UpdateCheckRequest(updateUrl).applicationDisplayMode(ApplicationDisplayMode.UNATTENDED).askForProxy(false).connectTimeout(10000);
			updateDescriptor = UpdateChecker.getUpdateDescriptor(updateCheckRequest);
			possibleUpdate = updateDescriptor.getPossibleUpdateEntry();
	        if (possibleUpdate != null) {
	        	log.info("New version is available: "+possibleUpdate.getNewVersion());
	        } else {
	        	log.info("No updates found.");
	        }
	        // A null entry means no newer version applies to this installation.
	        v = possibleUpdate != null;
    	}
    	catch( Exception e ) {
    		log.warn("Failed to check the availability of new version.",e);
    		// Any failure, such as no registry entry or no network, defers to the inherited check
    		// instead of answering false.
    		v = super.hasUpdateAvailable();
    	}
        return v;
    }
}
