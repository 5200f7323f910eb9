/*
 * Builds and runs one declaration editor page from the parameter map given to applyParameters. It
 * renders the page template into component items, then adds person-name items, header, breadcrumbs
 * and the optional consistency and not-imported panels, and places them in an EditorView. Page
 * requests from those components pass through a wrapping callback. It applies data-model edits on
 * one shared DomainContext, handles attachments, imports and refreshes itself, and forwards the
 * rest to the supplied callback. Changed and affected nodes are then mapped to items through an
 * index keyed by item value and updated on the Swing event thread. onShown must run before
 * onHidden, which uninstalls the focus helper created there.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.core.consistency.message.ConsistencyMessage;
import com.beltavia.core.consistency.result.ConsistencyResult;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.ChangeSource;
import com.beltavia.core.domain.context.ChangeSet;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.etax.desktop.api.request.DeleteAttachmentRequest;
import com.beltavia.etax.desktop.api.request.AttachmentUploadRequest;
import com.beltavia.etax.desktop.api.request.ScopeValueUpdate;
import com.beltavia.etax.desktop.api.request.FieldValueUpdate;
import com.beltavia.etax.desktop.api.request.PageRequest;
import com.beltavia.etax.desktop.api.request.RefreshRequest;
import com.beltavia.etax.desktop.api.request.RequestCallback;
import com.beltavia.etax.desktop.api.request.OverrideStateUpdate;
import com.beltavia.etax.desktop.api.request.ElementScopeOperation;
import com.beltavia.etax.desktop.api.request.ConsistencyCheckRequest;
import com.beltavia.etax.desktop.api.request.ScopeRefresh;
import com.beltavia.etax.desktop.api.request.SearchItemRequest;
import com.beltavia.etax.desktop.api.request.ImportRequest;
import com.beltavia.etax.desktop.api.controller.AbstractController;
import com.beltavia.etax.desktop.api.event.ShutdownNotificationEvent;
import com.beltavia.etax.desktop.api.resource.MessageResourceService;
import com.beltavia.etax.desktop.api.resource.MessageScope;
import com.beltavia.etax.desktop.api.model.template.CommonPageEntry;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.EditableFieldModel;
import com.beltavia.etax.desktop.api.view.model.PageType;
import com.beltavia.etax.desktop.api.ui.ContentContainer;
import com.beltavia.etax.desktop.api.routing.Router;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.components.subview.ConsistencyPanel;
import com.beltavia.etax.desktop.components.subview.WarningPanel;
import com.beltavia.etax.desktop.components.subview.ListPanel;
import com.beltavia.etax.desktop.components.FocusTraversalHelper;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.icon.base.BaseComponentIcon;
import com.beltavia.etax.desktop.editor.consistency.AbstractConsistencyItem;
import com.beltavia.etax.desktop.editor.consistency.ConsistencyNotifications;
import com.beltavia.etax.desktop.editor.consistency.NotImportedActions;
import com.beltavia.etax.desktop.editor.consistency.NotImportedItem;
import com.beltavia.etax.desktop.editor.consistency.VisibilityField;
import com.beltavia.etax.desktop.tools.swing.ComponentUtils;
import com.beltavia.taxcloud.template.PageTemplate;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;

import org.apache.commons.collections.Factory;
import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.context.event.EventListener;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class DeclarationPageController extends AbstractController {

	private static final Logger LOGGER = LoggerFactory.getLogger(DeclarationPageController.class.getName());

	public static final String TAX_TOTAL_KEY = "taxTotal";
	/**
	 * The "p1-" and "p2-" prefixes of these two keys decide which formatter translation,
	 * person1.name or person2.name, the item built in buildPersonNameActions fills.
	 */
	public static final String P1_FULL_NAME_KEY = "p1-fullName";
	public static final String P2_FULL_NAME_KEY = "p2-fullName";

	/**
	 * Keys of the parameter map read in applyParameters; several are read there through equal
	 * string literals rather than through these constants.
	 */
	public static final String MAIN_ACTIONS_KEY = "main-actions";
	public static final String EDITOR_CALLBACK_KEY = "editor-request-callback";
	public static final String TOOLBAR_ACTIONS_KEY = "toolbar-actions";
	public static final String HEADER_ACTIONS_KEY = "header-actions";
	public static final String BREADCRUMBS_ACTIONS_KEY = "breadcrumbs-actions";
	public static final String HOME_PAGE_KEY = "is-home-page";
	public static final String PAGE_TYPE_KEY = "page-type";
	public static final String COMMON_PAGE_INFO_KEY = "common-page-info";
	public static final String COMMON_PAGE_TEMPLATE_KEY = "common-page-template";
	/**
	 * Its value is passed to the header builder as the message key for the tax total.
	 */
	public static final String TAX_TOTAL_RESOURCE_KEY = "Resource-Key-TaxTotal";
	public static final String RECALCULATE_ACTION_KEY = "action-recalculate";
	public static final String SHOW_CONSISTENCY_KEY = "show-consistency";
	public static final String SHOW_NOT_IMPORTED_KEY = "show-not-imported";
	public static final String PAGE_STATE_KEY = "page-state";
	public static final String SNAPSHARE_VIEW_INFO_KEY = "snapshare-view-info";

	/**
	 * Used both as the renderer's highlight colour and as the page view's background.
	 */
	@Value("${application.style.corporateColor}")
	protected Color corporateColor;

	@Autowired
	@Qualifier("main")
	protected BaseComponentIcon coprorateIcon;

	@Autowired
	private PageTemplateRenderer templateRenderer;
	@Autowired
	private NavigationToolbarBuilder navigationToolbarBuilder;
	@Autowired
	private DeclarationHeaderBuilder declarationHeaderBuilder;
	@Autowired
	private BreadcrumbsPanelBuilder breadcrumbsPanelBuilder;
	@Autowired
	protected Router router;
	@Autowired
	private MessageResourceService messageResourceService;
	@Autowired
	private AttachmentHelper attachmentHelper;
	@Autowired
	private TaxStatementHelper taxStatementHelper;

	/**
	 * Receives the page view's content panel in onShown.
	 */
	private ContentContainer region;
	private JFrame parentWindow;
	private DomainModelEditor dmUtils;
	private TaxDeclarationDto taxDeclaration;
	private PageTemplate pageTemplate;
	/**
	 * Root data scope that the template is rendered in and that the person-name scopes are
	 * rewritten from.
	 */
	private DataModel scopeId;
	/**
	 * When this is a DataNode, it selects the item whose component gets initial focus.
	 */
	private Object pageState;
	/**
	 * buildPersonNameActions calls get on this map without a null check, so the parameter must be
	 * present.
	 */
	private Map<String, CommonPageEntry> commonPageInfo;

	private EditorView pageView;

	private List<Action> mainActions;
	private List<Action> toolbarActions;
	private List<Action> headerActions;
	private List<Action> breadcrumbsActions;
	private Boolean isHomePage;
	private PageType pageType;
	private String taxTotalResourceKey;

	/**
	 * Top-level items of the page, in update order; indexActionsByKey walks them and all their
	 * children to build the lookup by value.
	 */
	private List<ComponentItem> renderedItems;
	/**
	 * A single formatter shared by the renderer, header and breadcrumbs; person-name items add the
	 * current names to it when refreshed.
	 */
	private PlaceholderFormatter resourceBundle;
	/**
	 * Created fresh in each onShown and uninstalled in onHidden.
	 */
	private FocusTraversalHelper panelContainer;
	private JComponent mainComponent;
	/**
	 * Chosen in applyParameters from pageState; when it is null, onShown falls back to a focus
	 * cycle chosen by page type.
	 */
	private JComponent focusComponent;

	private boolean showConsistency;
	private boolean showNotImported;

	private NamedValue snapshareViewInfo;

	private RequestCallback requestCallback;
	/**
	 * Once a RefreshRequest sets it, it stays true for this controller instance; callers poll it
	 * through isRefreshRequested.
	 */
	private boolean refreshRequested;

	@SuppressWarnings("unchecked")
	@Override
	protected void applyParameters(Map<String, Object> params) {
		super.applyParameters(params);

		// The casts are unchecked, so a value of the wrong type fails here with a
		// ClassCastException.
		region = (ContentContainer) params.get("region");

		parentWindow = (JFrame) params.get("parent-window");
		dmUtils = (DomainModelEditor) params.get("dm-utils");
		taxDeclaration = (TaxDeclarationDto) params.get("taxDeclaration-dto");
		pageTemplate = (PageTemplate) params.get("page-template");
		scopeId = (DataModel) params.get("scope-id");
		pageState = params.get("page-state");

		commonPageInfo = (Map<String, CommonPageEntry>) params.get("common-page-info");

		mainActions = (List<Action>) params.get("main-actions");
		toolbarActions = (List<Action>) params.get("toolbar-actions");
		headerActions = (List<Action>) params.get("header-actions");
		breadcrumbsActions = (List<Action>) params.get("breadcrumbs-actions");
		isHomePage = (Boolean) params.get(HOME_PAGE_KEY);
		pageType = (PageType) params.get(PAGE_TYPE_KEY);
		taxTotalResourceKey = (String) params.get(TAX_TOTAL_RESOURCE_KEY);

		// Boolean.TRUE.equals makes an absent or null flag count as false.
		showConsistency = Boolean.TRUE.equals(params.get(SHOW_CONSISTENCY_KEY));
		showNotImported = Boolean.TRUE.equals(params.get(SHOW_NOT_IMPORTED_KEY));

		snapshareViewInfo = (NamedValue) params.get(SNAPSHARE_VIEW_INFO_KEY);

		Action recalculateAction = (Action) params.get(RECALCULATE_ACTION_KEY);

		// Created before the request handler and the renderer, since both are given or use this
		// formatter.
		resourceBundle = createResourceBundle();

		// The wrapped callback, not the raw one, goes to the renderer and helpers, so their
		// requests come back through this controller first.
		requestCallback = createRequestHandler((RequestCallback) params.get(EDITOR_CALLBACK_KEY));

		// Prepare template renderer
		templateRenderer.setDocumentModel(dmUtils);
		// Every setter runs before renderPage below, which renders with this configuration.
		templateRenderer.setDeclaration(taxDeclaration);
		templateRenderer.setHighlightColor(corporateColor);
		templateRenderer.setDisplayMode(pageType);
		templateRenderer.setCurrentPage(snapshareViewInfo);
		templateRenderer.setRequestDispatcher(requestCallback);
		templateRenderer.setDataSource(resourceBundle);
		templateRenderer.refreshSubviews();
		templateRenderer.refreshAttachments();

		// Both helpers get this page's editor, so uploads, deletions and imports act on the same
		// data model.
		attachmentHelper.setContext(dmUtils, taxDeclaration);
		taxStatementHelper.setDomainEditor(dmUtils);

		// Render the page
		ComponentItems root = templateRenderer.renderPage(pageTemplate, scopeId, pageTemplate.getRootElement());

		// The renderer's item list is extended in place with the person-name, header and
		// breadcrumb items below.
		renderedItems = root.getItems();
		mainComponent = root.getComponent();

		// Items that publish the person names to the formatter
		renderedItems.addAll(0, buildPersonNameActions());

		// Build page header
		RenderedContent pageHeader = buildHeader(recalculateAction);
		renderedItems.addAll(pageHeader.getItems());

		// Build breadcrumbs
		ComponentNode breadcrumbsHeader = buildBreadcrumbs(breadcrumbsActions, resourceBundle);
		renderedItems.addAll(breadcrumbsHeader.getChildren());

		// Perform initial update
		for (ComponentItem item : renderedItems) {
			item.update();
		}

		// Optional consistency and not-imported panels
		ViewNode consistencyContainer = null;
		// Built after all main items are in renderedItems, because ConsistencyNotifications
		// receives an index taken at this moment.
		if (showConsistency) {
			consistencyContainer = buildConsistencyPanel();
			for (ComponentItem item : consistencyContainer.getChildren()) {
				item.update();
			}
			renderedItems.addAll(consistencyContainer.getChildren());
		}
		ComponentHolder notImportedContainer = null;
		if (showNotImported) {
			// This scan runs over renderedItems, which at this point also holds the consistency
			// helper when that panel is shown.
			notImportedContainer = buildNotImportedPanel();
			for (ComponentItem item : notImportedContainer.getEntries()) {
				item.update();
				// Entries and their direct children get their first update here; deeper
				// descendants are not visited in this loop.
				for (ComponentItem child : item.getChildren()) {
					child.update();
				}
			}
			renderedItems.addAll(notImportedContainer.getEntries());
		}

		// Refresh rendered components
		refreshAll();

		// Define focus component
		if (pageState instanceof DataNode) {
			// The lazy index returns an empty list for an unknown key, so the null check never
			// triggers and an empty list leaves no focus target. For items [A, B] where B is a
			// VisibilityField, B's component is focused; for [A, C] with neither, A's is.
			List<ComponentItem> actions = indexActionsByKey().get(pageState);
			if (actions != null && actions.size() > 0) {
				for (ComponentItem action : actions) {
					if (action instanceof VisibilityField) {
						focusComponent = action.getComponent();
						break;
					}
				}
				if (focusComponent == null) {
					focusComponent = actions.get(0).getComponent();
				}
			}
		}

		// Prepare editor view
		JComponent commandBar = navigationToolbarBuilder.buildToolbar(toolbarActions);

		pageView = new EditorView();
		pageView.resetView();

		pageView.setBackgroundColor(corporateColor);
		pageView.setHeaderCommands(mainActions);
		// Highlight is on for every page except an explicit home page, so a missing flag also
		// enables it.
		pageView.setCantonHighlight(!Boolean.TRUE.equals(isHomePage));
		pageView.addBreadcrumb(breadcrumbsHeader.getComponent());
		pageView.setPageHeader(pageHeader.getComponent());
		pageView.setDeclarationEditor(root.getComponent());
		pageView.setCommandBarContent(commandBar);

		// Each slot is either set or cleared, so the view shows exactly the panels requested by
		// the flags.
		if (consistencyContainer != null) {
			pageView.setConsistencyEditor(consistencyContainer.getComponent());
		} else {
			pageView.clearConsistencyEditor();
		}
		if (notImportedContainer != null) {
			pageView.setNotImportedWarning(notImportedContainer.getComponent());
		} else {
			pageView.clearNotImportedWarning();
		}
	}

	/**
	 * Wraps a new ConsistencyPanel in a ViewNode whose single child is the helper that drives it;
	 * the helper's index holds only items already present in renderedItems.
	 */
	private ViewNode buildConsistencyPanel() {
		ConsistencyPanel panel = new ConsistencyPanel();

		ConsistencyNotifications helper = new ConsistencyNotifications(panel, dmUtils, indexActionsByKey(),
				messageResourceService);

		ViewNode ret = new ViewNode(panel);
		ret.getChildren().add(helper);

		return ret;
	}

	/**
	 * Only top-level rendered items are checked; an EditableFieldModel becomes a NotImportedItem
	 * when its attribute has a non-null "imported" value in the field's own scope.
	 */
	private ComponentHolder buildNotImportedPanel() {

		WarningPanel panel = new WarningPanel();
		panel.setTitle(getFrameworkMessage("NotImportedWarning.title.text"));

		final List<ComponentItem> notImported = new ArrayList<>();
		for (ComponentItem item : renderedItems) {
			if (item instanceof EditableFieldModel) {
				EditableFieldModel field = (EditableFieldModel) item;
				// A separate context per field, scoped to that field's reference scope, is used
				// for reading the "imported" value.
				DomainContext context = dmUtils.createDataContext().withScope(field.getReference().getScopeId());
				if (((Attribute) field.getAttribute()).getValue(context, "imported") != null) {
					notImported.add(new NotImportedItem(context, (EditableFieldModel) item));
				}
			}
		}

		// The same notImported list is captured here and passed to NotImportedActions, so
		// confirmation state is read when the action runs, not when it is built.
		panel.setAction(new SelectableOption("NAVIGATE", null) {
			@Override
			public void execute() {
				JComponent target = null;
				for (ComponentItem item : notImported) {
					// Goes to the first item not yet confirmed; when all are confirmed, or none
					// exist, the action does nothing.
					if (item instanceof NotImportedItem && !((NotImportedItem) item).isConfirmed()) {
						target = item.getComponent();
						break;
					}
				}
				if (target != null) {
					final JComponent scrollTarget = target;
					// Reveal and focus are queued on the event thread to run after the current
					// event finishes.
					EventQueue.invokeLater(() -> {
						ComponentUtils.reveal(scrollTarget);
						scrollTarget.requestFocusInWindow();
					});
				}
			}
		});

		NotImportedActions consistencyPanelHelper = new NotImportedActions(panel, notImported, messageResourceService);

		ComponentHolder ret = new ComponentHolder(panel);
		ret.getEntries().add(consistencyPanelHelper);

		return ret;
	}

	/**
	 * Builds one item for each of the two person keys present in commonPageInfo; missing keys
	 * produce no item. Each item is bound to the attribute at the entry's path in a scope
	 * rewritten from the page scope. Its refresh copies the current value, cast to String, into
	 * the matching formatter translation.
	 */
	private List<ComponentItem> buildPersonNameActions() {

		List<ComponentItem> ret = new ArrayList<>();

		for (String key : new String[] { P1_FULL_NAME_KEY, P2_FULL_NAME_KEY }) {
			final CommonPageEntry info = commonPageInfo.get(key);
			if (info != null) {

				String fieldName = info.getPath();

				DataModel scope = dmUtils.rewriteScopeId(scopeId, null, fieldName, null);

				ret.add(new AbstractConsistencyItem(dmUtils.createDataContext().withScope(scope),
						(Attribute) dmUtils.findExpression(fieldName), info.getLabel()) {
					@Override
					public void refresh() {
						if (key.startsWith("p1-")) {
							resourceBundle.addTranslation("person1.name", (String) expression.getValue(context));
						} else if (key.startsWith("p2-")) {
							resourceBundle.addTranslation("person2.name", (String) expression.getValue(context));
						}
					}
				});
			}
		}
		return ret;
	}

	/**
	 * Seeds the formatter with yes/no texts and default person names from the client
	 * "person-number" message with arguments 1 and 2.
	 */
	private PlaceholderFormatter createResourceBundle() {
		PlaceholderFormatter ret = new PlaceholderFormatter();
		ret.addTranslation("boolean.yes", getClientMessage("boolean.true"));
		ret.addTranslation("boolean.no", getClientMessage("boolean.false"));
		ret.addTranslation("person1.defaultName", getClientMessage("person-number", 1));
		ret.addTranslation("person2.defaultName", getClientMessage("person-number", 2));
		return ret;
	}

	/**
	 * The callback handles a batch in order. Data requests share one context created on first use
	 * and re-scoped with withScope for each request, and each change is applied at once.
	 * Attachments, imports and refreshes are handled locally. Everything else is forwarded one
	 * request at a time, interleaved with the local edits. The change set and consistency result
	 * read at the end come from the last context that withScope returned.
	 */
	private RequestCallback createRequestHandler(RequestCallback controller) {
		return requests -> {

			// Replay supported requests
			DomainContext context = null;
			DataModel pendingScopeId = null;

			for (PageRequest request : requests) {

				if (request instanceof ElementScopeOperation) {
					ElementScopeOperation op = (ElementScopeOperation) request;
					// Reuses the context built by earlier requests in the batch, so later steps
					// continue from the one returned last.
					context = (context == null ? dmUtils.createDataContext() : context).withScope(op.getParentScope());
					switch (op.getOperation()) {
					case InsertNew:
						// The new element is inserted at the end, position size(). If the change
						// set then holds an INSERT_BEFORE hint for this entity, the element at the
						// hint's position is remembered. For example, with three elements the
						// insert goes to index 3, and a hint at position 1 makes element 1 the
						// pending scope.
						op.getEntity().insertNewElementScope(context, op.getEntity().getElementScopes(context).size(),
								ChangeSource.USER);
						context.apply();

						Optional<ChangeSet.Hint> pending = context.getChangeSet()
								.getHints(new DataReference(op.getParentScope(), op.getEntity().getId())).stream()
								.filter(x -> x.getType() == ChangeSet.Hint.Type.INSERT_BEFORE).findFirst();
						if (pending.isPresent()) {
							pendingScopeId = op.getEntity().getElementScope(context, pending.get().getPosition());
						}
						break;
					case Delete:
						op.getEntity().removeElementScope(context, op.getEntity().getElementScopes(context).indexOf(op.getTarget()), ChangeSource.USER);
						context.apply();
						break;
					case Move:
						// Moves the target from its current index to the index carried by the
						// operation.
						op.getEntity().moveElementScope(context, op.getEntity().getElementScopes(context).indexOf(op.getTarget()), op.getIndex(),
								ChangeSource.USER);
						context.apply();
						break;
					// Other operations are ignored and, because of the continue below, are not
					// forwarded either.
					default:
						break;
					}
					continue;
				}

				if (request instanceof FieldValueUpdate) {
					FieldValueUpdate update = (FieldValueUpdate) request;
					context = (context == null ? dmUtils.createDataContext() : context).withScope(update.getScopeId());
					update.getAttribute().updateValue(context, update.getValue(), ChangeSource.USER);
					context.apply();
					continue;
				}

				if (request instanceof ScopeValueUpdate) {
					ScopeValueUpdate update = (ScopeValueUpdate) request;
					Object value = null;
					DataModel targetScope = update.getScopeId();
					// A scopeless update falls back to the scope remembered from an earlier insert
					// in this batch; it does not clear that scope, so several such updates all hit
					// the same element.
					if (targetScope == null && pendingScopeId != null) {
						targetScope = pendingScopeId;
					}
					context = (context == null ? dmUtils.createDataContext() : context).withScope(targetScope);
					update.getAttribute().updateValue(context, update.getValue(), ChangeSource.USER);
					context.apply();
					continue;
				}

				if (request instanceof OverrideStateUpdate) {
					OverrideStateUpdate update = (OverrideStateUpdate) request;
					context = (context == null ? dmUtils.createDataContext() : context).withScope(update.getScopeId());
					// Always sets the override state to false, whatever the request held.
					update.getAttribute().updateOverrideState(context, false, ChangeSource.USER);
					context.apply();
					continue;
				}

				if (request instanceof AttachmentUploadRequest) {
					handleAttachmentUpload((AttachmentUploadRequest) request);
					continue;
				}

				if (request instanceof DeleteAttachmentRequest) {
					handleAttachmentRemove((DeleteAttachmentRequest) request);
					continue;
				}

				if (request instanceof ScopeRefresh) {
					refreshByScope((ScopeRefresh) request);
					continue;
				}

				// Only sets the flag; no refresh happens here.
				if (request instanceof RefreshRequest) {
					markRefreshRequested((RefreshRequest) request);
					continue;
				}

				if (request instanceof ImportRequest) {
					handleTaxStatement((ImportRequest) request);
					continue;
				}

				// Forward everything else; a search request without scope gets the pending inserted scope
				PageRequest adoptedRequest = request;
				// The pending inserted scope is handed to the first scopeless search only and then
				// cleared.
				if (request instanceof SearchItemRequest && ((SearchItemRequest) request).getScope() == null
						&& pendingScopeId != null) {
					adoptedRequest = new SearchItemRequest(((SearchItemRequest) request).getTemplateId(), pendingScopeId);
					pendingScopeId = null;
				}
				controller.executeRequests(List.of(adoptedRequest));
			}

			// Update the UI for the collected changes and pass the consistency state on
			if (context != null) {
				dispatchConsistency(context.getChangeSet(), context.getConsistencyResult());
				controller.executeRequests(
						List.of(new ConsistencyCheckRequest(context.getChangeSet(), context.getConsistencyResult())));
			}
		};
	}

	/**
	 * The handler must not run on the event thread, because this method queues an update there and
	 * waits for it. First pass: items keyed by changed nodes are updated and awaited. Second pass:
	 * items keyed by affected nodes, errors, warnings, or the ConsistencyMessage.class marker are
	 * updated later, followed by refreshAll. Example: changed N→[a], affected M→[b], one warning W
	 * gives c = {M, W, ConsistencyMessage.class}.
	 */
	private void dispatchConsistency(ChangeSet cset, ConsistencyResult cresult) {

		Map<Object, List<ComponentItem>> actions = indexActionsByKey();

		// containsKey does not trigger the lazy map's factory, so only keys that really have items
		// pass the filter.
		List<ComponentItem> compensation = cset.getChangedNodes().stream().filter(v -> actions.containsKey(v))
				.map(key -> actions.get(key)).flatMap(List::stream).collect(Collectors.toList());

		if (compensation.size() > 0) {
			CountDownLatch latch = new CountDownLatch(1);
			EventQueue.invokeLater(() -> {
				compensation.forEach(ComponentItem::update);
				latch.countDown();
			});
			try {
				// If interrupted, the wait is only logged and the second pass proceeds without the
				// first having finished.
				latch.await();
			} catch (InterruptedException ex) {
				LOGGER.warn("unexpected", ex);
			}
		}

		// Rebuilt after a first pass so the second lookup sees item values and children as they
		// are after those updates.
		Map<Object, List<ComponentItem>> notifyIndex = compensation.size() > 0 ? indexActionsByKey() : actions;

		Set<Object> c = new HashSet<>(cset.getAffectedNodes());
		c.addAll(cresult.getErrors());
		c.addAll(cresult.getWarnings());
		if (cresult.getErrors().size() > 0 || cresult.getWarnings().size() > 0) {
			c.add(ConsistencyMessage.class);
		}
		List<ComponentItem> notification = c.stream().filter(a -> notifyIndex.containsKey(a))
				.map(key -> notifyIndex.get(key)).flatMap(List::stream).collect(Collectors.toList());
		if (notification.size() > 0) {
			EventQueue.invokeLater(() -> {
				notification.forEach(ComponentItem::update);
				refreshAll();
			});
		}
	}

	/**
	 * Built anew on each call from every rendered item and all its descendants, keyed by getValue,
	 * with items of equal value sharing one list. The lazy map creates an empty list on a get for
	 * a missing key, so get never returns null. If renderedItems is still null, the map is empty.
	 */
	private Map<Object, List<ComponentItem>> indexActionsByKey() {
		Factory factory = new Factory() {
			@Override
			public Object create() {
				return new ArrayList<ComponentItem>();
			}
		};
		Map<Object, List<ComponentItem>> ret = MapUtils.lazyMap(new HashMap<>(), factory);

		if (renderedItems != null) {
			renderedItems.forEach(action -> indexAction(ret, action));
		}

		return ret;
	}

	private void indexAction(Map<Object, List<ComponentItem>> index, ComponentItem action) {
		// Relies on the lazy map: the first item with a given value creates its list here.
		index.get(action.getValue()).add(action);
		if (action.getChildren() != null) {
			action.getChildren().forEach(a -> indexAction(index, a));
		}
	}

	/**
	 * The file chooser runs on the event thread; saving is handed to runTask, one save per valid
	 * file. Each save uses the request's key and scope and reports through the wrapping callback.
	 * A cancelled or empty selection does nothing.
	 */
	private void handleAttachmentUpload(AttachmentUploadRequest request) {
		EventQueue.invokeLater(() -> {
			File[] selectedFiles = attachmentHelper.chooseFiles(parentWindow);
			if (selectedFiles != null && selectedFiles.length > 0) {

				runTask(() -> {
					for (File file : attachmentHelper.filterValidFiles(parentWindow, selectedFiles)) {
						attachmentHelper.saveAttachment(request.getKey(), request.getScope(), file, requestCallback,
								false);
					}
				});
			}
		});
	}

	private void handleAttachmentRemove(DeleteAttachmentRequest request) {
		runTask(() -> attachmentHelper.deleteAttachment(request, requestCallback));
	}

	private void handleTaxStatement(ImportRequest request) {
		// Unlike the upload path, the chooser is called directly on the handler's thread, and only
		// the first file that passes the filter is imported.
		File file = taxStatementHelper.chooseStatementFile(parentWindow);
		List<File> files = attachmentHelper.filterValidFiles(parentWindow, new File[] { file });
		if (files != null && files.size() > 0) {
			runTask(() -> {
				taxStatementHelper.importStatement(request, files.get(0), requestCallback);
			});
		}
	}

	/**
	 * Updates the items directly on the calling thread; an unknown scope yields the lazy map's
	 * empty list, so nothing happens.
	 */
	private void refreshByScope(ScopeRefresh request) {
		DataNode scope = request.getScope();
		for (ComponentItem action : indexActionsByKey().get(scope)) {
			action.update();
		}
	}

	/**
	 * The request's contents are not read; any RefreshRequest just sets the flag.
	 */
	private void markRefreshRequested(RefreshRequest request) {
		this.refreshRequested = true;
	}

	public boolean isRefreshRequested() {
		return refreshRequested;
	}

	/**
	 * Main component visibility is updated before the list groups and duplicate reset that follow.
	 */
	private void refreshAll() {
		refreshMainComponent();
		refreshItems();
	}

	private void refreshMainComponent() {
		VisibilityHelper.updateVisibility(mainComponent);
	}

	/**
	 * Only top-level items whose component is a ListPanel get a group refresh; resetDuplicates
	 * then runs over the whole list.
	 */
	private void refreshItems() {
		for (ComponentItem action : renderedItems) {
			if (action.getComponent() instanceof ListPanel) {
				VisibilityHelper.refreshGroup((ListPanel) action.getComponent());
			}
		}
		VisibilityHelper.resetDuplicates(renderedItems);
	}

	/**
	 * Configures the shared header builder with this page's data before building; only an explicit
	 * TRUE home-page flag gives the corporate header, otherwise the title header.
	 */
	private RenderedContent buildHeader(Action recalculateAction) {
		declarationHeaderBuilder.setDataService(dmUtils);
		declarationHeaderBuilder.setModel(scopeId);
		declarationHeaderBuilder.setFormatter(resourceBundle);
		declarationHeaderBuilder.setItemMap(commonPageInfo);
		declarationHeaderBuilder.setActions(headerActions);
		declarationHeaderBuilder.setDeclaration(pageTemplate.getDeclaration());
		declarationHeaderBuilder.translateDeclaration(pageTemplate.getTranslation());
		declarationHeaderBuilder.setMessageKey(taxTotalResourceKey);
		declarationHeaderBuilder.setPopupAction(recalculateAction);

		if (Boolean.TRUE.equals(isHomePage)) {
			return declarationHeaderBuilder.buildCorporateHeader();
		}
		return declarationHeaderBuilder.buildTitleHeader();
	}

	/**
	 * The parameters shadow the fields of the same names; the caller passes the breadcrumbs
	 * actions and the shared formatter.
	 */
	private ComponentNode buildBreadcrumbs(List<Action> actions, PlaceholderFormatter resourceBundle) {
		breadcrumbsPanelBuilder.setEditor(dmUtils);
		return breadcrumbsPanelBuilder.buildPanel(actions, resourceBundle);
	}

	@Override
	protected void onShown(Map<String, Object> params) {
		super.onShown(params);

		// Focus traversal on the helper is enabled only for SUMMARY pages.
		panelContainer = new FocusTraversalHelper();
		if (PageType.SUMMARY.equals(pageType)) {
			panelContainer.setEnabled(true);
		}

		// A helper thread waits about 100 ms and then queues the content swap and focus setup on
		// the event thread.
		new Thread(() -> {
			// Short delay before the content is shown
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
				LOGGER.warn("unexpected", ex);
			}
			EventQueue.invokeLater(() -> {
				region.setContent(pageView.getContentPanel());

				// With a focus target, the cycle covers only the content panel. The listed page
				// types cycle between content and command bar; all other pages cycle between
				// content and the main editor component.
				if (focusComponent != null) {
					panelContainer.installFocusCycle(pageView.getContentPanel());
					scrollToComponent(focusComponent);
				} else if (PageType.SUBMISSIONSTATE.equals(pageType)//
						|| PageType.SUMMARY.equals(pageType)//
						|| PageType.ATTACHMENTS.equals(pageType)//
						|| PageType.NOTIFICATIONS.equals(pageType)//
						|| PageType.SNAPQR.equals(pageType)//
						|| PageType.HELPSUMMARY.equals(pageType)) {
					panelContainer.installFocusCycle(pageView.getContentPanel(), pageView.getCommandBar());
				} else {
					panelContainer.installFocusCycle(pageView.getContentPanel(), mainComponent);
				}
				// The command bar gets plain traversal in every case.
				panelContainer.installPlainTraversal(pageView.getCommandBar());
			});
		}).start();
	}

	/**
	 * Scrolls three times: immediately, on the next event-thread pass, and about 100 ms later,
	 * when focus is also requested. Each pass sees the layout as it is then. The rectangle is in
	 * the target's own coordinates at origin 0,0, so a 200×30 target asks for 0,0,200,40, which
	 * adds 10 px below it.
	 */
	private void scrollToComponent(JComponent target) {
		EventQueue.invokeLater(() -> {
			target.scrollRectToVisible(new Rectangle(target.getWidth(), target.getHeight() + 10));
			EventQueue.invokeLater(() -> {
				target.scrollRectToVisible(new Rectangle(target.getWidth(), target.getHeight() + 10));
			});
		});

		new Thread(() -> {
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
				LOGGER.warn("unexpected", ex);
			}
			EventQueue.invokeLater(() -> {
				target.scrollRectToVisible(new Rectangle(target.getWidth(), target.getHeight() + 10));
				target.requestFocusInWindow();
			});
		}).start();

	}

	@Override
	protected void onHidden(Map<String, Object> params) {
		// Focus is cleared before the traversal helper is removed; panelContainer exists only
		// after onShown.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().clearFocusOwner();
		panelContainer.uninstall();
		super.onHidden(params);
	}

	private String getClientMessage(String key, Object... params) {
		// Client-scope texts; createResourceBundle reads yes/no and person labels here.
		return messageResourceService.getMessage(MessageScope.Client, key, params);
	}

	private String getFrameworkMessage(String key, Object... params) {
		// Framework-scope texts, such as the not-imported panel title.
		return messageResourceService.getMessage(MessageScope.Framework, key, params);
	}

	@EventListener
	protected void onProcessNotification(@NonNull ShutdownNotificationEvent e) {
		// Only clears the current focus owner; the page itself is left in place.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().clearFocusOwner();
	}

	public List<ComponentItem> getItems() {
		// Returns the controller's own list, so callers see and can change the same items the
		// index and refreshes use.
		return renderedItems;
	}
}
