/*
 * Lets the user choose a statement file through a .pdf filter, takes the XML payload from its
 * first embedded entry and imports it into the data model of the DomainModelEditor, which
 * setDomainEditor must supply first. importStatement rejects a payload whose statement id already
 * appears among the ids exported from the model, runs the importer named in the request, saves the
 * file as an attachment under the anchor scope derived from the first imported id, and queues a
 * replacing search request on the controller executor. Errors are shown through the message box
 * controller and reported as a false result instead of being thrown.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.export.config.jaxb.Config;
import com.beltavia.core.datamodel.export.config.jaxb.RegexPath;
import com.beltavia.core.datamodel.export.xml.DataModelExporter;
import com.beltavia.core.datamodel.impl.PathContext;
import com.beltavia.etax.desktop.api.ui.MessageBox.MessageType;
import com.beltavia.etax.desktop.api.request.ImportRequest;
import com.beltavia.etax.desktop.api.request.PageRequest;
import com.beltavia.etax.desktop.api.request.RequestCallback;
import com.beltavia.etax.desktop.api.request.SearchItemRequest;
import com.beltavia.etax.desktop.api.resource.ResourceProvider;
import com.beltavia.etax.desktop.view.MessageBoxController;
import com.beltavia.jtax.document.TaxDocument;
import com.beltavia.jtax.document.impl.TaxDocumentReader;
import com.beltavia.jtax.document.impl.TaxStatementDocument;
import com.beltavia.module.domain.api.DataModelImporterRegistry;
import com.beltavia.module.domain.api.ImportResult;
import com.beltavia.taxcloud.io.parser.TaxCloudCodec;
import com.beltavia.taxcloud.io.parser.TaxCloudEntry;
import com.beltavia.taxcloud.io.parser.TaxCloudParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Component;

@Component
@Scope("singleton")
public class TaxStatementHelper
{
  private static final Logger logger = LoggerFactory.getLogger(TaxStatementHelper.class.getName());

  /**
   * Preferences key under which the chooser's last directory is kept between runs.
   */
  private static final String FOLDER_PREF_KEY = "tax-statements-folder";

  @Value("${taxdeclaration.taxYear}")
  private String taxYear;

  @Value("${taxStatement.anchor.domainPath:null}")
  private String taxStatementAnchorDomainPath;

  @Autowired
  private Preferences appPrefsRoot;

  @Autowired
  private DataModelImporterRegistry dataModelImporterRegistry;

  @Autowired
  private ResourceProvider resourceProvider;

  /**
   * Set through setDomainEditor rather than injected; importStatement and listExistingIds read the
   * editor's model through it.
   */
  private DomainModelEditor domainEditor;

  @Autowired
  @Qualifier("controller")
  private TaskExecutor taskExecutor;

  @Autowired
  private AttachmentHelper attachmentHelper;

  @Autowired
  private MessageBoxController messageBoxController;

  public void setDomainEditor(DomainModelEditor domainEditor)
  {
    this.domainEditor = domainEditor;
  }

  protected final int getTaxYear()
  {
    // The configured year text must be numeric, or Integer.valueOf throws NumberFormatException.
    return Integer.valueOf(this.taxYear);
  }

  /**
   * Opens in the remembered folder, or the chooser's default when none is stored, and allows one
   * file from the .pdf filter only. On approval the current directory is saved for the next call;
   * cancelling returns null.
   */
  public File chooseStatementFile(JFrame pTaxDeclarationsRootUI)
  {
    JFileChooser fc = new JFileChooser(appPrefsRoot.get(FOLDER_PREF_KEY, null));
    fc.setDialogTitle(this.resourceProvider.getMessage("TaxStatementsManager.OpenFileTitle.text", null));
    fc.setApproveButtonText(this.resourceProvider.getMessage("TaxStatementsManager.ButtonInsert.text", null));
    fc.setFileFilter(new TaxStatementFileFilter());
    fc.setAcceptAllFileFilterUsed(false);
    fc.setMultiSelectionEnabled(false);
    if (fc.showOpenDialog(pTaxDeclarationsRootUI) == JFileChooser.APPROVE_OPTION)
    {
      appPrefsRoot.put(FOLDER_PREF_KEY, fc.getCurrentDirectory().getAbsolutePath());
      return fc.getSelectedFile();
    }
    return null;
  }

  public class TaxStatementFileFilter extends FileFilter
  {
    private String description;

    private String extension = ".pdf";

    public TaxStatementFileFilter()
    {
      // The description is the localized text formatted with the tax year, followed by " (*.pdf)".
      this.description = TaxStatementHelper.this.resourceProvider.getMessage("TaxStatementsManager.FileFilterDescription.text", new Object[] {String.valueOf(TaxStatementHelper.this.taxYear)});
      this.description += " (*" + this.extension + ")";
    }

    @Override
    public boolean accept(File f)
    {
      // Directories are always accepted so the user can navigate into them.
      if (f.isDirectory())
      {
        return true;
      }
      // Case-insensitive suffix test on the absolute path, so "REPORT.PDF" is accepted too.
      if (StringUtils.endsWithIgnoreCase(f.getAbsolutePath(), this.extension))
      {
        return true;
      }
      return false;
    }

    @Override
    public String getDescription()
    {
      return this.description;
    }
  }

  /**
   * True only when the importer returned at least one id. A duplicate statement shows an "already
   * exists" message and returns false; an empty or null id list returns false with no message; any
   * Throwable is logged, reported with a generic failure message and gives false.
   */
  public boolean importStatement(ImportRequest request, File file, RequestCallback callback)
  {
    try
    {
      byte[] data = readStatementBytes(file);
      if (!isAlreadyImported(data))
      {
        ImportResult importResult = dataModelImporterRegistry.findImporter((String) request.getProperties().get("importerId"))
            .doImport(domainEditor.getDomainModel(), domainEditor.getDataContext(), data, null);
        // With no imported ids nothing is attached and no request is queued.
        if ((importResult.getIds() == null) || (importResult.getIds().size() <= 0))
        {
          return false;
        }
        // Only the first imported id is used to place the attachment and drive the search request.
        DataModel statementScopeId = new PathContext(importResult.getIds().get(0));
        // With no scope path and no rule, only the anchor entity's adjustment is applied to the
        // statement's scope id.
        DataModel scopeId = domainEditor.rewriteScopeId(statementScopeId, null, taxStatementAnchorDomainPath, null);
        attachmentHelper.saveAttachment(taxStatementAnchorDomainPath, scopeId, file, callback, false);
        // The search request runs on the controller executor after this method has returned, and
        // replaces the current page entry rather than adding one.
        taskExecutor.execute(() -> {
          SearchItemRequest searchRequest = new SearchItemRequest(request.getKey(), scopeId);
          searchRequest.setReplace(true);
          callback.executeRequests(Arrays.asList(new PageRequest[] {searchRequest}));
        });
        return true;
      }
      else
      {
        messageBoxController.showMessage(MessageType.TYPE_ERROR, resourceProvider.getMessage("TaxStatementsManager.ErrorTitle.text", null),
            resourceProvider.getMessage("TaxStatementsManager.AlreadyExists.text", null));
        return false;
      }
    }
    catch (Throwable t)
    {
      logger.warn("unexpected", t);
      messageBoxController.showMessage(MessageType.TYPE_ERROR, resourceProvider.getMessage("taxstatement-import-view.messages.generic-failure-message", null), null);
    }
    return false;
  }

  /**
   * Only the first entry of the parsed file is used; a file with no entries throws here and
   * importStatement reports the failure.
   */
  private byte[] readStatementBytes(File file) throws Exception
  {
    TaxCloudParser taxCloudParser = new TaxCloudParser();
    try (InputStream fis = new FileInputStream(file))
    {
      List<TaxCloudEntry> taxCloudEntries = taxCloudParser.parse(fis);
      TaxCloudEntry firstTaxCloudEntry = taxCloudEntries.get(0);
      return normalizeEncoding(TaxCloudCodec.extractPayload(firstTaxCloudEntry.getPayload()));
    }
  }

  /**
   * The payload is first decoded as UTF-8 to look for the declaration. When ISO-8859-1 is
   * declared, it is decoded again as Latin-1, the declaration is changed to UTF-8 and the text is
   * re-encoded, so bytes and declaration agree; a Latin-1 byte above 0x7F then becomes two UTF-8
   * bytes.
   */
  private byte[] normalizeEncoding(byte[] pByteArray)
  {
    String xml = new String(pByteArray, StandardCharsets.UTF_8);
    if (StringUtils.indexOf(xml, "encoding=\"ISO-8859-1\"") != -1)
    {
      xml = new String(pByteArray, StandardCharsets.ISO_8859_1);
      xml = StringUtils.replace(xml, "encoding=\"ISO-8859-1\"", "encoding=\"UTF-8\"");
      pByteArray = xml.getBytes(StandardCharsets.UTF_8);
    }

    return pByteArray;
  }

  /**
   * A document that does not read as valid counts as not yet imported, so the import goes ahead.
   * The id comparison ignores case.
   */
  private boolean isAlreadyImported(byte[] pData)
  {
    String version = "0001";
    TaxDocument taxDocument = TaxDocumentReader.read(version, new ByteArrayInputStream(pData));
    if (taxDocument.isValid())
    {
      String taxStatementId = ((TaxStatementDocument) taxDocument).getId();
      List<String> existingTaxStatementIds = listExistingIds();
      for (String existingTaxStatementId : existingTaxStatementIds)
      {
        if (taxStatementId.equalsIgnoreCase(existingTaxStatementId))
        {
          return true;
        }
      }
    }
    return false;
  }

  private List<String> listExistingIds()
  {
    // Returns whatever ids were collected before any failure; export or parse errors are logged
    // and do not propagate.
    List<String> existingIds = new ArrayList<>();
    try
    {
      // Export is limited to the statement id path with dynamic indexes, producing XML in which
      // only those id elements carry values.
      Config config = new Config();
      config.setExportDynamicIndex(Boolean.TRUE);
      RegexPath idRegexPath = new RegexPath();
      idRegexPath.setRegex("/taxStatements/taxStatement/id");
      config.getRegexPaths().add(idRegexPath);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataModelExporter exporter = new DataModelExporter();
      exporter.export(baos, domainEditor.getDomainModel(), domainEditor.getDataModel(), config, null, null);
      XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
      // True between the start and end tag of any element named "id", so only text inside such
      // elements is collected.
      boolean isID = false;
      XMLEventReader eventReader = xmlInputFactory.createXMLEventReader(new ByteArrayInputStream(baos.toByteArray()));
      while (eventReader.hasNext())
      {
        XMLEvent event = eventReader.nextEvent();
        switch (event.getEventType())
        {
          case XMLStreamConstants.START_ELEMENT:
            StartElement startElement = event.asStartElement();
            switch (startElement.getName().getLocalPart())
            {
              case "id":
                isID = true;
                break;
            }

            break;

          case XMLStreamConstants.CHARACTERS:
            if (isID)
            {
              Characters id = event.asCharacters();
              existingIds.add(id.getData());
            }
            break;

          case XMLStreamConstants.END_ELEMENT:
            EndElement endElement = event.asEndElement();
            switch (endElement.getName().getLocalPart())
            {
              case "id":
                isID = false;
                break;
            }
            break;
        }
      }
      eventReader.close();
    }
    catch (Exception e)
    {
      logger.warn("unexpected", e);
    }

    return existingIds;
  }
}
