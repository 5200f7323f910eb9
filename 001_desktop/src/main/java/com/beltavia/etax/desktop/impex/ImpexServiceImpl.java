package com.beltavia.etax.desktop.impex;

import com.beltavia.core.schema.factory.impl.SchemaFactory;
import com.beltavia.etax.desktop.api.impex.ImpexService;
import com.beltavia.etax.desktop.api.impex.ImportPostProcessor;
import com.beltavia.etax.desktop.api.registry.Resolver;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.editor.DomainModelResolver;
import com.beltavia.etax.desktop.editor.NoOpTaxCloudStorage;
import com.beltavia.taxcloud.export.archive.DeclarationExporter;
import com.beltavia.taxcloud.export.format.declaration.DeclarationFormatter;
import com.beltavia.taxcloud.transfer.importing.archive.DeclarationImporter;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.prefs.Preferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * implementation of the service for declaration import and export
 */
@Component
public class ImpexServiceImpl implements ImpexService
{
	//--- operations -----------------------------------------------
	/**
	 * returns the folder, that is used as default import folder.
	 * 
	 * @return	the default import folder.
	 */
	public String getImportFolder()
	{
		return appPrefsRoot.get(importFolderKey, ".");
	}

	/**
	 * sets the folder, that is used as default import folder.
	 * 
	 * @param folder	the default import folder.
	 */
	public void setImportFolder(String folder)
	{
		appPrefsRoot.put(importFolderKey, folder);
	}

	/**
	 * imports a tax declaration from a specific declaration file.
	 * 
	 * @param file						the declaration file
	 * @return							the imported tax declaration.
	 * @throws Exception				thrown on error.
	 */
	public TaxDeclarationDto importDeclaration( File file) throws Exception
	{
		ImportDataSession importDataSession = new ImportDataSession( taxDeclarationDAO, importPostProcessor);

		DeclarationImporter ri = new DeclarationImporter();
		ri.register( new LocalUserContext());
		ri.register( new SchemaFactory().create());
		ri.register( importDataSession);
		ri.register( new BlobStorageAdapter( importDataSession));
		ri.register( new DomainModelResolver( domainModelRegistry));
		ri.register( new NullResultResolver());
		ri.register( new NoOpTaxCloudStorage());
		ri.run( file);

		return importDataSession.getDeclaration();
	}

	/**
	 * exports a tax declaration into the given stream.
	 * 
	 * @param declaration				the tax declaration
	 * @param outputStream				the export stream.
	 * @throws Exception				thrown on error.
	 */
	public void exportDeclaration( TaxDeclarationDto declaration, OutputStream outputStream) throws Exception
	{
		LocalUserContext userContext = new LocalUserContext();
		ImportDataSession importDataSession = new ImportDataSession( taxDeclarationDAO, importPostProcessor);
		importDataSession.setDeclaration( declaration);

		DeclarationFormatter declarationFormatter = new DeclarationFormatter();

		DeclarationExporter de = new DeclarationExporter();
		de.addSource( importDataSession.saveAttachment( userContext));
		de.addSource( new LocalUserContext());
		de.addSource( new SchemaFactory().create());
		de.addSource( new BlobStorageAdapter( importDataSession));
		de.addSource( declarationFormatter);
		de.setFlag( false);
		de.setItems( new ArrayList());
		de.setAttachments( importDataSession.listAttachments( null));
		de.setSubmissions( importDataSession.listSubmissions( null));
		de.setExportId( UUID.randomUUID().toString());
		de.write( outputStream);
	}

	//--- internals ------------------------------------------------
	/**
	 * the folder, that is used as default storage folder. spring is using the 
	 * property application.storage.defaultFolder from the configuration file.
	 */
	@Value("${application.storage.defaultFolder}")
	protected String storageFolder;

	/**
	 * name of the preference key, that holds the default import folder.
	 */
	private static final String importFolderKey = "IMPORT-FOLDER";

	/**
	 * the application preferences
	 */
	@Autowired
	private Preferences appPrefsRoot;

	/**
	 * registry of the domain models.
	 */
	@Autowired
	private Resolver domainModelRegistry;

	/**
	 * object used to store and retrieve data model information.
	 */
	@Autowired
	private TaxDeclarationDAO taxDeclarationDAO;

	/**
	 * object used for post processing of imported data.
	 */
	@Autowired
	private ImportPostProcessor importPostProcessor;

	@Value("#{environment.acceptsProfiles(\"dev\")}")
	private boolean devProfileActive;
	
	private static final Logger logger = LoggerFactory.getLogger(ImpexServiceImpl.class.getName());
}
