/*
 * Drives the editor for one stored tax declaration. On initialization it wraps the declaration's
 * data in a domain model editor, upgrades that model when the stored application version differs,
 * positions a page navigator over the domain's templates and creates the first page controller.
 * Each page change goes through showPage: it saves pending changes, builds and starts a fresh page
 * controller with the parameter map assembled by initializePage, swaps the new panel into the
 * region on the Swing event thread, then stops and uninitializes the previous controller. Page
 * controllers report back through a request callback, and dispatchEditorEvent routes each request
 * by type to a handler that navigates, updates counters and flags, or runs searches and exports.
 * The dirty flag is set when consistency results report model changes, and it decides whether
 * saveDeclaration writes the declaration or only flushes the DAO.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.core.attachment2.definition.jaxb.EnumModality;
import com.beltavia.core.consistency.Severity;
import com.beltavia.core.consistency.check.ConsistencyItem;
import com.beltavia.core.consistency.check.service.ConsistencyService;
import com.beltavia.core.consistency.result.ConsistencyResult;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.content.ModelData;
import com.beltavia.core.domain.change.ModelChanges;
import com.beltavia.etax.desktop.api.VersionInfo;
import com.beltavia.etax.desktop.api.controller.ControllerState;
import com.beltavia.etax.desktop.api.registry.Resolver;
import com.beltavia.etax.desktop.api.manager.DeclarationChangedRequest;
import com.beltavia.etax.desktop.api.manager.ManagerRequestCallback;
import com.beltavia.etax.desktop.api.model.template.CommonPageEntry;
import com.beltavia.etax.desktop.api.model.template.DomainTemplates;
import com.beltavia.etax.desktop.api.view.model.PageType;
import com.beltavia.etax.desktop.api.view.model.SearchResult;
import com.beltavia.etax.desktop.api.model.template.TemplatesProvider;
import com.beltavia.etax.desktop.api.request.CompletenessStateRequest;
import com.beltavia.etax.desktop.api.request.ConsistencyCheckRequest;
import com.beltavia.etax.desktop.api.request.ConsistencyItemRequest;
import com.beltavia.etax.desktop.api.request.ContextHelpRequest;
import com.beltavia.etax.desktop.api.request.NamedPageRequest;
import com.beltavia.etax.desktop.api.request.NavigationRequest;
import com.beltavia.etax.desktop.api.request.PageRequest;
import com.beltavia.etax.desktop.api.request.PageStateRequest;
import com.beltavia.etax.desktop.api.request.PdfDumpRequest;
import com.beltavia.etax.desktop.api.request.QuickSearchRequest;
import com.beltavia.etax.desktop.api.request.RefreshRequest;
import com.beltavia.etax.desktop.api.request.RequestCallback;
import com.beltavia.etax.desktop.api.request.SearchItemRequest;
import com.beltavia.etax.desktop.api.request.SecuritiesSubviewRequest;
import com.beltavia.etax.desktop.api.request.ShowPageRequest;
import com.beltavia.etax.desktop.api.request.SnapQrRequest;
import com.beltavia.etax.desktop.api.request.SubmissionStateRequest;
import com.beltavia.etax.desktop.api.request.UnimportedPagesRequest;
import com.beltavia.etax.desktop.api.request.ValueChangeRequest;
import com.beltavia.etax.desktop.api.routing.RouteRequest;
import com.beltavia.etax.desktop.api.routing.Router;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.api.resources.WegleitungHelper;
import com.beltavia.etax.desktop.api.resource.ResourceProvider;
import com.beltavia.etax.desktop.api.ui.ContentContainer;
import com.beltavia.etax.desktop.api.ui.MessageBox.MessageType;
import com.beltavia.etax.desktop.components.HelpPopup;
import com.beltavia.etax.desktop.components.icon.shapes.PaperclipIcon;
import com.beltavia.etax.desktop.components.icon.shapes.HelpIcon;
import com.beltavia.etax.desktop.components.icon.shapes.BellIcon;
import com.beltavia.etax.desktop.components.icon.glyph.OfficialSubmitIcon;
import com.beltavia.etax.desktop.components.icon.shapes.CursorIcon;
import com.beltavia.etax.desktop.components.icon.shapes.GridIcon;
import com.beltavia.etax.desktop.components.widgets.buttons.CommandButton.ButtonStyle;
import com.beltavia.etax.desktop.view.ContentPanel;
import com.beltavia.etax.desktop.view.MessageBoxController;
import com.beltavia.kursliste.api.KurslisteData;
import com.beltavia.kursliste.api.KurslisteProvider;
import com.beltavia.module.domain.api.DomainReference;
import com.beltavia.taxcloud.declaration.PageTemplate;
import com.beltavia.taxcloud.declaration.TemplateInfo;
import com.beltavia.taxcloud.declaration.dialog.DialogModel;
import com.beltavia.taxcloud.declaration.help.ContextHelp;
import com.beltavia.taxcloud.declaration.search.SearchCriteria;
import com.beltavia.taxcloud.model.ModelContext;
import com.beltavia.taxcloud.model.factory.ModelContextFactory;
import com.beltavia.taxcloud.model.options.ModelOptions;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes each container lookup return a new controller, so the per-declaration
 * fields below belong to a single editor session.
 */
@Component
@Scope("prototype")
public class DeclarationEditorController extends com.beltavia.etax.desktop.api.controller.AbstractController {

	private static final Logger	log					= LoggerFactory.getLogger(DeclarationEditorController.class.getName());
	/**
	 * Meta data key under which saveDeclaration records the running application version;
	 * checkDataModelVersion compares the stored value against it when a declaration is opened.
	 */
	private static final String	APP_VERSION_KEY		= "app-version";

	/**
	 * Container received as "region" at initialization; showPage replaces its content with each
	 * new page panel.
	 */
	private ContentContainer		region;
	private JFrame									parentWindow;

	/**
	 * Page controller currently shown. showPage replaces it and stops the old one, and onStart,
	 * onStop, onUninitialize and handleRefresh act on whichever controller is current.
	 */
	private DeclarationPageController pageController;

	@Autowired
	private ResourceProvider			resourceProvider;

	@Autowired
	private Resolver domainModelRegistry;

	@Autowired
	private TemplatesProvider globalTemplatesProvider;

	@Autowired
	private Router									router;

	@Autowired
	private BeanFactory beanFactory;

	@Value("${application.help.url}")
	private String									helpUrl;

	/**
	 * True when the Spring "dev" profile is active; it adds the data dump main action and the
	 * submission preview button on completeness-check pages.
	 */
	@Value("#{environment.acceptsProfiles(\"dev\")}")
	private boolean									devProfileActive;

	@Autowired
	private TaxDeclarationDAO taxDeclarationDAO;

	/**
	 * Declaration being edited, taken from the initialization parameters; every full save
	 * overwrites its meta data and last-modified time.
	 */
	private TaxDeclarationDto taxDeclaration;

	/**
	 * Set when a consistency check reports changed or removed model entries and cleared after a
	 * full save; showPage, the close actions and onStop use it to decide whether the declaration
	 * is written or only flushed.
	 */
	private boolean									dirty;

	/**
	 * Set by closeDeclaration, so that onStop does not save and close a second time after a close
	 * action has already done so.
	 */
	private boolean									closed;

	private DomainModelEditor dataModelUtils;

	private DomainTemplates domainTemplates;

	private PageNavigator navigationState;

	/**
	 * Header action kept in a field so that handleConsistencyResult can update its COUNTER value
	 * after the header has been built.
	 */
	private Action									notificationsAction;
	/**
	 * Holds the submit button built for the completeness-check toolbar; submission-state and
	 * completeness-state requests relabel and enable this exact action. It stays null until such a
	 * toolbar has been built.
	 */
	private Action									completenessCheckAction;
	/**
	 * Official flag from the most recent submission-state request; the submit button passes it to
	 * startSubmission to choose between an official print and an online submission.
	 */
	private boolean									canSubmit;
	/**
	 * Completeness flag from the most recent completeness-state request; it matches the enabled
	 * state of the submit button.
	 */
	private boolean									completenessOk;

	@Autowired
	private MessageBoxController messageBoxController;

	@Autowired
	private TaxDeclarationSubmitter outputManager;

	@Autowired
	private AttachmentHelper attachmentHelper;

	/**
	 * Optional callback into the declaration manager. After each full save it receives a
	 * DeclarationChangedRequest; when it is null, that notice is skipped.
	 */
	private ManagerRequestCallback managerRequestCallback;

	@Autowired
	private WegleitungHelper				wegleitungHelper;

	@Autowired
	@Qualifier("KursliteV2")
	protected KurslisteProvider	kurslisteV2Provider;

	@Autowired
	private VersionInfo versionInfo;

	@Autowired
	private QuickSearchProcessor quickSearchProcessor;

	@Autowired
	private Translator translator;

	@Autowired
	private UnimportedPagesProcessor unimportedPagesProcessor;

	/**
	 * Reads the region, parent window, declaration DTO, manager callback and submission-state flag
	 * from the map, then builds the model editor, upgrades it if needed, starts the navigator and
	 * creates the first page controller. The order matters: the navigator, submitter and
	 * attachment helper all need the editor, and initializePage needs the navigator and templates
	 * to be ready. The first page is the navigator's start template, unless the flag is set and
	 * the declaration has submissions; in that case the first submission-state page is opened with
	 * that page type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onInitialize(Map<String, Object> parameters) {
		super.onInitialize(parameters);

		this.region = (ContentContainer) parameters.get("region");
		this.parentWindow = (JFrame) parameters.get("parent-window");

		this.taxDeclaration = (TaxDeclarationDto) parameters.get("taxDeclaration-dto");
		this.managerRequestCallback = (ManagerRequestCallback) parameters.get("manager-request-callback");

		// Boolean.TRUE.equals treats a missing entry, a null entry or any non-Boolean value as
		// false.
		boolean showSubmissionState = Boolean.TRUE.equals(parameters.get("show-submission-state"));

		// initialize ===============================
		this.dataModelUtils = this.createDataModelUtils();
		// The upgrade runs before the navigator and the first page read the model, so both see the
		// upgraded data.
		checkDataModelVersion();

		// initialize state ===============================
		this.domainTemplates = this.globalTemplatesProvider.getTemplates(this.taxDeclaration.getDomainModelId());
		this.navigationState = new PageNavigator();
		this.navigationState.setModel(this.dataModelUtils);
		this.navigationState.setSource(this.domainTemplates);
		this.navigationState.start();

		String initialTemplateId = this.navigationState.currentTemplateId();
		DataModel initialScope = this.navigationState.currentScope();
		PageType initialPageType = null;
		// hasSubmissions is queried only when the flag is set. Only the template id and page type
		// change here; the scope stays the one read from the navigator before openFirst.
		if(showSubmissionState && hasSubmissions()) {
			initialTemplateId = this.navigationState.openFirst(PageType.SUBMISSIONSTATE.toString()).getTemplateId();
			initialPageType = PageType.SUBMISSIONSTATE;
		}

		// The submitter and the attachment helper receive the same editor and DTO the pages use,
		// so prints, submissions and attachment checks work on the edited data.
		this.outputManager.setDataModel(this.dataModelUtils);
		this.outputManager.setDeclaration(this.taxDeclaration);
		this.attachmentHelper.setContext(this.dataModelUtils, this.taxDeclaration);

		// initialize sub controllers ===============================
		// initialize pageController
		this.pageController = beanFactory.getBean((DeclarationPageController.class));
		this.initializePage(
				this.pageController,
				this.region, this.domainTemplates.getPageTemplate(initialTemplateId),
				initialScope,
				initialPageType,
				EMPTY_PARAMS);
	}

	/**
	 * Upgrades the stored data model when the version saved in meta data differs, ignoring case,
	 * from the running application version. If the meta data or the key is missing, version stays
	 * null; equalsIgnoreCase returns false for null, so such declarations are always upgraded. An
	 * upgrade failure is only logged, and the editor opens with the data as stored.
	 */
	private void checkDataModelVersion() {
		String version = null;
		if(this.taxDeclaration.getMetaData() != null) {
			version = (String) this.taxDeclaration.getMetaData().get(APP_VERSION_KEY);
		}
		if(!this.versionInfo.getVersion().equalsIgnoreCase(version)) {
			try {
				log.info("Upgrade data model saved with previous version of application.");
				this.dataModelUtils.getDomainModel().upgradeDataModel(this.dataModelUtils.createDataContext());
			}
			catch(Exception e) {
				log.warn("unexpected", e);
			}
		}
	}

	/**
	 * Returns true when the DAO lists at least one submission for this declaration. Any lookup
	 * failure is logged and treated as no submissions, so the editor then opens on its normal
	 * start page.
	 */
	protected boolean hasSubmissions() {
		try {
			return this.taxDeclarationDAO.getSubmissions(this.taxDeclaration.getId()).size() > 0;
		} catch (Exception e) {
			log.warn("Unexpected. Failed to get submissions list.", e);
			return false;
		}
	}

	@Override
	protected void onStart(Map<String, Object> parameters) {
		// Only the current page controller needs starting; everything else was set up in
		// onInitialize.
		pageController.start(Map.of());
	}

	@Override
	protected void onStop(Map<String, Object> parameters) {
		// Stops attachment receiving, and stops the page controller only if it is in the Started
		// state. The finally block still saves and closes the declaration when stopping throws,
		// unless a close action has already set closed.
		try {
			if(this.attachmentHelper != null) {
				this.attachmentHelper.stopReceiving();
			}
			if(this.pageController != null && this.pageController.getState() == ControllerState.Started) {
				this.pageController.stop(Map.of());
			}
		}
		finally {
			if(!this.closed) {
				this.closeDeclaration(false);
			}
		}
	}

	protected void onUninitialize(Map<String, Object> parameters) {
		// Releases only the current page controller; earlier controllers were already
		// uninitialized by showPage when they were replaced.
		if(this.pageController != null) {
			this.pageController.uninitialize(Map.of());
		}
	}

	// navigation section ===============================
	private void initializePage(DeclarationPageController controller, ContentContainer container, PageTemplate template, DataModel currentScope, PageType pageType, Map<String,Object> params) {

		// initialize page specific parameters
		Map<String,Object> pageParams = new HashMap<>();
		// Each call rebuilds the common page info, main, toolbar, header and breadcrumb actions
		// from the navigator's current position, so a page's buttons reflect where the navigator
		// stood when that page was created.
		pageParams.put("region", container);
		pageParams.put("parent-window", this.parentWindow);
		pageParams.put("dm-utils", this.dataModelUtils);
		pageParams.put("taxDeclaration-dto", taxDeclaration);
		pageParams.put("page-template", template);
		pageParams.put("scope-id", currentScope);
		// Common page entries are always looked up by the welcome template's id, whatever page is
		// being built.
		pageParams.put("common-page-info", this.createCommonPageInfo());
		pageParams.put("main-actions", this.createMainActions());
		pageParams.put("action-recalculate", this.createRecalculateAction());

		// dispatch editor events
		pageParams.put("editor-request-callback", (RequestCallback) (List<PageRequest> batch) -> {
			// Requests in a batch are dispatched one at a time, in list order, on whatever thread
			// the page controller uses to invoke the callback.
			for(PageRequest item : batch) {
				DeclarationEditorController.this.dispatchEditorEvent(item);
			}
		});

		pageParams.put("is-home-page", this.navigationState.isRoot());
		pageParams.put("page-type", pageType);
		pageParams.put("toolbar-actions", this.createToolbarActions(template));
		pageParams.put("header-actions", this.createHeaderActions(template));
		pageParams.put("breadcrumbs-actions", this.createBreadcrumbActions());
		pageParams.put("Resource-Key-TaxTotal", "document-edit-view.header.tax_total");
		// Both flags default to false; the consistency-item and not-imported handlers override
		// them through params.
		pageParams.put("show-consistency", Boolean.FALSE);
		pageParams.put("show-not-imported", Boolean.FALSE);

		// Page state stored earlier by a PageStateRequest is handed to the new page; when the
		// navigator holds no state, the key is left out entirely.
		if(this.navigationState.currentState() != null) {
			pageParams.put("page-state", this.navigationState.currentState());
		}

		// Caller parameters are added last so they override the defaults above; for example,
		// handleConsistencyRequest sets "show-consistency" to TRUE.
		pageParams.putAll(params);

		controller.initialize(pageParams);
	}

	/**
	 * Builds one action per navigator breadcrumb; each one navigates to its template and scope on
	 * the task executor. The template title, scope and the template's scope rewrite rules are
	 * stored as action values for the view. The last breadcrumb is disabled; an empty trail yields
	 * an empty list with nothing disabled.
	 */
	private List<Action> createBreadcrumbActions() {
		List<Action> breadcrumbs = new ArrayList<>();

		this.navigationState.getBreadcrumbs().stream().forEach(breadcrumb -> {
			Action action = new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					taskExecutor.execute(() -> DeclarationEditorController.this.showPage(DeclarationEditorController.this.navigationState.navigateTo(breadcrumb.getTemplateId(), breadcrumb.getScope())));
				}
			};
			TemplateInfo template = this.domainTemplates.getTemplateInfo(breadcrumb.getTemplateId());
			action.putValue("NAME_RESOURCE_PARAM", template.getTitle());
			action.putValue("SCOPE_ID", breadcrumb.getScope());
			action.putValue("SCOPE_REWRITE_RULES", template.getScopeRewriteRules());
			breadcrumbs.add(action);
		});

		if(breadcrumbs.size() > 0) {
			breadcrumbs.get(breadcrumbs.size() - 1).setEnabled(false);
		}

		return breadcrumbs;
	}

	/**
	 * Chooses toolbar buttons from the navigator position, and the first matching case wins. The
	 * root gets none. A page with content gets next-page and overview. Summary pages get
	 * completeness check, overview and print preview. Completeness-check pages get submit,
	 * back-to-summary and, in dev, a submission preview. Submission-state pages get
	 * return-to-manager and overview. Notifications get a done button, and any other page gets a
	 * done button that steps back.
	 */
	private List<Action> createToolbarActions(PageTemplate template) {
		if(this.navigationState.isRoot()) {
			return List.of();
		}
		if(this.navigationState.hasContent()) {
			List<Action> actions = new ArrayList<>();
			if(this.navigationState.hasChild()) {
				actions.add(this.createNextPageAction());
			}
			// The overview button is primary only when no next-page button comes before it; with a
			// child page, overview becomes the second button in general style.
			actions.add(this.createOverviewAction(actions.size() == 0 ? ButtonStyle.PRIMARY : ButtonStyle.GENERAL));
			return actions;
		}
		if(this.navigationState.hasNameUnder(PageType.SUMMARY)) {
			List<Action> actions = new ArrayList<>();
			actions.add(this.createCompletenessCheckAction());
			actions.add(this.createOverviewAction(ButtonStyle.GENERAL));
			actions.add(this.createPrintPreviewAction());
			return actions;
		}
		if(this.navigationState.hasNameUnder(PageType.COMPLETENESSCHECK)) {
			List<Action> actions = new ArrayList<>();
			// Stored in the field so later submission-state and completeness-state requests
			// reconfigure this same button; createSubmitAction leaves it disabled.
			this.completenessCheckAction = this.createSubmitAction(false);
			actions.add(this.completenessCheckAction);
			actions.add(this.createToSummaryAction());
			if(this.devProfileActive) actions.add(this.createSubmissionPreviewAction());
			return actions;
		}
		if(this.navigationState.hasNameUnder(PageType.SUBMISSIONSTATE)) {
			List<Action> actions = new ArrayList<>();
			actions.add(this.createReturnToManagerAction());
			actions.add(this.createOverviewAction(ButtonStyle.GENERAL));
			return actions;
		}
		if(this.navigationState.hasNameUnder(PageType.NOTIFICATIONS)) {
			return List.of(this.createDoneAction());
		}
		return List.of(this.createPageDoneAction(template));
	}

	/**
	 * Builds the submit button in a disabled state until a completeness-state request enables it.
	 * When clicked, it calls startSubmission with the last canSubmit value and opens the first
	 * submission-state page only if that call returns true.
	 */
	private Action createSubmitAction(boolean showAsOnline) {
		Action action = new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				taskExecutor.execute(() -> DeclarationEditorController.this.runTask(() -> {
					if(DeclarationEditorController.this.startSubmission(DeclarationEditorController.this.canSubmit)) {
						DeclarationEditorController.this.showPage(DeclarationEditorController.this.navigationState.openFirst(PageType.SUBMISSIONSTATE.toString()));
					}
				}));
			}
		};
		action.putValue("COMMAND_BUTTON_ROLE", ButtonStyle.PRIMARY);
		this.configureSubmitAction(action, showAsOnline);
		action.setEnabled(false);
		return action;
	}

	/**
	 * Official mode uses the official label and icon, and online mode uses the online label with
	 * the cursor icon. handleSubmissionState calls this again whenever the mode changes.
	 */
	private void configureSubmitAction(Action action, boolean showAsOnline) {
		if(showAsOnline) {
			action.putValue("NAME_RESOURCE_KEY", "document-edit-view.action.confirm_and_submit_official");
			action.putValue(Action.SMALL_ICON, new OfficialSubmitIcon());
		}
		else {
			action.putValue("NAME_RESOURCE_KEY", "document-edit-view.action.confirm_and_submit_online");
			action.putValue(Action.SMALL_ICON, new CursorIcon());
		}
	}

	/**
	 * Header buttons are notifications, help and attachments, in that order. Building the
	 * notifications button also replaces the field used for counter updates.
	 */
	private List<Action> createHeaderActions(PageTemplate template) {
		List<Action> headerActions = new ArrayList<>();
		headerActions.add(this.createNotificationsAction());
		headerActions.add(this.createHelpAction(this.navigationState));
		headerActions.add(this.createAttachmentsAction());
		return headerActions;
	}

	/**
	 * Counts errors and warnings together, so 2 errors and 1 warning give 3. A count of zero or
	 * less returns null, so no number is stored in COUNTER.
	 */
	private Integer notificationCount() {
		int count = this.dataModelUtils.countProblems(Set.of(Severity.ERROR, Severity.WARNING));
		return count <= 0 ? null : count;
	}

	/**
	 * In the dev profile the data dump action comes first; the close action is the last entry in
	 * both cases.
	 */
	private List<Action> createMainActions() {
		if(this.devProfileActive) {
			return List.of(this.createDumpDataAction(), this.wegleitungHelper.createWegleitungenAction(), this.createCloseAction());
		}
		return List.of(this.wegleitungHelper.createWegleitungenAction(), this.createCloseAction());
	}

	// messages handling section ===============================
	private void dispatchEditorEvent(PageRequest event) {
		// Routes each request by its runtime type, and only the first matching branch runs;
		// unlisted types are ignored. Securities subview, quick search and unimported-page
		// requests run through the inherited runTask. All other requests run directly on the
		// thread that invoked the callback.
		if(event instanceof SearchItemRequest) {
			this.handlePageRequest((SearchItemRequest) event);
		}
		else if(event instanceof NavigationRequest) {
			this.handleNotImportedRequest((NavigationRequest) event);
		}
		else if(event instanceof NamedPageRequest) {
			this.handleNamedPage((NamedPageRequest) event);
		}
		else if(event instanceof ConsistencyItemRequest) {
			this.handleConsistencyRequest((ConsistencyItemRequest) event);
		}
		else if(event instanceof RefreshRequest) {
			this.handleRefresh((RefreshRequest) event);
		}
		else if(event instanceof ConsistencyCheckRequest) {
			this.handleConsistencyResult((ConsistencyCheckRequest) event);
		}
		else if(event instanceof PageStateRequest) {
			this.handleDataChanged((PageStateRequest) event);
		}
		else if(event instanceof SubmissionStateRequest) {
			this.handleSubmissionState((SubmissionStateRequest) event);
		}
		else if(event instanceof CompletenessStateRequest) {
			this.handleCompletenessState((CompletenessStateRequest) event);
		}
		else if(event instanceof PdfDumpRequest) {
			this.handlePdfDump((PdfDumpRequest) event);
		}
		else if(event instanceof ShowPageRequest) {
			this.handleScopedNavigation((ShowPageRequest) event);
		}
		else if(event instanceof SnapQrRequest) {
			this.handleSnapshot((SnapQrRequest) event);
		}
		else if(event instanceof SecuritiesSubviewRequest) {
			this.runTask(() -> this.renderSecuritiesSubview((SecuritiesSubviewRequest) event));
		}
		else if(event instanceof ValueChangeRequest) {
			this.handleValueChange((ValueChangeRequest) event);
		}
		else if(event instanceof QuickSearchRequest) {
			this.runTask(() -> this.handleQuickSearch((QuickSearchRequest) event));
		}
		else if(event instanceof UnimportedPagesRequest) {
			this.runTask(() -> this.handleUnimportedPages((UnimportedPagesRequest) event));
		}
		else if(event instanceof ContextHelpRequest) {
			this.handleContextHelp((ContextHelpRequest) event);
		}
	}

	/**
	 * Looks up help for the request key through the translator; a missing entry is only logged.
	 * The popup is built on the Swing event thread, with the request's anchor as its content
	 * component.
	 */
	private void handleContextHelp(ContextHelpRequest event) {
		ContextHelp help = this.translator.getContextHelp(event.getKey(), null, null);
		if(help == null) {
			log.info("No context help for {}", event.getKey());
			return;
		}
		EventQueue.invokeLater(() -> this.showDialog(help, event.getAnchor()));
	}

	private void handleValueChange(ValueChangeRequest event) {
		// go back first; navigate further only when another template was requested
		PageNavigator.PageNavigation restored = navigationState.back();
		this.showPage(restored);

		if(!StringUtils.equalsIgnoreCase(restored.getTemplateId(), event.getTemplateId())) {
			this.navigationState.pop();
			this.showPage(this.navigationState.navigateTo(event.getTemplateId(), event.getScope()));
		}
	}

	private void handleRefresh(RefreshRequest event) {
		// Steps back only when the current page controller reports a pending refresh; showing the
		// result of back() rebuilds the page with fresh actions and parameters.
		if(this.pageController.isRefreshRequested()) {
			this.showPage(this.navigationState.back());
		}
	}

	private void handlePageRequest(SearchItemRequest event) {
		// When replace is set, the navigator's current entry is popped before navigating to the
		// requested template and scope.
		if(event.isReplace()) {
			this.navigationState.pop();
		}
		this.showPage(this.navigationState.navigateTo(event.getTemplateId(), event.getScope()));
	}

	private void handleNotImportedRequest(NavigationRequest event) {
		// Same flow as handlePageRequest, but the page opens with "show-not-imported" set to TRUE.
		if(event.isReplace()) {
			this.navigationState.pop();
		}
		this.showPage(this.navigationState.navigateTo(event.getTemplateId(), event.getScope()), Map.of("show-not-imported", Boolean.TRUE));
	}

	private void handleNamedPage(NamedPageRequest event) {
		String pageName = event.getPageName();
		this.showPage(this.navigationState.openFirst(pageName));
	}

	private void handleConsistencyRequest(ConsistencyItemRequest event) {
		// Opens only the first navigation the navigator finds for the consistency item, with
		// "show-consistency" set to TRUE; when nothing is found, the current page stays.
		ConsistencyItem consistencyItem = event.getItem();
		Optional<PageNavigator.PageNavigation> pageNavigation = this.navigationState.findNavigations(consistencyItem).stream().findFirst();
		if(pageNavigation.isPresent()) {
			PageNavigator.PageNavigation go = pageNavigation.get();
			this.showPage(this.navigationState.navigateTo(go.getTemplateId(), go.getScope()), Map.of("show-consistency", Boolean.TRUE));
		}
	}

	private void handleConsistencyResult(ConsistencyCheckRequest notification) {
		// Refreshes the notification counter from the editor's current error and warning count
		// when the result lists added or removed issues.
		ConsistencyResult visitorResult = notification.getConsistencyResult();
		if(this.notificationsAction != null && visitorResult.getRemoved().size() > 0 || visitorResult.getAdded().size() > 0) {
			this.notificationsAction.putValue("COUNTER", this.notificationCount());
		}

		ModelChanges domainModelChanges = notification.getChanges();
		// Only changed or removed model entries set dirty; a result with nothing but added entries
		// leaves the flag as it was. For example, 0 changed and 1 removed sets dirty.
		if(domainModelChanges.getChanged().size() > 0 || domainModelChanges.getRemoved().size() > 0) {
			this.dirty = true;
		}
	}

	private void handleDataChanged(PageStateRequest notification) {
		// The stored state is later passed by initializePage as "page-state" to the next page it
		// builds.
		this.navigationState.setState(notification.getState());
	}

	private void handleSubmissionState(SubmissionStateRequest event) {
		// Requires the completeness-check toolbar to have been built, because the stored submit
		// action is relabelled directly.
		this.canSubmit = event.isOfficial();
		this.configureSubmitAction(this.completenessCheckAction, this.canSubmit);
	}

	private void handleCompletenessState(CompletenessStateRequest event) {
		// Enables the submit button only while the page reports completeness; this has the same
		// precondition as handleSubmissionState.
		this.completenessOk = event.isComplete();
		this.completenessCheckAction.setEnabled(this.completenessOk);
	}

	private void handlePdfDump(PdfDumpRequest event) {
		// Inside runTask, streams the requested document's stored content into the chosen file.
		// The file is opened after the write attempt whether or not it succeeded, and write
		// failures are only logged.
		this.runTask(() -> {
			File destination = event.getFile();
			try(FileOutputStream fos = new FileOutputStream(destination)){
				this.taxDeclarationDAO.loadContent(this.taxDeclaration.getId(), event.getDocument(), fos);
			}
			catch( Exception e) {
				log.warn("Unexpected. Failed to dump tax declaration pdf.", e);
			}
			com.beltavia.etax.desktop.tools.FileOpener.open(destination);
		});
	}

	private void handleScopedNavigation(ShowPageRequest event) {
		// Shows the navigation carried by the request as given, with its parameters, without
		// asking the navigator to move.
		this.showPage(event.getNavigation(), event.getParameters());
	}

	private void handleSnapshot(SnapQrRequest event) {
		String templateId = event.getTarget();
		// A blank target falls back to the domain's first SNAPQR template; if there is none, the
		// id stays blank. The request's tag serves as the scope, the navigation key is forced to
		// SNAPQR, and key, scope and label travel to the page as a NamedValue under
		// "snapshare-view-info".
		if(StringUtils.isAllBlank(templateId)) {
			List<TemplateInfo> snapshots = this.domainTemplates.getTemplatesByType().get(PageType.SNAPQR);
			if(snapshots.size() > 0) {
				templateId = snapshots.get(0).getId();
			}
		}

		PageNavigator.PageNavigation navigation = this.navigationState.navigateTo(templateId, event.getTag());
		navigation.setKey(PageType.SNAPQR);

		NamedValue model = new NamedValue();
		model.setName(event.getKey());
		model.setValue(event.getScope());
		model.setDescription(event.getLabel());

		this.showPage(navigation, Map.of("snapshare-view-info", model));
	}

	protected void showPage(PageNavigator.PageNavigation navigation) {
		this.showPage(navigation, EMPTY_PARAMS);
	}

	/**
	 * Saves or flushes the declaration first, then builds and starts the new controller on the
	 * calling thread. Only the panel swap is queued to the event thread. The field points at the
	 * new controller before the old one is stopped and uninitialized, and the old controller is
	 * stopped regardless of its state.
	 */
	private void showPage(PageNavigator.PageNavigation navigation, Map<String,Object> params) {

		// save declaration data changes when leave
		this.saveDeclaration(this.dirty);

		DeclarationPageController newPageController = this.beanFactory.getBean(DeclarationPageController.class);
		ContentPanel contentContainer = new ContentPanel();

		// The navigation key becomes the page type, which is how handleSnapshot's SNAPQR key
		// reaches the page.
		this.initializePage(newPageController, contentContainer, this.domainTemplates.getPageTemplate(navigation.getTemplateId()), navigation.getScope(), navigation.getKey(), params);

		newPageController.start(Map.of());

		// update model content
		EventQueue.invokeLater(() -> this.region.setContent(contentContainer));

		// From this point, isRefreshRequested, the close actions and the lifecycle methods reach
		// the new page.
		DeclarationPageController oldController = this.pageController;
		this.pageController = newPageController;

		oldController.stop(Map.of());
		oldController.uninitialize(Map.of());
	}

	// common initialization section ===============================
	private DomainModelEditor createDataModelUtils() {
		// Resolves the domain reference for the declaration's model id and wraps the stored data,
		// with a new consistency service, in a DomainModelEditor; onInitialize calls it once per
		// session.
		String modelId = this.taxDeclaration.getDomainModelId();
		DomainReference modelRef = this.domainModelRegistry.resolve(modelId);
		ModelData dataModel = this.taxDeclaration.getDataModel();
		ConsistencyService consistencyService = new ConsistencyService();
		return new DomainModelEditor(modelId, modelRef, dataModel, consistencyService);
	}


	private Map<String, CommonPageEntry> createCommonPageInfo() {
		// Common page entries are keyed by the welcome template's id.
		PageTemplate welcome = this.domainTemplates.getWelcomeTemplate();
		return this.domainTemplates.getCommonPageInfo(welcome.getId());
	}

	// actions ===============================
	private void closeDeclaration(boolean markDirty) {
		// Saves fully when dirty or markDirty is true, otherwise only flushes, and then marks the
		// editor closed so onStop skips it. Every call here passes false, so the dirty flag alone
		// decides.
		this.saveDeclaration(this.dirty || markDirty);
		this.closed = true;
		log.info("Close tax declaration.");
	}

	/**
	 * A full save removes orphan attachments, ignoring failures. It then replaces the meta data
	 * with the editor's extracted meta data plus the current version, stamps the modification
	 * time, saves through the DAO, notifies the manager callback (logging failures) and clears
	 * dirty. The flush runs after either path; if the DAO save throws, dirty stays set and the
	 * flush is skipped.
	 */
	private void saveDeclaration(boolean fullSave) {
		if(fullSave) {
			try {
				this.attachmentHelper.removeOrphanAttachments();
			}
			catch(Exception ex) {
				// attachment failures do not block saving the declaration
			}

			// update data and meta data
			Map<String,Object> metaData = this.dataModelUtils.extractMetaData2();
			// Recording the running version lets checkDataModelVersion skip the upgrade the next
			// time this declaration opens under the same version.
			metaData.put(APP_VERSION_KEY, this.versionInfo.getVersion());

			this.taxDeclaration.setMetaData(metaData);
			this.taxDeclaration.setLastModified(new Date());

			this.taxDeclarationDAO.save(this.taxDeclaration);

			if(this.managerRequestCallback != null) {
				try {
					this.managerRequestCallback.handle(List.of(new DeclarationChangedRequest(this.taxDeclaration)));
				}
				catch(Exception e) {
					log.warn("Unexpected. Failed to update tax declaration info.", e);
				}
			}
			this.dirty = false;
		}

		this.taxDeclarationDAO.flush();
	}

	// actions ===============================
	private Action createNotificationsAction() {
		// Kept in the field so handleConsistencyResult can update the counter; the initial COUNTER
		// comes from notificationCount.
		this.notificationsAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				taskExecutor.execute(() -> DeclarationEditorController.this.showPage(DeclarationEditorController.this.navigationState.openFirst(PageType.NOTIFICATIONS.toString())));
			}
		};
		this.notificationsAction.putValue(Action.SMALL_ICON, new BellIcon());
		this.notificationsAction.putValue("COUNTER", this.notificationCount());
		return this.notificationsAction;
	}

	public Action createHelpAction(PageNavigator navigation) {
		// On click, opens helpUrl, injected from application.help.url, through FileOpener on the
		// Swing event thread.
		Action helpAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				EventQueue.invokeLater(() -> com.beltavia.etax.desktop.tools.FileOpener.open(DeclarationEditorController.this.helpUrl));
			}
		};
		helpAction.putValue(Action.SMALL_ICON, new HelpIcon());
		return helpAction;
	}

	private Action createAttachmentsAction() {
		// Opens the first attachments page on the task executor, after showPage's usual save.
		Action attachmentsAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				taskExecutor.execute(() -> DeclarationEditorController.this.showPage(DeclarationEditorController.this.navigationState.openFirst(PageType.ATTACHMENTS.toString())));
			}
		};
		attachmentsAction.putValue(Action.SMALL_ICON, new PaperclipIcon());
		return attachmentsAction;
	}

	private Action createDoneAction() {
		// Done button for notifications pages; it shows whatever the navigator's reset() returns
		// rather than stepping back.
		Action doneAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				taskExecutor.execute(() -> DeclarationEditorController.this.showPage(DeclarationEditorController.this.navigationState.reset()));
			}
		};
		doneAction.putValue("NAME_RESOURCE_KEY", "commons-controls.done");
		doneAction.putValue("COMMAND_BUTTON_ROLE", ButtonStyle.PRIMARY);
		return doneAction;
	}

	private Action createPageDoneAction(PageTemplate template) {
		// Done button for plain pages; it steps back one navigator entry, and its label parameter
		// is the current template's title.
		Action doneAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				taskExecutor.execute(() -> DeclarationEditorController.this.showPage(DeclarationEditorController.this.navigationState.back()));
			}
		};
		doneAction.putValue("NAME_RESOURCE_KEY", "commons-controls.done");
		doneAction.putValue("COMMAND_BUTTON_ROLE", ButtonStyle.PRIMARY);
		doneAction.putValue("NAME_RESOURCE_PARAM", template.getTitle());
		return doneAction;
	}

	private Action createSubmissionPreviewAction() {
		// Shown only in the dev profile; it runs the submitter's submission debug export inside
		// runTask.
		Action submitPreviewAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				taskExecutor.execute(() -> DeclarationEditorController.this.runTask(DeclarationEditorController.this::showSubmissionPreview));
			}
		};
		submitPreviewAction.putValue("NAME_RESOURCE_KEY", "document-edit-view.action.submission_preview");
		submitPreviewAction.putValue("COMMAND_BUTTON_ROLE", ButtonStyle.GENERAL);
		submitPreviewAction.putValue(Action.SMALL_ICON, new CursorIcon());
		return submitPreviewAction;
	}

	private Action createToSummaryAction() {
		// Opens the first summary page from the completeness-check toolbar.
		Action action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				taskExecutor.execute(() -> DeclarationEditorController.this.showPage(DeclarationEditorController.this.navigationState.openFirst(PageType.SUMMARY.toString())));
			}
		};
		action.putValue("NAME_RESOURCE_KEY", "document-edit-view.action.to_summary");
		action.putValue("COMMAND_BUTTON_ROLE", ButtonStyle.GENERAL);
		return action;
	}

	private Action createPrintPreviewAction() {
		// Runs the submitter's print preview inside runTask on the task executor.
		Action previewAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				taskExecutor.execute(() -> DeclarationEditorController.this.runTask(DeclarationEditorController.this::printPreview));
			}
		};
		previewAction.putValue("NAME_RESOURCE_KEY", "document-edit-view.action.print_preview");
		previewAction.putValue("COMMAND_BUTTON_ROLE", ButtonStyle.GENERAL);
		return previewAction;
	}

	private Action createCompletenessCheckAction() {
		// Primary button on summary pages that opens the first completeness-check page.
		Action checkAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				taskExecutor.execute(() -> DeclarationEditorController.this.showPage(DeclarationEditorController.this.navigationState.openFirst(PageType.COMPLETENESSCHECK.toString())));
			}
		};
		checkAction.putValue("NAME_RESOURCE_KEY", "document-edit-view.action.completeness_check");
		checkAction.putValue("COMMAND_BUTTON_ROLE", ButtonStyle.PRIMARY);
		return checkAction;
	}

	private Action createOverviewAction(ButtonStyle buttonStyle) {
		// Shows the result of the navigator's reset(); the caller chooses primary or general style
		// depending on what precedes it.
		Action backToOverviewAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				taskExecutor.execute(() -> DeclarationEditorController.this.showPage(DeclarationEditorController.this.navigationState.reset()));
			}
		};
		backToOverviewAction.putValue("NAME_RESOURCE_KEY", "commons-controls.overview");
		backToOverviewAction.putValue("COMMAND_BUTTON_ROLE", buttonStyle);
		backToOverviewAction.putValue(Action.SMALL_ICON, new GridIcon());
		return backToOverviewAction;
	}

	private Action createNextPageAction() {
		// The label parameter is the title of the navigator's child template, read when the button
		// is built; enter() runs only when the button is clicked.
		Action nextPage = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				taskExecutor.execute(() -> DeclarationEditorController.this.showPage(DeclarationEditorController.this.navigationState.enter()));
			}
		};
		nextPage.putValue("NAME_RESOURCE_KEY", "commons-controls.next_to");
		nextPage.putValue("COMMAND_BUTTON_ROLE", ButtonStyle.PRIMARY);
		nextPage.putValue("NAME_RESOURCE_PARAM", this.domainTemplates.getTemplateInfo(this.navigationState.findChild().getTemplateId()).getTitle());
		return nextPage;
	}

	private Action createDumpDataAction() {
		// Exports the domain data to a file through the submitter and opens it; any failure is
		// logged and nothing is opened.
		Action dumpAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				taskExecutor.execute(() -> {
					try {
						File file = DeclarationEditorController.this.outputManager.exportDomainDataFile();
						com.beltavia.etax.desktop.tools.FileOpener.open(file);
					}
					catch(Exception e) {
						log.warn("unexpected", e);
					}
				});
			}
		};
		dumpAction.putValue(Action.NAME, "Dump data");
		return dumpAction;
	}

	private Action createRecalculateAction() {
		// Re-runs, on demand, the same upgrade step checkDataModelVersion uses, on the task
		// executor; failures are only logged, and the action itself does not set dirty.
		Action dumpAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				taskExecutor.execute(() -> {
					try {
						DeclarationEditorController.this.dataModelUtils.getDomainModel().upgradeDataModel(DeclarationEditorController.this.dataModelUtils.createDataContext());
					}
					catch(Exception e) {
						log.warn("unexpected", e);
					}
				});
			}
		};
		dumpAction.putValue(Action.NAME, "Neu berechnen");
		return dumpAction;
	}

	private Action createSaveAction() {
		AbstractAction saveAction = new AbstractAction() {

			@Override
			public void actionPerformed(@SuppressWarnings("unused") ActionEvent e) {
				taskExecutor.execute(() -> DeclarationEditorController.this.saveDeclaration(DeclarationEditorController.this.dirty));
			}

		};
		this.resourceProvider.configureAction(saveAction, "steSave");
		return saveAction;
	}

	private Action createCloseAction() {
		// On the task executor, stops the current page, closes the declaration (saving it if
		// dirty) and routes to "/declaration-manager"; onStop later finds closed set and does not
		// save again.
		AbstractAction closeAction = new AbstractAction() {

			@Override
			public void actionPerformed(@SuppressWarnings("unused") ActionEvent e) {
				taskExecutor.execute(() -> {
					DeclarationEditorController.this.pageController.stop(EMPTY_PARAMS);
					DeclarationEditorController.this.closeDeclaration(false);
					RouteRequest request = new RouteRequest("/declaration-manager");
					DeclarationEditorController.this.router.route(request);
				});
			}

		};
		this.resourceProvider.configureAction(closeAction, "steClose");
		return closeAction;
	}

	private Action createReturnToManagerAction() {
		// Same stop, close and route sequence as the close action, styled as the primary done
		// button on submission-state pages.
		Action closeAction = new AbstractAction() {

			@Override
			public void actionPerformed(@SuppressWarnings("unused") ActionEvent e) {
				taskExecutor.execute(() -> {
					DeclarationEditorController.this.pageController.stop(EMPTY_PARAMS);
					DeclarationEditorController.this.closeDeclaration(false);
					RouteRequest request = new RouteRequest("/declaration-manager");
					DeclarationEditorController.this.router.route(request);
				});
			}

		};
		closeAction.putValue("NAME_RESOURCE_KEY", "commons-controls.done");
		closeAction.putValue("COMMAND_BUTTON_ROLE", ButtonStyle.PRIMARY);
		return closeAction;
	}

	// actions implementations ===============================
	private void printPreview() {
		this.outputManager.printPreview();
	}

	private void showOutputPreview() {
		this.outputManager.previewTaxCalculation();
	}

	protected void showSubmissionPreview() {
		this.outputManager.exportSubmissionDebug();
	}

	/**
	 * Blocks when errors exist or, for an online submission, when mandatory items lack
	 * attachments; those counts are added together. Example: 0 errors, 2 items missing attachments
	 * and officialDocument false give 2, so an error box is shown and false returned. Otherwise,
	 * printOfficial or submit decides whether the caller opens the submission-state page.
	 */
	protected boolean startSubmission(boolean officialDocument) {
		int errorCount = this.dataModelUtils.countErrors();
		int warnCount = this.dataModelUtils.countWarnings();

		// check consistency. do not print if error found before.
		if(errorCount + (officialDocument ? 0 : this.attachmentHelper.countWithoutAttachments(EnumModality.MANDATORY)) > 0) {
			String message = this.resourceProvider.getMessage("DeclarationEditor.CannotStartSubmission.message", null);
			String description = this.resourceProvider.getMessage("DeclarationEditor.CannotStartSubmission.description", null);
			this.messageBoxController.showMessage(MessageType.TYPE_ERROR, message, description);
			return false;
		}

		if(officialDocument) {
			return this.outputManager.printOfficial();
		}
		else {
			return this.outputManager.submit();
		}
	}

	// helpers ==========================================
	private void showDialog(DialogModel dialogModel, JComponent dialogContent) {
		// The popup is sized from the parent window's bounds and shown with the anchor component
		// at offsets 0, 0.
		HelpPopup dlg = new HelpPopup(this.parentWindow.getBounds());
		dlg.setTitle(dialogModel.getTitle());
		dlg.setHelpText(dialogModel.getDescription());
		dlg.showPopup(dialogContent, 0, 0);
	}

	private void renderSecuritiesSubview(SecuritiesSubviewRequest event) {
		// Loads the list named by the request key from the injected provider, filters its
		// summaries by search text and filter, and shows them in the target; on any failure this
		// is only logged and the target is left untouched.
		try {
			KurslisteData data = this.kurslisteV2Provider.load(event.getListKey());
			event.getTarget().show(SecuritiesSubviewRenderer.searchSecuritySummaries(data, event.getSearchText(), event.getFilter(), this.resourceProvider));
		}
		catch(Exception e) {
			log.warn("unexpected", e);
		}
	}

	// document search service =====================
	private ModelContext createTaxCloudModel() {
		// Each search builds a new read-only model context over the DTO's data model, separate
		// from the DomainModelEditor used for editing.
		String modelId = this.taxDeclaration.getDomainModelId();
		DomainReference modelRef = this.domainModelRegistry.resolve(modelId);
		ModelData dataModel = this.taxDeclaration.getDataModel();
		ModelOptions options = new ModelOptions();
		options.setReadOnly(true);
		return new ModelContextFactory().create(modelRef, dataModel, new ConsistencyService(), options);
	}

	private void handleQuickSearch(QuickSearchRequest event) {
		SearchCriteria searchCriteria = new SearchCriteria();
		searchCriteria.setLanguage(LocaleContextHolder.getLocale().getLanguage());
		searchCriteria.setQuery(event.getKey());

		// Search results link to detail pages under the domain's main template id.
		String detailViewName = this.domainTemplates.getMainTemplate().getId();

		// execute search
		SearchResult[] searchResult = quickSearchProcessor.search(this.createTaxCloudModel(), LocaleContextHolder.getLocale(), event.getKey(), detailViewName);

		// deliver result
		event.getOwner().arrange(event.getTarget().buildComponents(searchResult), event.getIndex());
	}

	private void handleUnimportedPages(UnimportedPagesRequest event) {
		// The result is stored on the request object itself rather than returned, and the
		// requester reads it from there.
		event.setResult(this.unimportedPagesProcessor.findUnimportedPages(
				this.createTaxCloudModel(),
				LocaleContextHolder.getLocale(),
				this.domainTemplates.getMainTemplate().getId()));
	}
}
