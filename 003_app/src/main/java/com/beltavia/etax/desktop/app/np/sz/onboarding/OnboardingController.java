/*
 * Runs an onboarding wizard whose pages come from the templates of the onboarding domain model,
 * and turns the answers into a new tax declaration. doInitialize builds the onboarding editor and
 * a PageNavigator and shows the first page; showEditor later swaps page controllers as the Next
 * and Back actions move through sibling pages. Finishing either maps the onboarding data into a
 * regular model chosen by residence, or, after importPrevYear, uses a current-year model filled
 * from a previous-year file. In both cases buildDto picks a free file name and openDeclaration
 * saves through the callback and routes to the declaration editor. modelEditor, editorState,
 * pageController, previousYearEditor and hasErrors are the state these paths share.
 */
package com.beltavia.etax.desktop.app.np.sz.onboarding;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.core.consistency.ConsistencyCases;
import com.beltavia.core.consistency.ConsistencyLevel;
import com.beltavia.core.consistency.rules.ConsistencyRule;
import com.beltavia.core.datamodel.ScopeId;
import com.beltavia.core.datamodel.export.config.jaxb.Config;
import com.beltavia.core.datamodel.serial.DataModelProvider;
import com.beltavia.core.domain.ChangeSource;
import com.beltavia.core.domain.ValueField;
import com.beltavia.core.domain.context.DataContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.etax.desktop.api.controller.AbstractController;
import com.beltavia.etax.desktop.api.model.template.DomainTemplates;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.model.template.TemplatesProvider;
import com.beltavia.etax.desktop.api.request.ContextHelpRequest;
import com.beltavia.etax.desktop.api.request.DataChangedRequest;
import com.beltavia.etax.desktop.api.request.PageRequest;
import com.beltavia.etax.desktop.api.request.RequestCallback;
import com.beltavia.etax.desktop.api.request.ShowOverlayRequest;
import com.beltavia.etax.desktop.api.routing.RouteRequest;
import com.beltavia.etax.desktop.api.routing.Router;
import com.beltavia.etax.desktop.api.service.Translator;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.api.ui.Region;
import com.beltavia.etax.desktop.components.HelpPopup;
import com.beltavia.etax.desktop.components.OverlayPane;
import com.beltavia.etax.desktop.components.widgets.buttons.CommandButton.ButtonStyle;
import com.beltavia.etax.desktop.components.panels.ListContentPanel;
import com.beltavia.etax.desktop.components.subview.ContainerPanel;
import com.beltavia.etax.desktop.editor.DeclarationPageController;
import com.beltavia.etax.desktop.editor.DomainModelEditor;
import com.beltavia.etax.desktop.editor.PageNavigator;
import com.beltavia.etax.desktop.h2store.MappedFilePath;
import com.beltavia.etax.desktop.h2store.H2TaxDeclarationDao;
import com.beltavia.module.domain.api.DataModelImporter;
import com.beltavia.module.domain.api.DataModelImporterRegistry;
import com.beltavia.module.domain.api.DomainReference;
import com.beltavia.taxcloud.template.ContainerNode;
import com.beltavia.taxcloud.declaration.PageTemplate;
import com.beltavia.taxcloud.declaration.help.ContextHelp;
import com.beltavia.taxcloud.template.TemplateNode;
import com.beltavia.taxcloud.template.overlay.OverlayAnchor;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.h2.store.fs.FilePath;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;
import org.xml.sax.InputSource;

/**
 * Prototype-scoped, so each injection point gets its own controller and wizard state.
 */
@Component
@Qualifier("onboarding")
@Scope(value = "prototype")
public class OnboardingController extends AbstractController  {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(OnboardingController.class.getName());
    
    private static final int STATE_0 = 0;
    private static final int STATE_1 = 1;
    private static final int STATE_2 = 2;
    private static final int STATE_3 = 3;

    /**
     * Target area that every wizard page is shown in; set once in doInitialize and reused by
     * showEditor when it swaps pages.
     */
    private Region region;
    /**
     * Owner window for help popups, overlays and the busy indicator; taken from the init
     * properties and not null-checked at use.
     */
    private JFrame parentWindow;       
    /**
     * Controller of the page on screen now; showEditor replaces it and stops and uninitializes the
     * old one.
     */
    private DeclarationPageController pageController;

    @Autowired
    private com.beltavia.etax.desktop.api.registry.Resolver domainModelRegistry;

    @Autowired
    private TemplatesProvider globalTemplatesProvider;

    @Autowired
    private Router router;

    @Autowired
    private BeanFactory beanFactory;

    @Value("${application.help.url}")
    private String helpUrl;

    @Value("${taxdeclaration.onboardingModelId}")
    private String onboardingModelId;

    /**
     * Ordered list of target model ids; buildDto reads positions 0 and 3, so the property must
     * have at least four entries for the residence values that pick index 3.
     */
    @Value("${taxdeclaration.supportedModelIds}")
    private List<String> supportedModelIds;

    /**
     * Mapping config used by buildDto to copy the onboarding export into the regular model;
     * buildDto checks that it exists before reading it.
     */
    @Value("classpath:com/beltavia/etax/desktop/np/sz/dataImport/onboard-to-regular.xml")
    private Resource onboardToRegularImportConfig;

    /**
     * Mapping config used by importPrevYear to copy fields from the previous-year export back into
     * the onboarding model.
     */
    @Value("classpath:com/beltavia/etax/desktop/np/sz/dataImport/prevYear-to-onboard.xml")
    private Resource prevYearToOnboardingImportConfig;

    @Value("${taxdeclaration.transferConfigId}")
    private String transferConfigId;

    @Value("${application.storage.defaultFolder}")
    private String storageFolder;

    @Value("${application.storage.fileExtension}")
    private String taxDeclarationFileExt;

    @Value("${taxdeclaration.taxYear}")
    private String taxYear;

    @Value("${taxdeclaration.prevTaxYear}")
    private String prevTaxYear;

    @Value("${application.storage.fileExtensionPrevYear}")
    private String fileExtensionPrevYear;

    @Autowired
    private com.beltavia.core.datamodel.importer.config.jaxb.ImportConfigUnmarshaller importConfigUnmarshaller;

    @Autowired
    private DataModelImporterRegistry dataModelImporterRegistry;

    @Autowired
    private com.beltavia.etax.desktop.api.resources.ResourceProvider resourceProvider;

    @Autowired
    private Translator translator;

    /**
     * Holds the data the user enters on the onboarding pages; the Back action replaces it with a
     * fresh editor, which drops everything entered so far.
     */
    private DomainModelEditor modelEditor;

    /**
     * Templates of the onboarding model, looked up once in doInitialize and used for every page
     * and for the importPrevYear lookup.
     */
    private DomainTemplates declarationTemplate;

    private com.beltavia.etax.desktop.api.save.SaveDeclarationCallback saveCallback;

    @Autowired
    private com.beltavia.etax.desktop.api.ui.MessageBox messageBox;

    /**
     * Next action of the page shown last; kept in a field so onRequest can re-evaluate whether it
     * is enabled when data changes on the root page.
     */
    private Action primaryAction;
    /**
     * Tracks the current page and scope; nextSibling and previousSibling move it before showEditor
     * renders the result.
     */
    private PageNavigator editorState;

    /**
     * Current-year editor filled by importPrevYear; buildDto reads it when the import flag or
     * showConsistency is set, so importPrevYear must have run first in those cases.
     */
    private DomainModelEditor previousYearEditor;

    /**
     * Result of the last consistency check; a Boolean so it can be unset, which showEditor treats
     * like false when deciding whether pages show consistency messages.
     */
    private Boolean hasErrors;

    /**
     * Read by buildDto; when true the declaration is built from previousYearEditor instead of from
     * the mapped regular model.
     */
    private boolean showConsistency;

    /**
     * Reads region, parent window and save callback from the properties, then builds the editor,
     * navigator and first page in that order, since showPage needs the editor and navigator. The
     * first page is shown without consistency messages.
     */
    @Override
    protected void doInitialize(Map<String, Object> properties) {
        super.doInitialize(properties);
        region = (Region) properties.get("region");
        parentWindow = (JFrame) properties.get("parent-window");
        saveCallback = (com.beltavia.etax.desktop.api.save.SaveDeclarationCallback) properties.get("save-declaration-callback");

        modelEditor = createEditor(onboardingModelId);
        declarationTemplate = globalTemplatesProvider.getTemplates(modelEditor.getDomainModelId());
        
        editorState = new PageNavigator();
        editorState.setModel(modelEditor);
        editorState.setSource(declarationTemplate);
        
        // Starting the navigator sets the current template and scope that the next line reads.
        editorState.start();
        
        pageController = beanFactory.getBean(DeclarationPageController.class);
        showPage(pageController, region, declarationTemplate.getPageTemplate(editorState.currentTemplateId()), editorState.currentScope(), false);
    }

    /**
     * Assumes doInitialize has run, because pageController is not null-checked here.
     */
    protected void doStart(Map<String, Object> properties) {
        pageController.start(Collections.emptyMap());
    }

    /**
     * The null check covers a stop when initialization failed before a page controller was
     * obtained.
     */
    protected void doStop(Map<String, Object> properties) {
        if(pageController != null) {
            pageController.stop(Collections.emptyMap());
        }
    }

    protected void doUninitialize(Map<String, Object> properties) {
        if(pageController != null) {
            pageController.uninitialize(Collections.emptyMap());
        }
    }
    
    /**
     * Builds the property map a page controller needs and initializes it; the editor passed as
     * dm-utils is whatever modelEditor holds at this moment. Every request the page raises goes
     * back to onRequest through the callback. After initializing, each top-level ListContentPanel
     * is searched for a ContainerPanel named onboarding-identification, ignoring case, and the
     * first match in each list gets the identification image.
     */
    private void showPage(DeclarationPageController pageController, Region region, PageTemplate pageTemplate, ScopeId scopeId, boolean showConsistency) {
        Map<String, Object> pageProperties = new HashMap<>();
        pageProperties.put("region", region);
        pageProperties.put("dm-utils", modelEditor);
        pageProperties.put("page-template", pageTemplate);
        pageProperties.put("scope-id", scopeId);
        pageProperties.put("common-page-info", Collections.emptyMap());
        pageProperties.put("main-actions", Collections.emptyList());
        pageProperties.put("editor-request-callback", (RequestCallback) rl -> {
            for(PageRequest rq : rl) {
                onRequest(rq);
            }
        });
        pageProperties.put("is-home-page", true);
        // The toolbar actions depend on whether the navigator is on the root page, so
        // createActions must run after editorState has moved to this page.
        pageProperties.put("toolbar-actions", createActions(pageTemplate));
        pageProperties.put("header-actions", createHeaderActions());
        pageProperties.put("breadcrumbs-actions", Collections.emptyList());
        pageProperties.put("Resource-Key-TaxTotal", "document-edit-view.header.tax_total");
        pageProperties.put("show-consistency", showConsistency);
     
        pageController.initialize(pageProperties);
        for (ComponentItem pageView : pageController.getItems()) {
            Object view = pageView.getComponent();
            if(view instanceof ListContentPanel){
                for(java.awt.Component v : ((ListContentPanel)view).getComponentList()){
                    if(v instanceof ContainerPanel && "onboarding-identification".equalsIgnoreCase(v.getName())){                    
                        setIdentificationIcon(((ContainerPanel)v));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds the toolbar in the fixed order primary, back, cancel; on the root page the back slot
     * is null, so the list always has three entries.
     */
    private List<Action> createActions(PageTemplate pageTemplate) {

        Action importPrevYear = null;

        // On the root page Next only advances to the next sibling; no check or save happens there.
        if(editorState.isRoot()) {
            primaryAction = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getExecutor().execute(() -> {
                        showEditor(editorState.nextSibling());
                    });
                }
            };

            // Enabled only when the import flag value is exactly Boolean.FALSE; a null value, for
            // example before the user has answered, leaves Next disabled.
            primaryAction.setEnabled(Boolean.FALSE.equals(importPrevYearValue()));

        } else {
            // On later pages Next first runs the consistency check; with errors it re-renders the
            // current page, which then shows consistency messages because hasErrors is true,
            // otherwise it creates and opens the declaration.
            primaryAction = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {

                    getExecutor().execute(() -> {
                        runTask(() -> {
                            if (hasConsistencyErrors()) {
                                showEditor(editorState.current());
                            } else {
                                try {
                                    OnboardingController.this.openDeclaration(null);
                                } catch (Exception createException) {
                                    // Failures while creating the declaration are logged and shown
                                    // to the user instead of being thrown out of the task.
                                    String message = MessageFormat.format(resourceProvider.getMessage("NewTaxDeclaration.CreateFailed.text", null), createException.getMessage());
                                    LOGGER.warn(message, createException);
                                    messageBox.show(com.beltavia.etax.desktop.api.ui.MessageBox.MessageType.TYPE_ERROR, resourceProvider.getMessage("NewTaxDeclaration.ErrorTitle.text", null), message);
                                }
                            }
                        });
                    });
                }
            };

            // Back clears the error flag and swaps in a fresh onboarding editor before showing the
            // previous sibling, so the new page binds to empty data.
            importPrevYear = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    hasErrors = false;
                    modelEditor = createEditor(onboardingModelId);
                    editorState.setModel(modelEditor);

                    getExecutor().execute(() -> {
                        showEditor(editorState.previousSibling());
                    });
                }
            };
            importPrevYear.putValue("COMMAND_BUTTON_ROLE", ButtonStyle.GENERAL);
            importPrevYear.putValue("NAME_RESOURCE_KEY", "commons-controls.back");
        }
        
        primaryAction.putValue("COMMAND_BUTTON_ROLE", ButtonStyle.PRIMARY);
        primaryAction.putValue("NAME_RESOURCE_KEY", "commons-controls.next");
        
        // Cancel leaves the wizard by routing to the declaration manager without saving.
        Action actCancel = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getExecutor().execute(() -> {                    
                    RouteRequest rd = new RouteRequest("/declaration-manager");
                    router.route(rd);
                });
            }
        };

        actCancel.putValue("COMMAND_BUTTON_ROLE", ButtonStyle.GENERAL);
        actCancel.putValue("NAME_RESOURCE_KEY", "commons-controls.cancel");

        return importPrevYear == null ? Arrays.asList(primaryAction, null, actCancel) : Arrays.asList(primaryAction, importPrevYear, actCancel);
    }

    /**
     * Builds the DTO, saves it through the callback, and routes to the declaration editor only
     * when the save reports success; a failed save leaves the wizard open with no message from
     * here. A null targetId makes buildDto take the file name from the entered data.
     */
    private void openDeclaration(String targetId) throws Exception {

        TaxDeclarationDto dto = buildDto(targetId);
        
        com.beltavia.etax.desktop.api.save.SaveResult opened = saveCallback.apply(dto);
        if (opened.isSuccessful()) {
            Map<String, Object> routeParameters = new HashMap<>();
            routeParameters.put("taxDeclaration-dto", dto);
            RouteRequest rd = new RouteRequest("/declaration-editor", routeParameters);
            router.route(rd);
        }
    }
    
    /**
     * Returns true as soon as one error-level rule yields a non-empty check result in its scope,
     * and stores the result in hasErrors for showEditor. Warnings and other levels are not
     * checked. The marital state is written first so that rules depending on its update logic see
     * current values.
     */
    protected boolean hasConsistencyErrors() {
        // set the marital state again so that its update handling runs
        Expression personalData  = modelEditor.findExpression("/personalData/maritalState");
        if(personalData instanceof ValueField){
            ValueField value = (ValueField) personalData;
            ScopeId scopeId = modelEditor.createScopeId(modelEditor.getDataModel().getRootScopeId(), "/", personalData.getPath(), null);
            DataContext dataModelUtils = modelEditor.getRootContext();
            DataContext ctx = dataModelUtils.forScope(scopeId);
            Object data = value.getValue(ctx);
            // Setting null and then the old value forces two real changes, so the handlers run
            // even though the final value is unchanged.
            value.updateValue(ctx, null, ChangeSource.USER);
            value.updateValue(ctx, data, ChangeSource.USER);
        }
        

        hasErrors = false;
        Set<ConsistencyLevel> levels = new HashSet<>(Arrays.asList(
                ConsistencyLevel.ERROR));
        
        ConsistencyCases consistencyCases = modelEditor.getConsistencyCases();
        DataContext dataModelUtility = modelEditor.getRootContext();
        
        Collection<? extends ConsistencyRule> rules = modelEditor.getConsistencyRules(levels);
        for(ConsistencyRule rule : rules) {
                // Each rule is checked in its own scope; the break stops at the first rule that
                // reports anything.
                if(consistencyCases.findCase(rule.getCaseId()).check(dataModelUtility.forScope(rule.getScopeId())).size() > 0) {
                    hasErrors = true;
                    break;
                }
        }
        
        return hasErrors;
    }

    private List<Action> createHeaderActions() {
              
        // Opens the help URL in a browser, run on the event thread.
        Action help = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                EventQueue.invokeLater(() -> {
                    com.beltavia.etax.desktop.tools.Browser.open(helpUrl);
                });
            }
        };       
        
        help.putValue(Action.SMALL_ICON, new com.beltavia.etax.desktop.components.icon.shapes.HelpIcon());

        return Collections.singletonList(help);
    }

    /**
     * Loads a previous-year file by mapping H2 file paths to the previous-year extension for the
     * duration of the load. The registration is process-wide in H2, so the finally block puts back
     * the current-year extension even when the load fails; without it later loads would look for
     * the wrong file type. fileName is expected without its extension.
     */
    private TaxDeclarationDto readPrevYear(String fileName) throws Exception {

        try {
            MappedFilePath sefp = new MappedFilePath();
            sefp.setDbMapping(fileExtensionPrevYear);
            FilePath.register(sefp);

            H2TaxDeclarationDao dd = new H2TaxDeclarationDao();
            dd.setDbMode("etax");
            return dd.load(fileName);
        } finally {
            // restore the file path extension of the current year
            MappedFilePath sefp = new MappedFilePath();
            sefp.setDbMapping(taxDeclarationFileExt);
            FilePath.register(sefp);
        }
    }

    /**
     * Imports a previous-year declaration and opens the result as a new declaration. The file is
     * read from a temporary copy, exported from its old model, imported into a new current-year
     * editor, mapped back into the onboarding editor, and then saved and opened. Any Throwable on
     * the way, including a bad taxYear value, ends in one error dialog naming only the file, not
     * its folder.
     */
    public void importPrevYear(String fileName) {
        try {

            TaxDeclarationDto prevYearData = extractAndRead(fileName);

            // extractAndRead either returns a DTO or throws, so this branch is skipped only if the
            // DAO itself returns null.
            if (prevYearData != null) {

                // create new instance for target previous year
                String prevYearModelId = prevYearData.getDomainModelId();
                // Swaps the year part of the model id for the current year; with taxYear 5, an id
                // segment .4. becomes .5. Ids without that exact dotted segment are used
                // unchanged.
                previousYearEditor = createEditor(prevYearModelId.replace("." + String.valueOf(Integer.valueOf(taxYear) - 1) + ".", "." + taxYear + "."));

                // import data into previous year model
                String importerId = "prevyear-np-sz-" + taxYear;
                DataModelImporter prevYearImporter = dataModelImporterRegistry.getImporter(importerId);

                byte[] prevYearExport = null;
                File inDataModelFile = null;
                File outDataModelFile = null;

                try {
                    // The export tool is looked up in a tools folder under the working directory,
                    // not under the install path.
                    File toolsDir = new File(new File(".").getAbsoluteFile(), "tools");
                    File exportJar = new File(toolsDir, "etax-desktop-export-sz.jar");

                    // The source data model is written to a temporary file because the export tool
                    // runs as a separate Java process and takes file paths as arguments.
                    inDataModelFile = File.createTempFile("scrDataModel", ".bin");
                    inDataModelFile.deleteOnExit();

                    try (FileOutputStream dataModelOut = new FileOutputStream(inDataModelFile)) {
                        com.beltavia.core.datamodel.serial.DataModelOutputStream dos = new com.beltavia.core.datamodel.serial.DataModelOutputStream(dataModelOut);
                        prevYearData.getDataModel().writeTo(dos);
                        dos.flush();
                    }

                    outDataModelFile = File.createTempFile("targetDataModel", ".bin");
                    outDataModelFile.deleteOnExit();

                    // A sys.javaHome system property picks the Java binary; without it the java on
                    // the PATH is used.
                    final String sysJavaHome = System.getProperty("sys.javaHome");
                    String javaPath;

                    if (StringUtils.isNotBlank(sysJavaHome)) {
                        javaPath = sysJavaHome + "/bin/java";
                    } else {
                        javaPath = "java";
                    }

                    LOGGER.info("start reading old data");
                    LOGGER.info("executable: " + javaPath);
                    LOGGER.info("jar file: " + exportJar.getAbsolutePath());

                    ProcessBuilder pb = new ProcessBuilder(
                            javaPath,
                            "-jar",
                            exportJar.getAbsolutePath(),
                            prevYearModelId,
                            inDataModelFile.getAbsolutePath(),
                            outDataModelFile.getAbsolutePath());

                    // Merging stderr into stdout lets the single read loop below drain all output,
                    // so the child cannot block on a full error pipe.
                    pb.redirectErrorStream(true);

                    Process process = pb.start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                    String line = null;

                    while ((line = reader.readLine()) != null) {
                        LOGGER.info(">>> " + line);
                    }

                    reader.close();

                    LOGGER.info("complete");

                    // The tool's output is used only on exit code 0; any other code leaves
                    // prevYearExport null and falls through to the direct export.
                    if (process.exitValue() == 0) {
                        prevYearExport = com.beltavia.etax.desktop.tools.FileTools.readAllBytes(outDataModelFile);
                    }

                } catch (Exception e) {
                    // Every failure in the tool path, including a missing jar or Java binary, is
                    // logged and replaced by the simpler in-process export below.
                    LOGGER.warn("Unable to obtain previous year data with tools. Fallback to simplified method.");
                } finally {
                    // Temp files are removed here even though deleteOnExit was also registered, so
                    // they do not stay until the JVM ends.
                    if (inDataModelFile != null) {
                        inDataModelFile.delete();
                    }
                    if (outDataModelFile != null) {
                        outDataModelFile.delete();
                    }
                }

                // The fallback exports the old data model straight to XML with dynamic indexes,
                // using the new editor's domain model.
                if (prevYearExport == null) {
                    // fall back to a direct export of the previous year data

                    Config config = new Config();
                    config.setExportDynamicIndex(true);
                    com.beltavia.core.datamodel.export.xml.XmlExporter prevYearExporter = new com.beltavia.core.datamodel.export.xml.XmlExporter();
                    ByteArrayOutputStream exportWriter = new ByteArrayOutputStream();
                    prevYearExporter.export(exportWriter, previousYearEditor.getDomainModel(), prevYearData.getDataModel(), config, null, null);
                    prevYearExport = exportWriter.toByteArray();
                }

                Map<String, Object> context = new HashMap<>();
                context.put("desktopVersion", Boolean.TRUE);
                // The desktopVersion flag is passed in the context map to the importer registered
                // for this tax year.
                prevYearImporter.doImport(previousYearEditor.getDomainModel(), previousYearEditor.getRootContext(), prevYearExport, context);
                // rewrite corresponding fields

                try (InputStream xmlStream = prevYearToOnboardingImportConfig.getInputStream()) {

                    com.beltavia.core.datamodel.importer.config.jaxb.Config xmlConfig = importConfigUnmarshaller.unmarshal(xmlStream);
                    com.beltavia.core.transfer.xml.importer.mapping.MappingImporter importer = new com.beltavia.core.transfer.xml.importer.mapping.MappingImporter();
                    // The same export bytes feed this mapping import, which copies selected fields
                    // into the onboarding editor so the choice of model in buildDto sees them.
                    importer.importData(new ByteArrayInputStream(prevYearExport), modelEditor.getDomainModel(), modelEditor.getDataModel(), xmlConfig, new com.beltavia.core.transfer.xml.importer.DefaultImportHandler());

                }

                // fix filename
                openDeclaration(FilenameUtils.removeExtension(fileName));

            }
        } catch (Throwable e) {
            // Only the last path element is shown, so the dialog does not expose the full folder
            // path.
            String fileName2 = java.nio.file.Path.of(fileName).getFileName().toString();
            String message = MessageFormat.format(resourceProvider.getMessage("NewTaxDeclaration.ImportFailed.text", null), fileName2);
            LOGGER.warn(message, e);
            messageBox.show(com.beltavia.etax.desktop.api.ui.MessageBox.MessageType.TYPE_ERROR, resourceProvider.getMessage("NewTaxDeclaration.ErrorTitle.text", null), message);
        }
    }

    /**
     * Dispatches page requests by type; request types not listed here are ignored.
     */
    private void onRequest(PageRequest rq) {

        if(rq instanceof ImportNpFromPrevYearRequest) {
            String fileName = ((ImportNpFromPrevYearRequest) rq).getFilePath();
            // Validation runs on the base name only, with the folder and the last extension
            // stripped, so a dot in the remaining name is rejected.
            String fileNameWithoutExt = FilenameUtils.getBaseName(FilenameUtils.getName(fileName));
            if(validateFileName(fileNameWithoutExt)) {
                runTask(() -> {
                    importPrevYear(fileName);
                });
            }

        } else if (rq instanceof DataChangedRequest) {
            // Changed data can flip the import flag, so Next is re-enabled or disabled here; on
            // later pages its state is left alone.
            if(editorState.isRoot()) {
                primaryAction.setEnabled(Boolean.FALSE.equals(importPrevYearValue()));
            }
        } else if (rq instanceof ShowOverlayRequest) {
            handleRequest((ShowOverlayRequest) rq);
        } else if (rq instanceof ContextHelpRequest) {
            showContextHelp((ContextHelpRequest) rq);
        }
    }

    /**
     * Looks up help text by key; a missing entry is only logged, otherwise a popup bounded by the
     * parent window opens at the request's anchor on the event thread.
     */
    private void showContextHelp(ContextHelpRequest rq) {
        ContextHelp help = translator.getContextHelp(rq.getKey(), null, null);
        if (help == null) {
            LOGGER.info("No context help for {}", rq.getKey());
            return;
        }
        EventQueue.invokeLater(() -> {
            HelpPopup popup = new HelpPopup(parentWindow.getBounds());
            popup.setTitle(help.getTitle());
            popup.setHelpText(help.getDescription());
            popup.showPopup(rq.getAnchor(), 0, 0);
        });
    }

    /**
     * Rejects names containing any character of the pattern's class, which includes the dot and
     * the comma, and shows the error dialog at once; returns false so the import is not started.
     */
    private boolean validateFileName(String fileName) {
        boolean isValid = true;

        String pattern = "^[^\"<>:/\\|\u00a6?*,.]*$";
        if(!fileName.matches(pattern)) {
            isValid = false;
            messageBox.show(
                    com.beltavia.etax.desktop.api.ui.MessageBox.MessageType.TYPE_ERROR,
                    resourceProvider.getMessage("SteManager.UnableToProcessDeclaration.title", null),
                    resourceProvider.getMessage("SteManager.UnableToProcessDeclaration.description", new Object[]{
                            "<>:\"/\\\\|\u00A6?*,."})
            );
        }

        return isValid;
    }

    /**
     * Works on a temporary copy so the source file is never opened in place, and deletes the whole
     * temporary folder afterwards whether or not the read succeeds.
     */
    private TaxDeclarationDto extractAndRead(String fileName) throws Exception {
        String prevYearFile = null;
        try {

            prevYearFile = copyToTempDir(fileName);

            // extract and read etax file
            return readPrevYear(FilenameUtils.removeExtension(prevYearFile)); // only the last extension is removed

        } finally {
            // remove the temporary copy
            if (prevYearFile != null) {
                deleteRecursively(new File(prevYearFile).getParentFile());
            }
        }
    }

    /**
     * Copies the file into a new randomly named temporary directory and returns the path of the
     * copy. deleteOnExit runs in reverse order of registration, so registering the file before the
     * folder lets the file go first and the then-empty folder be deleted.
     */
    private String copyToTempDir(String fileName) throws IOException {

        //copy etax source into temp folder
        java.nio.file.Path destTempDir = Files.createTempDirectory(UUID.randomUUID().toString());
        java.nio.file.Path srcPath = Path.of(fileName);
        java.nio.file.Path destTempPath = Paths.get(destTempDir.toString(), srcPath.getFileName().toString());

        Files.copy(srcPath, destTempPath, StandardCopyOption.REPLACE_EXISTING);
        destTempPath.toFile().deleteOnExit();
        destTempDir.toFile().deleteOnExit();

        return destTempPath.toString();
    }

    /**
     * Deletes children depth first, then the path itself; listFiles returns null for plain files,
     * which ends the recursion. The result only reports whether the given path was deleted.
     */
    boolean deleteRecursively(File pathName) {
        File[] allContents = pathName.listFiles();
        if (allContents != null) {
            for (File file : allContents) {
                deleteRecursively(file);
            }
        }
        return pathName.delete();
    }

    /**
     * Reads the value bound to the template node named importPrevYear in the current onboarding
     * editor. Returns null when no such node exists or its value path is not a ValueField, which
     * callers treat as neither yes nor no.
     */
    private Object importPrevYearValue() {
        TemplateNode template = findTemplateNode(declarationTemplate.getRootNode(), "importPrevYear");
        if(template != null) {
            Expression value = modelEditor.findExpression(template.getValuePath());
            if(value instanceof ValueField) {
                ScopeId scopeId = modelEditor.createScopeId(modelEditor.getDataModel().getRootScopeId(), declarationTemplate.getRootNode().getBasePath(), value.getPath(), template.getScopeIndex());
                return ((ValueField)value).getValue(modelEditor.getRootContext().forScope(scopeId));
            }
        }
        return null;
    }

    /**
     * Depth-first search that checks a node before its children and returns the first name match,
     * or null.
     */
    private TemplateNode findTemplateNode(TemplateNode basenode, String name) {

        if (StringUtils.equals(name, basenode.getName())) {
            return basenode;
        } else if (basenode instanceof ContainerNode) {
            for (TemplateNode child : ((ContainerNode) basenode).getChildren()) {
                TemplateNode found = findTemplateNode(child, name);
                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }

    /**
     * Builds the new page fully before touching the old one: initialize, start, then show on the
     * event thread. If any step throws, the half-built controller is stopped if started,
     * uninitialized and the error rethrown, leaving the old page in place. Only on success does
     * pageController switch, and the old controller is uninitialized in finally so that a failing
     * stop still releases it.
     */
    private void showEditor(PageNavigator.PageNavigation current) {
        DeclarationPageController newController = null;
        try {
            // new page
            newController = beanFactory.getBean(DeclarationPageController.class);
            com.beltavia.etax.desktop.view.ContentPanel pageView  = new com.beltavia.etax.desktop.view.ContentPanel();
            
            // hasErrors true is the only case in which the page shows consistency messages.
            showPage(newController, pageView, declarationTemplate.getPageTemplate(current.getTemplateId()), current.getScope(), Boolean.TRUE.equals(hasErrors));

            // start page
            newController.start(Collections.emptyMap());

            // show page
            EventQueue.invokeLater(() -> {
                // we will place the page view into the region
                region.show(pageView);
            });
        } catch(Exception ex) {
            if(newController != null) {
                if(newController.getState() == com.beltavia.etax.desktop.api.controller.ControllerState.Started) {
                    newController.stop(Collections.emptyMap());
                }
                newController.uninitialize(Collections.emptyMap());
            }
            throw ex;
        }
        // stop old page
        DeclarationPageController prevController = pageController;
        pageController = newController;
        try {
            prevController.stop(Collections.emptyMap());
        } finally {
            prevController.uninitialize(Collections.emptyMap());
        }
    }

    /**
     * Every editor gets its own data model provider and rule set, so editors never share data.
     */
    private DomainModelEditor createEditor(String modelId) {

        DomainReference domainModel = domainModelRegistry.getDomainModel(modelId);
        return new DomainModelEditor(modelId, domainModel, new DataModelProvider(), new com.beltavia.core.consistency.rules.impl.DefaultRuleSet());
    }

    /**
     * Strips any existing "StE postfix" text and appends it once, collapsing spaces. With postfix
     * P, "Family StE P" becomes "Family  StE P" and then "Family StE P". The postfix is used as a
     * regular expression in replaceAll.
     */
    public static String buildFileName(String fileName, String postfix) {
        String postFix = "StE " + postfix;
        return StringUtils.normalizeSpace(fileName.replaceAll(postFix, "") + " " + postFix);
    }

    /**
     * Exports the onboarding data to XML once and reads both the file name and the residence from
     * that XML. It then fills the DTO from previousYearEditor or from a newly built regular model,
     * and finally picks a storage path that does not exist yet.
     */
    private TaxDeclarationDto buildDto(String targetId) throws Exception {

        TaxDeclarationDto dto = new TaxDeclarationDto();

        com.beltavia.core.datamodel.export.xml.XmlExporter dataExport = new com.beltavia.core.datamodel.export.xml.XmlExporter();
        ByteArrayOutputStream exportWriter = new ByteArrayOutputStream();
        try {
            dataExport.export(exportWriter, modelEditor.getDomainModel(), modelEditor.getDataModel(), new Config(), null, null);
        } catch(com.beltavia.core.domain.DomainException e) {
            LOGGER.warn("Export from onBoarding model failed", e);
            throw new Exception("Export from onBoarding model failed", e);
        }

        final String filenamePostfix = "Steuererklärung " + taxYear;

        String fileName;
        if(StringUtils.isNotBlank(targetId)) {
            // For an import the target name is the source file name with each match of the
            // previous year replaced by the current year, keeping only the last path element.
            fileName = java.nio.file.Path.of(targetId.replaceAll(prevTaxYear, taxYear)).getFileName().toString();
        } else {
            try {
                XPathFactory xpf = XPathFactory.newInstance();
                XPath xpath = xpf.newXPath();
                String tmpFileName = (String) xpath.evaluate("/datamodel/personalData/fileName", new InputSource(new ByteArrayInputStream(exportWriter.toByteArray())), XPathConstants.STRING);
                // Falls back to the declaration postfix only when evaluate returns null.
                tmpFileName = StringUtils.defaultString(tmpFileName, filenamePostfix);
                fileName = buildFileName(tmpFileName, taxYear);
            } catch (XPathExpressionException e) {
                LOGGER.warn("Xpath query for filename failed.");
                throw new Exception("Xpath query for filename failed.");
            }
        }

        // the previous year model is used when the previous year import was chosen or consistency is shown
        if(Boolean.TRUE.equals(importPrevYearValue()) || isShowConsistency() ) {
            dto.setDomainModelId(previousYearEditor.getDomainModelId());
            dto.setDataModel((com.beltavia.core.datamodel.impl.DataModelImpl) previousYearEditor.getDataModel());
            dto.setMetaData(previousYearEditor.getMetaData());
        } else {

            String residenceEndOfTaxYear = "SZ";
            try {
                XPathFactory xpf = XPathFactory.newInstance();
                XPath xpath = xpf.newXPath();
                // compute model ID from residence, e.g. /datamodel/personalData/selectResidenceEndOfTaxYear/residenceEndOfTaxYear
                residenceEndOfTaxYear = (String) xpath.evaluate("/datamodel/personalData/selectResidenceEndOfTaxYear/residenceEndOfTaxYear", new InputSource(new ByteArrayInputStream(exportWriter.toByteArray())), XPathConstants.STRING);
            } catch(XPathExpressionException e) {
                LOGGER.warn("Xpath query for model ID failed.");
                throw new Exception("Xpath query for model ID failed.");
            }

            
            String defaultModelId =supportedModelIds.get(0);
            String onBoarding2ModelId;
            // Residence values CH and AU select the model at index 3 of supportedModelIds; any
            // other value selects index 0.
            switch(residenceEndOfTaxYear) {
                case "CH": onBoarding2ModelId = supportedModelIds.get(3); break;
                case "AU": onBoarding2ModelId = supportedModelIds.get(3); break;
                default: onBoarding2ModelId = supportedModelIds.get(0);
          
            }

            // create new instance for the regular model
            DomainModelEditor onBoarding2Editor = new DomainModelEditor(onBoarding2ModelId, domainModelRegistry.getDomainModel(onBoarding2ModelId), new DataModelProvider(), new com.beltavia.core.consistency.rules.impl.DefaultRuleSet());

            // import data from the onboarding model
            if (!onboardToRegularImportConfig.exists()) {
                LOGGER.warn("Onboarding import config '{}' does not exists", onboardToRegularImportConfig.getDescription());
                throw new Exception("Onboarding import config '" + onboardToRegularImportConfig.getDescription() + "' does not exists.");
            }

            com.beltavia.core.transfer.xml.importer.mapping.MappingImporter importer = new com.beltavia.core.transfer.xml.importer.mapping.MappingImporter();
            try (InputStream xmlStream = onboardToRegularImportConfig.getInputStream()) {

                com.beltavia.core.datamodel.importer.config.jaxb.Config xmlConfig = importConfigUnmarshaller.unmarshal(xmlStream);
                importer.importData(new ByteArrayInputStream(exportWriter.toByteArray()), onBoarding2Editor.getDomainModel(), onBoarding2Editor.getDataModel(), xmlConfig, new com.beltavia.core.transfer.xml.importer.DefaultImportHandler());

            } catch (IOException ex) {
                LOGGER.warn("Unmarshalling onboarding import config failed.", ex);
                throw new Exception("Unmarshalling onboarding import config failed.", ex);
            }

            dto.setDomainModelId(onBoarding2Editor.getDomainModelId());
            dto.setDataModel((com.beltavia.core.datamodel.impl.DataModelImpl) onBoarding2Editor.getDataModel());
            dto.setMetaData(onBoarding2Editor.getMetaData());
        }

        // Adds a counter until no file with the storage extension exists: if Name plus the
        // extension exists, Name (1) is tried, then Name (2), and so on. The id has no extension.
        int saveCount = 0;
        java.nio.file.Path storagePath = Paths.get(com.beltavia.etax.desktop.tools.AppDirectories.getBaseDirectory(), storageFolder, fileName);
        while(Files.exists(storagePath.resolveSibling(storagePath.getFileName() + taxDeclarationFileExt))) {
            saveCount++;
            storagePath = Paths.get(com.beltavia.etax.desktop.tools.AppDirectories.getBaseDirectory(), storageFolder, fileName + String.format(" (%d)", saveCount));
        }

        dto.setId(storagePath.toString());

        return dto;
    }

    /**
     * Shows the content of an overlay request at the anchor it gives.
     */
    private void handleRequest(ShowOverlayRequest rq) {

        JComponent overlayContent = rq.getContent();
        placeOverlay(rq.getAnchor(), overlayContent);
    }

    /**
     * The overlay pane is bounded by the parent window and aligned as the anchor says, with no
     * extra offset.
     */
    private void placeOverlay(OverlayAnchor pinPoint, JComponent overlayContent) {

        OverlayPane pane = new OverlayPane(parentWindow.getBounds());

        pane.setHorizontalAlignment(pinPoint.getHorizontalAlignment());
        pane.setVerticalAlignment(pinPoint.getVerticalAlignment());        
        pane.show(overlayContent, 0, 0);

    }

    /**
     * Adds a centered label to the panel's content area, with growing one-dlu columns on both
     * sides, and gives it the identification image scaled to 310 by 260 pixels.
     */
    private void setIdentificationIcon(ContainerPanel pageView) {     
        ImageIcon iconImage = resourceProvider.createImageIcon("onboardingIdentification");
        CellConstraints cc = new CellConstraints();
        PanelBuilder builder = new PanelBuilder(new FormLayout("1dlu:G, F:P, 1dlu:G", "F:P"));
        JLabel identificationIcon = new JLabel();
        identificationIcon.setText(null);
        builder.add(identificationIcon, cc.xy(2, 1));
        builder.setOpaque(false);
        pageView.getContentPane().add(builder.getPanel(), BorderLayout.CENTER);
        identificationIcon.revalidate();
        identificationIcon.setIcon(new ImageIcon(iconImage.getImage().getScaledInstance(310, 260, Image.SCALE_SMOOTH)));        
    }
    
    public boolean isShowConsistency() {
        return showConsistency;
    }

    public void setShowConsistency(boolean showConsistency) {
        this.showConsistency = showConsistency;
    }

    /**
     * blocks the window while the previous year file is imported.
     */
    public void setBusy(boolean busy) {
        // The indicator is shown over or removed from the parent window, so it must only be called
        // after doInitialize has set that window.
        if (busy) {
            com.beltavia.etax.desktop.tools.gui.BusyIndicator.show(parentWindow);
        } else {
            com.beltavia.etax.desktop.tools.gui.BusyIndicator.hide(parentWindow);
        }
    }

}
