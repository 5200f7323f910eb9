/*
 * Copies a PDF guide from a configured resource path into the application's storage folder and
 * opens it with the system's file opener on the event dispatch thread. The copy is named from the
 * canton, declaration type and tax year. createShowAction wires the two steps into a Swing action:
 * prepareWegleitungFile writes a fresh copy, the open is queued with invokeLater, and any failure
 * is logged and shown in an error message box. Spring must inject all fields first, because
 * buildFileName dereferences cantonCode and declarationType.
 */
package com.beltavia.etax.desktop.wegleitung;

import com.beltavia.etax.desktop.api.ui.MessageBox;
import com.beltavia.etax.desktop.api.resources.ActionProvider;
import com.beltavia.etax.desktop.api.resources.ResourceLoader;
import com.beltavia.etax.desktop.api.resources.ResourceProvider;
import com.beltavia.etax.desktop.api.resources.WegleitungHelper;
import com.beltavia.etax.desktop.tools.AppDirectories;
import com.beltavia.etax.desktop.tools.FileOpener;
import com.beltavia.etax.desktop.tools.FileUtil;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Paths;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public abstract class AbstractWegleitungHelper implements ActionProvider, WegleitungHelper {
	
	private static final org.slf4j.Logger	logger	= org.slf4j.LoggerFactory
															.getLogger( AbstractWegleitungHelper.class
																	.getName() );
	
	@Value( "${taxdeclaration.taxYear}" )
	protected String						taxYear;
	
	@Value( "${taxdeclaration.type}" )
	protected String						declarationType;
	
	@Value( "${taxdeclaration.canton}" )
	protected String						cantonCode;
	
	/**
	 * Resource path handed to openStream; the text after the colon is the placeholder default used
	 * when the property is absent.
	 */
	@Value( "${taxdeclaration.wegleitung.path:null}" )
	protected String						wegleitungPath;
	
	@Value( "${application.storage.defaultFolder}" )
	protected String						storageFolder;
	
	@Autowired
	protected ResourceLoader				wegleitungResourceProvider;
	
	@Autowired
	protected ResourceProvider				resourceProvider;
	
	@Autowired
	protected MessageBox					messageBox;
	
	/**
	 * Each call rewrites the file: an existing copy is deleted and the resource is extracted
	 * again. Failures reach the caller, either as the missing-resource exception below or from
	 * openStream and copyToFile.
	 */
	public File prepareWegleitungFile() throws Throwable {
		// prepare folder for the wegleitung file
		File folder = Paths.get( AppDirectories.getBaseFolder(), storageFolder ).toFile();
		if ( !folder.exists() ) {
			folder.mkdirs();
		}
		
		// determine wegleitung file
		File wegleitungFile = new File( folder, buildFileName( "Wegleitung" ) );
		
		// if wegleitung is already there, try to delete it
		if ( wegleitungFile.exists() ) {
			try {
				// File.delete reports failure by returning false rather than throwing. If the old
				// file stays, the exists check below is true, the copy is skipped and the old file
				// is returned.
				wegleitungFile.delete();
			}
			catch ( Exception e ) {
				logger.warn( "Unable to delete Wegleitung: {}", wegleitungFile.toPath()
						.toAbsolutePath() );
			}
		}
		
		// if wegleitung file does not yet exist: extract it from the resource path
		if ( !wegleitungFile.exists() ) {
			// try-with-resources closes the stream after copying. A null stream means the resource
			// is missing and becomes an exception that createShowAction turns into an error
			// dialog.
			try (InputStream wegleitungSrc = wegleitungResourceProvider.openStream( wegleitungPath );) {
				// copy Wegleitung file
				if ( wegleitungSrc != null ) {
					FileUtil.copyToFile( wegleitungSrc, wegleitungFile );
				}
				else {
					throw new Exception( "Resource not found: " + wegleitungPath );
				}
			}
		}
		
		return wegleitungFile;
	}
	
	/**
	 * Returns at once; FileOpener.open runs later on the event dispatch thread.
	 */
	public void openFile(final File wegleitungFile) {
		// open the file from the EDT
		EventQueue.invokeLater( () -> FileOpener.open( wegleitungFile ) );
	}
	
	@Override
	public Action createShowAction() {
		// The file is extracted on the thread that fires the action, and only the open is deferred
		// to a later event dispatch cycle.
		AbstractAction showAction = new AbstractAction() {
			
			@Override
			public void actionPerformed(final ActionEvent e) {
				try {
					File wegleitungFile = prepareWegleitungFile();
					EventQueue.invokeLater( () -> FileOpener.open( wegleitungFile ) );
				}
				catch ( Throwable e1 ) {
					logger.warn( "unexpected", e1 );
					messageBox.showMessage( MessageBox.MessageType.TYPE_ERROR,
							"Wegleitung kann nicht geöffnet werden.", e1.getLocalizedMessage() );
				}
			}
		};
		// Name, icon and similar settings come from the resources under the key "showWegleitung".
		resourceProvider.configureAction( showAction, "showWegleitung" );
		
		return showAction;
	}
	
	/**
	 * Joins the parts as name-CANTON-TYPE-taxYear.pdf, with the canton and the type upper-cased
	 * and taxYear appended unchanged. Example: "Wegleitung" with canton "zh" and type "p" gives
	 * "Wegleitung-ZH-P-" followed by taxYear and ".pdf".
	 */
	protected String buildFileName(final String name) {
		StringBuilder fileName = new StringBuilder( name );
		fileName.append( "-" );
		fileName.append( cantonCode.toUpperCase() );
		
		fileName.append( "-" );
		fileName.append( declarationType.toUpperCase() );
		
		fileName.append( "-" );
		fileName.append( taxYear );
		
		fileName.append( ".pdf" );
		return fileName.toString();
	}
	
}
