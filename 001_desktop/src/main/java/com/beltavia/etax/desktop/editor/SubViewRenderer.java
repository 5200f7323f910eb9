/*
 * Renders the editor's special-purpose subviews into Swing components, each paired with the bound
 * items that tie it to the data model. renderSubview picks a builder by the subview id; any
 * unknown id falls back to a generic container bound to the subview's domain path. The setters
 * pass the editor, declaration, formatter, request callback and subview factory on to the helper
 * renderers, so they must all be called before rendering. Button and link handlers post their work
 * to the controller task executor, which sends PageRequest objects through the request callback.
 * Subclasses supply default rendering, icons and the Snap.SHARE note arguments.
 */
package com.beltavia.etax.desktop.editor;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.core.attachment2.definition.jaxb.EnumModality;
import com.beltavia.core.attachments2.dto.AnchorInstance;
import com.beltavia.core.consistency.ConsistencyCase;
import com.beltavia.core.consistency.ConsistencyChecker;
import com.beltavia.core.consistency.Severity;
import com.beltavia.core.consistency.issue.ConsistencyIssue;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.datamodel.datamodel.PathContext;
import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.DerivedExpression;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.core.domain.expression.ExpressionElement;
import com.beltavia.core.messages.source.MessageCategory;
import com.beltavia.etax.desktop.api.resource.MessageResourceService;
import com.beltavia.etax.desktop.api.resource.MessageScope;
import com.beltavia.etax.desktop.api.request.DataReferenceRequest;
import com.beltavia.etax.desktop.api.request.DownloadRequest;
import com.beltavia.etax.desktop.api.request.ElementScopeOperation;
import com.beltavia.etax.desktop.api.request.FieldValueUpdate;
import com.beltavia.etax.desktop.api.request.NamedPageRequest;
import com.beltavia.etax.desktop.api.request.PageRequest;
import com.beltavia.etax.desktop.api.request.RequestCallback;
import com.beltavia.etax.desktop.api.request.SearchItemRequest;
import com.beltavia.etax.desktop.api.request.ConsistencyItemRequest;
import com.beltavia.etax.desktop.api.request.SnapshareRefreshRequest;
import com.beltavia.etax.desktop.api.request.StaticResource;
import com.beltavia.etax.desktop.api.request.UnimportedPagesRequest;
import com.beltavia.etax.desktop.api.snapshare.SnapshareService;
import com.beltavia.etax.desktop.api.snapshare.SnapshareSession;
import com.beltavia.etax.desktop.api.storage.SnapshareRequestDto;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.editor.Translator;
import com.beltavia.etax.desktop.api.view.model.PageType;
import com.beltavia.etax.desktop.api.view.model.UnimportedPage;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.components.ContextHandler;
import com.beltavia.etax.desktop.components.OptionGroup;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.SectionHeader;
import com.beltavia.etax.desktop.components.icon.base.SizedIcon;
import com.beltavia.etax.desktop.components.statement.ButtonFactory;
import com.beltavia.etax.desktop.components.statement.ReadOnlyText;
import com.beltavia.etax.desktop.components.widgets.buttons.CommandButton;
import com.beltavia.etax.desktop.components.statement.view.LinkButton;
import com.beltavia.etax.desktop.components.statement.view.RadioButton;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.subview.AlimonyChooserComponent;
import com.beltavia.etax.desktop.components.subview.AttachmentSection;
import com.beltavia.etax.desktop.components.subview.AttachmentSummary;
import com.beltavia.etax.desktop.components.subview.ComputedComponent;
import com.beltavia.etax.desktop.components.subview.ErrorPanel;
import com.beltavia.etax.desktop.components.subview.HelpPanel;
import com.beltavia.etax.desktop.components.subview.HtmlPanel;
import com.beltavia.etax.desktop.components.subview.NavigationPanel;
import com.beltavia.etax.desktop.components.subview.NotificationList;
import com.beltavia.etax.desktop.components.subview.OnlineSubmissionPanel;
import com.beltavia.etax.desktop.components.subview.PrintedSubmissionPanel;
import com.beltavia.etax.desktop.components.subview.SectionGroup;
import com.beltavia.etax.desktop.components.subview.ShortSubmissionPanel;
import com.beltavia.etax.desktop.components.subview.SnapQrPanel;
import com.beltavia.etax.desktop.components.subview.SubviewPanel;
import com.beltavia.etax.desktop.components.subview.TableComponent;
import com.beltavia.etax.desktop.components.subview.TableRow;
import com.beltavia.etax.desktop.components.subview.TextLabelComponent;
import com.beltavia.etax.desktop.components.subview.notification.NotificationPanel;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.dev.RendererContext;
import com.beltavia.etax.desktop.editor.consistency.AlimonyChooserElement;
import com.beltavia.etax.desktop.editor.consistency.AlimonyErrorElement;
import com.beltavia.etax.desktop.editor.consistency.AlimonyPersonElement;
import com.beltavia.etax.desktop.editor.consistency.AttachmentElement;
import com.beltavia.etax.desktop.editor.consistency.ContainerElement;
import com.beltavia.etax.desktop.editor.consistency.FormattedField;
import com.beltavia.etax.desktop.editor.consistency.GroupElement;
import com.beltavia.etax.desktop.editor.consistency.TextItem;
import com.beltavia.etax.desktop.tools.AppDirectories;
import com.beltavia.etax.desktop.tools.FileOpener;
import com.beltavia.etax.desktop.tools.QrCodes;
import com.beltavia.persistence.model.submission.SubmissionResult;
import com.beltavia.taxcloud.declaration.Alignment;
import com.beltavia.taxcloud.declaration.ContentEntry;
import com.beltavia.taxcloud.declaration.Document;
import com.beltavia.taxcloud.declaration.Note;
import com.beltavia.taxcloud.declaration.RowStyle;
import com.beltavia.taxcloud.declaration.help.HelpInfo;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.core.io.Resource;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Component;

/**
 * Prototype scope means each bean lookup yields a fresh renderer, so the context fields set
 * through the setters below belong to one editor and are not shared with other renderers.
 */
@Component
@Scope("prototype")
public abstract class SubViewRenderer implements RendererContext {

    private static final Logger logger = LoggerFactory.getLogger(SubViewRenderer.class.getName());

    @Value("${application.name}")
    private String applicationName;

    @Value("${taxdeclaration.taxYear}")
    private String taxYear;

    /**
     * Read only through getSubmissionTimeLimit, which is provided for subclasses.
     */
    @Value("${submission.time.limit}")
    private Integer submissionTimeLimit;

    /**
     * Length of the Snap.SHARE window in minutes. renderSnapQr adds it to the current time with
     * DateUtils.addMinutes and multiplies it by 60000 to get milliseconds.
     */
    @Value("${snapshare.timeInterval}")
    private int timeInterval;

    @Value("${application.help.url}")
    protected String helpUrl;

    /**
     * Chooses which non-printed submission findSubmissionDate reads its modifiable-until date
     * from: the earliest such entry in the stored list or the latest one.
     */
    public enum SubmissionSelection {

        USE_FIRST_SUBMISSION,

        USE_LAST_SUBMISSION,
    }

    @Autowired
    private Translator translator;

    @Autowired
    private MessageResourceService messageResourceService;

    @Autowired
    private BeanFactory beanFactory;

    /**
     * Every click handler and navigation action in this class posts its work to this executor
     * instead of calling the request callback on the calling thread.
     */
    @Autowired
    @Qualifier("controller")
    public TaskExecutor taskExecutor;

    @Autowired
    private TaxDeclarationDAO taxDeclarationDAO;

    /**
     * The editor that nearly every render method uses to count problems, resolve expressions,
     * rewrite scopes and describe anchors. It must be set before renderSubview is called.
     */
    protected DomainModelEditor declarationContext;

    /**
     * Its id is the key for the submission lookups and for storing Snap.SHARE requests in the DAO.
     */
    private TaxDeclarationDto taxDeclaration;

    /**
     * Used in buildAlimonyChooser, whose format2 call merges the separation date into the
     * translated description text.
     */
    private PlaceholderFormatter consistencyContext;

    /**
     * Callback that every queued action uses to execute its PageRequest list. It is public, and it
     * is also handed to each helper renderer.
     */
    public RequestCallback requestExecutor;

    /**
     * Subview factory handed to the ContainerElement built by renderFallback, and to the tax
     * statement and securities renderers.
     */
    private SubviewFactory statementContext;

    /**
     * Its name and value give the domain path and the scope of the anchor that renderSnapQr
     * creates a QR session for.
     */
    private NamedValue viewListener;

    @Autowired
    private SnapshareService snapshareService;

    @Autowired
    private CompletenessCheckSubviewRenderer completenessCheckSubviewRenderer;

    @Autowired
    private SecuritiesSubviewRenderer securitiesSubviewRenderer;

    @Autowired
    private TaxStatementSubviewRenderer taxStatementSubviewRenderer;

    @Autowired
    private QuickSearchSubviewRenderer quickSearchSubviewRenderer;

    @Autowired
    private AttachmentHelper attachmentHelper;

    @Autowired
    private UnimportedPagesRenderer unimportedPagesRenderer;

    /**
     * Passes the editor to the completeness, tax statement and securities renderers. The quick
     * search and unimported pages renderers are not given it here.
     */
    public void setDeclarationContext(DomainModelEditor declarationContext) {
        this.declarationContext = declarationContext;
        this.completenessCheckSubviewRenderer.setEditor(declarationContext);
        taxStatementSubviewRenderer.setSubview(declarationContext);
        this.securitiesSubviewRenderer.setEditorContext(declarationContext);
    }

    @Override
    public DomainModelEditor getEditor() {
        return declarationContext;
    }

    @Override
    public Translator getTranslator() {
        return translator;
    }

    /**
     * Passes the declaration to the same three helper renderers that receive the editor.
     */
    public void setTaxDeclaration(TaxDeclarationDto taxDeclaration) {
        this.taxDeclaration = taxDeclaration;
        completenessCheckSubviewRenderer.setDeclaration(taxDeclaration);
        this.taxStatementSubviewRenderer.setDeclaration(taxDeclaration);
        this.securitiesSubviewRenderer.setTaxDeclaration(taxDeclaration);
    }

    /**
     * Passes the formatter to five helper renderers. It is also kept locally for the alimony
     * separation description.
     */
    public void setConsistencyContext(PlaceholderFormatter consistencyContext) {
        this.consistencyContext = consistencyContext;
        this.completenessCheckSubviewRenderer.setRequestScope(consistencyContext);
        this.taxStatementSubviewRenderer.setViewModel(consistencyContext);
        this.securitiesSubviewRenderer.setBindingContext(consistencyContext);
        this.quickSearchSubviewRenderer.setViewModel(consistencyContext);
        this.unimportedPagesRenderer.setContext(consistencyContext);
    }

    /**
     * Besides passing the callback to the helper renderers, this arms the attachment helper's
     * receive scheduling with it. renderSnapQr repeats that call after it registers a new request.
     */
    public void setRequestExecutor(RequestCallback requestExecutor) {
        this.requestExecutor = requestExecutor;
        attachmentHelper.scheduleReceive(requestExecutor);
        completenessCheckSubviewRenderer.setRequestHandler(requestExecutor);
        taxStatementSubviewRenderer.setRequestExecutor(requestExecutor);
        securitiesSubviewRenderer.setRequestExecutor(requestExecutor);
        quickSearchSubviewRenderer.setRequestExecutor(requestExecutor);
        this.unimportedPagesRenderer.setRequestExecutor(requestExecutor);
    }

    public void setViewListener(NamedValue viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Points the attachment helper at the current editor and declaration. buildAttachmentRows does
     * the same before counting, whereas renderAttachments uses whatever context was set last.
     */
    public void refreshAttachments() {
        attachmentHelper.setContext(declarationContext, taxDeclaration);
    }

    /**
     * Only the tax statement and securities renderers receive the factory. renderFallback reads it
     * from the field.
     */
    public void setStatementContext(SubviewFactory statementContext) {
        this.statementContext = statementContext;
        taxStatementSubviewRenderer.setSubviewFactory(this.statementContext);
        this.securitiesSubviewRenderer.setSubviewModel(this.statementContext);
    }

    @Override
    public RequestCallback getRequestHandler() {
        return requestExecutor;
    }

    @Override
    public TaskExecutor getTaskExecutor() {
        return taskExecutor;
    }

    /**
     * Dispatches on the subview id. "check-and-submit" is matched ignoring case, and every other
     * id must match exactly. Only the security renderers receive the list of already-rendered
     * items. For example, "attachment-v2" takes the same path as "attachment", while an id such as
     * "foo" reaches renderFallback, which shows the title "Subview ID: foo".
     */
    public ComponentItems renderSubview(List<ComponentItems> context, Document subview, ContentBundle dataBundle,
            DataModel dataModel, String scopeId) {
        if ("check-and-submit".equalsIgnoreCase(subview.getSubviewId())) {
            return renderSummaryNavigation(subview, dataModel, scopeId);
        } else if ("notification".equals(subview.getSubviewId())) {
            return renderNotifications(subview, dataModel, scopeId);
        } else if ("completeness-check-stch".equals(subview.getSubviewId())) {
            return completenessCheckSubviewRenderer.render(subview, dataBundle, dataModel, scopeId);
        } else if ("submission-state-short".equals(subview.getSubviewId())) {
            return renderSubmissionStateShort(subview, dataModel, scopeId, SubmissionSelection.USE_LAST_SUBMISSION);
        } else if ("submission-state".equals(subview.getSubviewId())) {
            return renderSubmissionState(subview, dataModel, scopeId, SubmissionSelection.USE_LAST_SUBMISSION);
        } else if ("attachment-hint".equals(subview.getSubviewId())) {
            // The attachment hint is left to the subclass's renderDefault.
            return renderDefault(subview, dataModel, scopeId);
        } else if ("attachment".equals(subview.getSubviewId()) || "attachment-v2".equals(subview.getSubviewId())) {
            return renderAttachments(subview, dataModel, scopeId);
        } else if ("attachment-summary".equals(subview.getSubviewId())
                || "attachment-summary-v2".equals(subview.getSubviewId())) {
            return renderAttachmentSummary(subview, dataModel, scopeId);
        } else if ("errorMessages".equals(subview.getSubviewId())) {
            // Error messages get a ComponentItems with no component at all, so nothing visible is
            // added for them.
            return renderEmpty(subview, dataModel, scopeId);
        } else if ("alimonyPerson-chooser".equals(subview.getSubviewId())) {
            return renderAlimonyChooser(subview, dataBundle, dataModel, scopeId);
        } else if ("snap-qr".equals(subview.getSubviewId())) {
            return renderSnapQr(subview, dataModel, scopeId);
        } else if ("taxStatement-add-button".equals(subview.getSubviewId())) {
            return taxStatementSubviewRenderer.createNavigateToImportSubview(subview, dataModel, scopeId);
        } else if ("taxStatement-import".equals(subview.getSubviewId())) {
            return taxStatementSubviewRenderer.createImportSubview(subview, dataModel, scopeId);
        } else if ("taxStatement-liabilityAccount".equals(subview.getSubviewId())) {
            return taxStatementSubviewRenderer.createLiabilityAccountSubview(subview, dataBundle, dataModel, scopeId);
        } else if ("security-payment".equals(subview.getSubviewId())) {
            return securitiesSubviewRenderer.createSecurityPaymentSubview(context, subview, dataBundle, dataModel,
                    scopeId);
        } else if ("security-transaction".equals(subview.getSubviewId())) {
            return securitiesSubviewRenderer.createSecurityTransactionSubview(context, subview, dataBundle, dataModel,
                    scopeId);
        } else if ("securities-reevaluate".equals(subview.getSubviewId())) {
            return securitiesSubviewRenderer.createReevaluateSubview(context, subview, dataBundle, dataModel, scopeId);
        } else if ("security-detail-search".equals(subview.getSubviewId())) {
            return securitiesSubviewRenderer.createDetailSearchSubview(context, subview, dataBundle, dataModel,
                    scopeId);
        } else if ("security-v2-search".equals(subview.getSubviewId())) {
            return securitiesSubviewRenderer.createSearchSubview(context, subview, dataBundle, dataModel, scopeId);
        } else if ("static-html".equals(subview.getSubviewId())) {
            return renderStaticHtml(subview, dataModel, scopeId);
        } else if ("navigation-to-external-help".equals(subview.getSubviewId())) {
            return renderHelp(subview, dataModel, scopeId);
        } else if ("help-quicksearch".equals(subview.getSubviewId())) {
            return quickSearchSubviewRenderer.createView(subview, dataModel, scopeId);
        }

        else {
            return renderFallback(subview, dataModel, scopeId);
        }
    }

    /**
     * Subclass hook used for the "attachment-hint" subview.
     */
    protected abstract ComponentItems renderDefault(Document subview, DataModel dataModel, String scopeId);

    /**
     * Builds the notifications page: an optional summary panel with counts, then the error,
     * warning and unimported-page lists. The counts come from countErrors and countWarnings, while
     * the lists are built from getProblems2, which is a separate call.
     */
    private ComponentItems renderNotifications(Document subview, DataModel dataModel, String scopeId) {
        int warningCount = 0;
        int errorCount = 0;
        int unimportedPages = 0;

        errorCount = declarationContext.countErrors();
        warningCount = declarationContext.countWarnings();

        JPanel panel = new JPanel();
        panel.setBackground(Color.white);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        ComponentItems items = new ComponentItems(panel);

        ComponentItems errors = buildConsistencyList(Severity.ERROR,
                translate("notifications-sub-view.error.title"));
        ComponentItems warnings = buildConsistencyList(Severity.WARNING,
                translate("notifications-sub-view.warning.title"));

        // The request runs on the calling thread. Its result is read back from the request object
        // after executeRequests returns, and a null array counts as zero pages.
        UnimportedPagesRequest request = new UnimportedPagesRequest();
        requestExecutor.executeRequests(List.of(request));
        UnimportedPage[] unimportedPagesResult = request.getUnimportedPages();
        if (unimportedPagesResult != null) {
            unimportedPages = unimportedPagesResult.length;
        }

        ComponentItems unimported = renderUnimportedPages(unimportedPagesResult);

        // The summary panel appears only when at least one count is positive. For example, 0
        // errors, 2 warnings and 0 unimported pages give a panel that shows only the warnings row.
        if (errorCount + warningCount + unimportedPages > 0) {
            NotificationPanel notificationPanel = new NotificationPanel();
            notificationPanel.setVisible(true);
            notificationPanel.initComponents();
            notificationPanel.setTitleVisible(false);
            notificationPanel.setErrorNavigationText(translate("notifications-sub-view.error.navigateTo"));
            notificationPanel.setWarningNavigationText(translate("notifications-sub-view.warning.navigateTo"));
            notificationPanel.setUnimportedNavigationText(translate("notifications-sub-view.unimported.navigateTo"));
            if (errorCount > 0) {
                notificationPanel.setErrorsVisible(true);
                notificationPanel.setErrorText(translate("notification-summary-view.errors_text", errorCount));
                // The navigate action captures the error list built above and, on the task
                // executor, selects its first link when the component is a NotificationList.
                SelectableOption errorAction = new SelectableOption("NAVIGATE", null) {
                    @Override
                    public void execute() {
                        taskExecutor.execute(() -> {
                            if (errors.getComponent() instanceof NotificationList) {
                                ((NotificationList) errors.getComponent()).selectFirst();
                            }
                        });
                    }
                };
                notificationPanel.getErrorActions().setSelected(errorAction);
            } else {
                notificationPanel.setErrorsVisible(false);
            }
            if (warningCount > 0) {
                notificationPanel.setWarningsVisible(true);
                notificationPanel.setWarningText(translate("notification-sub-view.warnings_text", warningCount));
                // Same pattern as the error action, applied to the warning list.
                SelectableOption warningAction = new SelectableOption("NAVIGATE", null) {
                    @Override
                    public void execute() {
                        taskExecutor.execute(() -> {
                            if (warnings.getComponent() instanceof NotificationList) {
                                ((NotificationList) warnings.getComponent()).selectFirst();
                            }
                        });
                    }
                };
                notificationPanel.getWarningActions().setSelected(warningAction);
            } else {
                notificationPanel.setWarningsVisible(false);
            }
            if (unimportedPages > 0) {
                notificationPanel.setUnimportedVisible(true);
                notificationPanel.setUnimportedText(translate("notification-sub-view.unimported_text", unimportedPages));
                // Same pattern again, selecting the first entry of the unimported-page list.
                SelectableOption unimportedAction = new SelectableOption("NAVIGATE", null) {
                    @Override
                    public void execute() {
                        taskExecutor.execute(() -> {
                            if (unimported.getComponent() instanceof NotificationList) {
                                ((NotificationList) unimported.getComponent()).selectFirst();
                            }
                        });
                    }
                };
                notificationPanel.getUnimportedActions().setSelected(unimportedAction);
            } else {
                notificationPanel.setUnimportedVisible(false);
            }
            panel.add(notificationPanel);
        }

        // Each list is null when it has no entries and is then skipped. Otherwise its component is
        // stacked vertically, and its bound items are merged into the result returned to the
        // caller.
        if (errors != null) {
            panel.add(errors.getComponent());
            items.getItems().addAll(errors.getItems());
        }
        if (warnings != null) {
            panel.add(warnings.getComponent());
            items.getItems().addAll(warnings.getItems());
        }
        if (unimported != null) {
            panel.add(unimported.getComponent());
            items.getItems().addAll(unimported.getItems());
        }

        // The "no notifications" label is shown only when all three lists came back null.
        if (errors == null && warnings == null && unimported == null) {
            panel.add(createReadOnlyLabel(translate("notification-sub-view.no_notifications")));
        }

        return items;
    }

    /**
     * Wraps read-only, non-focusable text in a one-column form. The "F:1dlu:G" column fills the
     * width, and the text sits in the middle row between two 8dlu spacer rows.
     */
    private JComponent createReadOnlyLabel(String text) {
        ReadOnlyText label = new ReadOnlyText();
        label.setOpaque(false);
        label.setEditable(false);
        label.setFocusable(false);
        label.setLabelStyle(TextStyle.DEFAULT);
        label.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK));

        label.setText(text);
        CellConstraints cc = new CellConstraints();
        PanelBuilder builder = new PanelBuilder(new FormLayout("F:1dlu:G", "8dlu, F:P, 8dlu"));
        builder.add(label, cc.xy(1, 2));
        builder.setOpaque(false);
        builder.getPanel().setBackground(Color.white);

        return builder.getPanel();
    }

    /**
     * Turns every consistency issue of one severity into a clickable link, orders the links by
     * rank and collects them in a titled NotificationList. It returns null when no issue matches,
     * which lets renderNotifications leave the list out.
     */
    private ComponentItems buildConsistencyList(Severity severity, String title) {

        NotificationList list = new NotificationList();
        list.setTitle(title);

        ConsistencyChecker consistencyChecker = declarationContext.getConsistencyChecker();

        int count = 0;

        // The root context is created once, and each issue's instance path is resolved against it
        // to get the scope its message and sort key are evaluated in.
        DomainContext rootContext = declarationContext.createDataContext();

        List<ConsistencyEntry> entries = new ArrayList<>();
        for (ConsistencyIssue issue : declarationContext.getProblems2(new HashSet<>(List.of(severity)))) {
            ConsistencyCase issueCase = consistencyChecker.findCase(issue.getCaseId());
            DomainContext issueScope = rootContext.resolvePath(issue.getInstancePath());
            // The message key comes from the issue's case, and the arguments are computed in the
            // issue's own scope before being localised through evaluateConsistency.
            String message = evaluateConsistency(issueCase.getMessageDescriptor().getKey(),
                    issueCase.getMessageDescriptor().getArguments(issueScope));
            // The rank joins the case's parent sort key with its scope-dependent sort key, or with
            // the static sort key when that one is blank. The two parts are joined without a
            // separator.
            String rank = StringUtils.join(issueCase.getParentSortKey(),
                    StringUtils.defaultIfBlank(issueCase.getSortKey(issueScope), issueCase.getStaticSortKey()));
            LinkButton link = ButtonFactory.createLink(message, issueCase.getSeverity());
            // A click posts a ConsistencyItemRequest carrying this issue, so handling the
            // navigation is left to the request callback.
            link.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    taskExecutor.execute(() -> {
                        ConsistencyItemRequest action = new ConsistencyItemRequest(issue);
                        requestExecutor.executeRequests(Arrays.asList(action));
                    });
                }
            });

            entries.add(new ConsistencyEntry(link, rank));
            ++count;
        }
        if (count > 0) {
            // StringUtils.compare orders null ranks before all others. Collections.sort is stable,
            // so entries with equal ranks keep the order in which getProblems2 returned them.
            Collections.sort(entries, new Comparator<ConsistencyEntry>() {
                @Override
                public int compare(ConsistencyEntry o1, ConsistencyEntry o2) {
                    return StringUtils.compare(o1.sortKey, o2.sortKey);
                }
            });
            for (ConsistencyEntry entry : entries) {
                list.addLink(entry.component);
            }
            return new ComponentItems(list);
        }

        return null;
    }

    /**
     * Pairs a link with its rank so the links can be sorted before they are added to the list.
     */
    private class ConsistencyEntry {

        final LinkButton component;

        final String sortKey;

        public ConsistencyEntry(LinkButton component, String sortKey) {
            this.component = component;
            this.sortKey = sortKey;
        }
    }

    /**
     * Shows a button that navigates to the SUMMARY page. The panel's name field is bound to the
     * fixed path /personalData/address/fullNames through a FormattedField item.
     */
    protected ComponentItems renderSummaryNavigation(Document subview, DataModel dataModel, String scopeId) {
        NavigationPanel panel = new NavigationPanel();
        panel.setDescription(translate("navigation-to-summary.description"));
        panel.setButtonText(translate("navigation-to-summary.navigation_button_text"));
        panel.setAction(new SelectableOption("NAVIGATE-TO-SUMMARY", "") {
            @Override
            public void execute() {
                taskExecutor.execute(() -> {
                    NamedPageRequest action = new NamedPageRequest(PageType.SUMMARY.name());
                    requestExecutor.executeRequests(Arrays.asList(action));
                });
            }
        });

        DomainContext domainInstance = null;
        String expressionPath = "/personalData/address/fullNames";
        // The scope is rewritten for the fixed path with a null scope id and scope expression,
        // then resolved into the domain instance the field edits.
        DataModel pageScope = declarationContext.rewriteScopeId(dataModel, null, expressionPath, null);
        domainInstance = resolveDomainInstance(pageScope);

        // The cast requires the expression at that path to be an Attribute. Any other expression
        // type throws ClassCastException here.
        Attribute attribute = (Attribute) resolveExpression(expressionPath);

        final FormattedField summaryField = new FormattedField(domainInstance, attribute, panel.getNameField(), null,
                null, declarationContext.getMessageSource(), null);

        ComponentItems items = new ComponentItems(panel);
        items.getItems().add(summaryField);
        return items;
    }

    /**
     * Hides the panel when no submission is stored. Otherwise it shows the last entry of the
     * stored list with its date, an optional "modifiable until" note and an action that opens the
     * SUBMISSIONSTATE page.
     */
    protected ComponentItems renderSubmissionStateShort(Document subview, DataModel dataModel, String scopeId,
            SubmissionSelection selection) {
        ShortSubmissionPanel panel = new ShortSubmissionPanel();
        panel.setTitle(translate("submission-state-short-view.title"));

        ComputedComponent titleLine = panel.getEntry();

        List<SubmissionResult> stored = taxDeclarationDAO.findSubmissions(taxDeclaration.getId());
        if (stored == null || stored.size() == 0) {
            panel.setVisible(false);
        } else {
            // Formats as two-digit day, month, four-digit year, then 24-hour hour and minute.
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");

            SubmissionResult submission = stored.get(stored.size() - 1);
            boolean isPrintedSubmission = "OFFICIAL_PRINT".equalsIgnoreCase(submission.getType());

            String title = translate("submission-state-short-view.filed_on",
                    dateTimeFormat.format(submission.getSubmittedAt()));
            String info = translate("submission-state-short-view.show_declaration");
            // The title key depends on the submission type: printed submissions use the printedAt
            // text and all others use submittedAt. The type is compared ignoring case.
            if (isPrintedSubmission) {
                title = translate("document-chooser.item.printedAt", dateTimeFormat.format(submission.getSubmittedAt()));
            } else {
                title = translate("document-chooser.item.submittedAt",
                        dateTimeFormat.format(submission.getSubmittedAt()));
            }

            titleLine.getTitleLabel().setText(title);
            titleLine.getSubtitleLabel().setText(null);
            titleLine.getNoteLabel().setText(null);

            // The note is added only when findSubmissionDate returns a non-null date, so an empty
            // note label means no date was found.
            Date lastDate = findSubmissionDate(stored, selection);
            if (lastDate != null) {
                String note = translate("submission-state-short-view.modifiable_until") + ": "
                        + dateTimeFormat.format(lastDate);
                titleLine.getNoteLabel().setText(note);
            }

            SelectableOption action = new SelectableOption("NAVIGATE", info) {

                @Override
                public void execute() {

                    taskExecutor.execute(() -> {
                        NamedPageRequest action = new NamedPageRequest(PageType.SUBMISSIONSTATE.name());
                        requestExecutor.executeRequests(Arrays.asList(action));
                    });
                }
            };
            // The single navigation action is both the group's only option and its preselected
            // one.
            OptionGroup ag = new OptionGroup();
            ag.setSelected(action);
            ag.getOptions().add(action);

            titleLine.setActions(ag);
        }
        return new ComponentItems(panel);
    }

    /**
     * Picks one submission and returns its modifiable-until date. Printed submissions are skipped
     * while a non-printed one exists. If every entry is printed, the loop ends on the last entry
     * it checked and that entry's date is still used. For example, with types [ONLINE,
     * OFFICIAL_PRINT], USE_LAST_SUBMISSION checks index 1, skips the print, and stops at index 0.
     */
    protected Date findSubmissionDate(List<SubmissionResult> stored, SubmissionSelection selection) {
        SubmissionResult submission = null;
        switch (selection) {
        case USE_FIRST_SUBMISSION:
            // USE_FIRST_SUBMISSION reads index 0 before the loop, so it needs a non-empty list.
            // USE_LAST_SUBMISSION on an empty list never enters its loop and leaves submission
            // null, so null is returned.
            submission = stored.get(0);
            for (int i = 0; i < stored.size(); ++i) {
                submission = stored.get(i);
                if ("OFFICIAL_PRINT".equalsIgnoreCase(submission.getType()) == false) {
                    break;
                }
            }
            break;

        case USE_LAST_SUBMISSION:
            for (int i = stored.size() - 1; i >= 0; --i) {
                submission = stored.get(i);
                if ("OFFICIAL_PRINT".equalsIgnoreCase(submission.getType()) == false) {
                    break;
                }
            }
        }
        if (submission != null) {
            return submission.getModifiableUntil();
        }
        return null;
    }

    /**
     * The last stored submission decides the layout: an OFFICIAL_PRINT type, compared ignoring
     * case, gets the printed panel and anything else gets the online panel. With no submissions
     * the result has no component.
     */
    protected ComponentItems renderSubmissionState(Document subview, DataModel dataModel, String scopeId,
            SubmissionSelection selection) {
        ComponentItems items = null;

        List<SubmissionResult> stored = taxDeclarationDAO.findSubmissions(taxDeclaration.getId());

        if (stored.size() > 0) {
            SubmissionResult submission = stored.get(stored.size() - 1);

            if ("OFFICIAL_PRINT".equalsIgnoreCase(submission.getType())) {
                items = renderSubmissionStatePrinted(submission);
            } else {
                items = renderSubmissionStateOnline(submission, findSubmissionDate(stored, selection));
            }

        } else {
            items = renderEmpty(subview, dataModel, scopeId);
        }

        return items;
    }

    /**
     * Fills the online submission panel. The submission time and the deadline are each split into
     * a date string and a time string for the message arguments. Title texts use
     * translateOrDefault, which reads the Framework message scope, while artefact titles use
     * translate, which reads the Client scope.
     */
    protected ComponentItems renderSubmissionStateOnline(SubmissionResult submission, Date lastDate) {
        OnlineSubmissionPanel panel = new OnlineSubmissionPanel();

        Date submittedAt = submission.getSubmittedAt();

        String submissionDate = new SimpleDateFormat("dd.MM.yyyy").format(submittedAt);
        String submissionTime = new SimpleDateFormat("HH:mm").format(submittedAt);

        // lastDate is formatted without a null check, so callers pass the date from
        // findSubmissionDate.
        String deadlineDay = new SimpleDateFormat("dd.MM.yyyy").format(lastDate);
        String deadlineTime = new SimpleDateFormat("HH:mm").format(lastDate);

        panel.setTitle(translateOrDefault("SubmissionStateOnline.Title.text"));
        panel.setMessage(translateOrDefault("SubmissionStateOnline.Message.text", submissionDate, submissionTime));
        panel.setInfo(translateOrDefault("SubmissionStateOnline.Info.text", deadlineDay, deadlineTime));

        panel.setArtifactsHeader(translateOrDefault("SubmissionStateOnline.ArtifactsHeader.text", getTaxYear()));
        panel.setDeclarationTitle(translate("submission-view.declaration.title"));
        panel.setReceiptTitle(translate("submission-view.receipt.title"));
        panel.setAttachmentsTitle(translate("submission-view.attachments.filename"));
        panel.setTaxCalculationTitle(translate("submission-view.taxCalculation.title"));

        panel.setDeclarationIcon(loadDeclarationIcon(declarationContext.getModelName()));
        panel.setReceiptIcon(loadReceiptIcon(declarationContext.getModelName()));
        // Whether the attachment and tax calculation artefacts are offered depends only on whether
        // their blob id keys exist in the submission properties. The tax calculation icon is
        // loaded only when its key is present.
        panel.setAttachmentsAvailable(submission.getProperties().containsKey("SubmittedAttachmentsBlobId"));
        boolean hasTaxCalculation = submission.getProperties().containsKey("SubmissionTaxCalculationBlobId");
        panel.setTaxCalculationAvailable(hasTaxCalculation);
        if (hasTaxCalculation) {
            panel.setTaxCalculationIcon(loadTaxCalculationIcon(declarationContext.getModelName()));
        }
        // Each download handler reads its blob id from the submission properties when it is
        // invoked, not when the panel is built.
        panel.setDeclarationDownload(createDownloadDeclarationButton(submission));
        panel.setReceiptDownload(createDownloadReceiptButton(submission));
        panel.setAttachmentsDownload(createDownloadAttachmentsButton(submission));
        panel.setTaxCalculationDownload(createDownloadTaxCalculationButton(submission));

        return new ComponentItems(panel);
    }

    /**
     * The printed variant has no receipt section. Its tax calculation icon is loaded whether or
     * not a tax calculation blob exists, and only the availability flag reflects the property key.
     */
    protected ComponentItems renderSubmissionStatePrinted(SubmissionResult submission) {
        PrintedSubmissionPanel panel = new PrintedSubmissionPanel();

        Date submittedAt = submission.getSubmittedAt();
        String submissionDate = new SimpleDateFormat("dd.MM.yyyy").format(submittedAt);
        String submissionTime = new SimpleDateFormat("HH:mm").format(submittedAt);

        panel.setTitle(translateOrDefault("SubmissionStatePrinted.Title.text"));
        panel.setMessage(translateOrDefault("SubmissionStatePrinted.Message.text", submissionDate, submissionTime));
        panel.setWarning(translateOrDefault("SubmissionStatePrinted.Warning.text"));
        panel.setInfoHeader(translateOrDefault("SubmissionStatePrinted.InfoHeader.text"));
        panel.setInfoMessage(translateOrDefault("SubmissionStatePrinted.InfoMessage.text"));
        panel.setArtifactsHeader(translateOrDefault("SubmissionStatePrinted.ArtifactsHeader.text", getTaxYear()));
        panel.setTaxCalculationHeader(translateOrDefault("SubmissionStatePrinted.TaxCalculationHeader.text"));
        panel.setDeclarationTitle(translate("submission-view.declaration-official.title"));
        panel.setAttachmentsTitle(translate("submission-view.attachments.filename"));
        panel.setTaxCalculationTitle(translate("submission-view.taxCalculation.title"));
        panel.setDeclarationIcon(loadDeclarationIcon(declarationContext.getModelName()));
        panel.setTaxCalculationIcon(loadTaxCalculationIcon(declarationContext.getModelName()));
        panel.setAttachmentsAvailable(submission.getProperties().containsKey("SubmittedAttachmentsBlobId"));
        panel.setTaxCalculationAvailable(submission.getProperties().containsKey("SubmissionTaxCalculationBlobId"));
        panel.setDeclarationDownload(createDownloadDeclarationButton(submission));
        panel.setTaxCalculationDownload(createDownloadTaxCalculationButton(submission));

        return new ComponentItems(panel);
    }

    /**
     * The download folder is the application's base directory plus the configured application
     * name.
     */
    protected File getDeclarationDirectory() {
        return Paths.get(AppDirectories.getBaseDirectory(), applicationName).toFile();
    }

    /**
     * Names files such as declaration_<blobId>.pdf, with uniqueFile appending a counter when that
     * name is taken. The receipt, attachments and tax calculation variants below differ only in
     * prefix and suffix.
     */
    protected File getDeclarationFile(String fileName) {
        return uniqueFile(getDeclarationDirectory(), "declaration", fileName, ".pdf");
    }

    protected File getReceiptFile(String fileName) {
        return uniqueFile(getDeclarationDirectory(), "receipt", fileName, ".pdf");
    }

    protected File getAttachmentsFile(String fileName) {
        return uniqueFile(getDeclarationDirectory(), "attachments", fileName, ".zip");
    }

    protected File getTaxCalculationFile(String fileName) {
        return uniqueFile(getDeclarationDirectory(), "taxCalculation", fileName, ".pdf");
    }

    /**
     * The handler ignores its name and args. On the executor it picks an unused target file and
     * sends a DownloadRequest for the declaration blob. Because the file is chosen at click time,
     * repeated downloads receive numbered names.
     */
    protected ContextHandler createDownloadDeclarationButton(SubmissionResult submission) {
        return new ContextHandler("DOWNLOAD", null) {

            @Override
            public void handle(String name, String args) {
                taskExecutor.execute(() -> {
                    String fileName = (String) submission.getProperties().get("SubmittedDeclarationBlobId");
                    File file = getDeclarationFile(fileName);
                    DownloadRequest action = new DownloadRequest(fileName, file);
                    requestExecutor.executeRequests(Arrays.asList(action));
                });
            }
        };
    }

    /**
     * Same flow for the receipt blob, written as a PDF with the "receipt" prefix.
     */
    private ContextHandler createDownloadReceiptButton(SubmissionResult submission) {
        return new ContextHandler("DOWNLOAD", null) {

            @Override
            public void handle(String name, String args) {
                taskExecutor.execute(() -> {
                    String fileName = (String) submission.getProperties().get("SubmissionReceiptBlobId");
                    File file = getReceiptFile(fileName);
                    DownloadRequest action = new DownloadRequest(fileName, file);
                    requestExecutor.executeRequests(Arrays.asList(action));
                });
            }
        };
    }

    /**
     * Same flow for the attachments blob, which is saved with a .zip suffix.
     */
    protected ContextHandler createDownloadAttachmentsButton(SubmissionResult submission) {
        return new ContextHandler("DOWNLOAD", null) {

            @Override
            public void handle(String name, String args) {
                taskExecutor.execute(() -> {
                    String fileName = (String) submission.getProperties().get("SubmittedAttachmentsBlobId");
                    File file = getAttachmentsFile(fileName);
                    DownloadRequest action = new DownloadRequest(fileName, file);
                    requestExecutor.executeRequests(Arrays.asList(action));
                });
            }
        };
    }

    /**
     * Same flow for the tax calculation blob.
     */
    protected ContextHandler createDownloadTaxCalculationButton(SubmissionResult submission) {
        return new ContextHandler("DOWNLOAD", null) {

            @Override
            public void handle(String name, String args) {
                taskExecutor.execute(() -> {
                    String fileName = (String) submission.getProperties().get("SubmissionTaxCalculationBlobId");
                    File file = getTaxCalculationFile(fileName);
                    DownloadRequest action = new DownloadRequest(fileName, file);
                    requestExecutor.executeRequests(Arrays.asList(action));
                });
            }
        };
    }

    /**
     * Subclasses provide icons per model name. The value of getModelName on the editor is passed
     * in.
     */
    protected abstract ImageIcon loadDeclarationIcon(String modelName);

    protected abstract ImageIcon loadReceiptIcon(String modelName);

    protected abstract ImageIcon loadTaxCalculationIcon(String modelName);

    /**
     * Probes candidate names until one does not exist on disk. For prefix "receipt", name "abc"
     * and suffix ".pdf" it tries receipt_abc.pdf, then receipt_abc(1).pdf, receipt_abc(2).pdf and
     * so on. It only checks for existence and creates no file. A null name is appended as the text
     * "null".
     */
    protected final File uniqueFile(File path, String prefix, String name, String suffix) {
        File file = null;
        int index = 0;
        while (file == null) {
            StringBuilder b = new StringBuilder();
            b.append(prefix);
            b.append("_");
            b.append(name);
            if (index > 0) {
                b.append("(" + index + ")");
            }
            b.append(suffix);
            File candidate = new File(path, b.toString());
            if (candidate.exists()) {
                ++index;
            } else {
                file = candidate;
            }

        }

        return file;
    }

    /**
     * Orders anchors by their sort string, with null sort strings first.
     */
    private class AnchorSortComparator implements Comparator<AnchorInstance> {

        @Override
        public int compare(AnchorInstance o1, AnchorInstance o2) {
            return StringUtils.compare(o1.getSort(), o2.getSort());
        }
    }

    /**
     * Builds one section for mandatory anchors and one for optional anchors, both sorted by sort
     * string and sharing one header. A section is added only if at least one of its items passes
     * containsAlimonyChooser, so a page with none shows neither section.
     */
    protected ComponentItems renderAttachments(Document subview, DataModel dataModel, String scopeId) {
        List<AnchorInstance> mandatoryAttachments = attachmentHelper.listActiveAnchors(EnumModality.MANDATORY, false);
        List<AnchorInstance> optionalAttachments = attachmentHelper.listActiveAnchors(EnumModality.OPTIONAL, false);

        // The lists returned by the helper are sorted in place.
        Collections.sort(mandatoryAttachments, new AnchorSortComparator());
        Collections.sort(optionalAttachments, new AnchorSortComparator());

        SectionHeader header = PageTemplateRenderer.createSectionHeader(this);

        com.beltavia.etax.desktop.components.subview.SectionGroup groupPanel = new com.beltavia.etax.desktop.components.subview.SectionGroup();
        ComponentItems groupItems = new ComponentItems(groupPanel);
        {
            com.beltavia.etax.desktop.components.subview.AttachmentSection panel = new AttachmentSection();

            for (AnchorInstance anchor : mandatoryAttachments) {
                String anchorLabel = declarationContext.describeAnchor(anchor);
                // The final argument is true for mandatory anchors and false in the optional block
                // below, which is the only difference between the two item builds.
                ComponentItems items = PageTemplateRenderer.buildAttachmentItem(this, attachmentHelper, anchor,
                        anchor.getScopeId(), null, dataModel, anchorLabel, null, true);
                // Only items whose first AttachmentElement is active are shown, and only their
                // bound items are merged into the group.
                if (containsAlimonyChooser(items)) {
                    panel.addItem(items.getComponent());
                    groupItems.getItems().addAll(items.getItems());
                }
            }
            if (panel.getItemCount() > 0) {
                panel.setTitle(translate("attachment-sub-view.mandatory_title"));
                panel.setDescription(null);
                HelpInfo help = buildHelpInfo(translate("attachment-sub-view.help_mandatory_title"),
                        translate("attachment-sub-view.help_mandatory_text"));
                panel.setHelp(help);
                panel.setHeader(header);
                groupPanel.addSection(panel);
            }
        }
        {
            com.beltavia.etax.desktop.components.subview.AttachmentSection panel = new AttachmentSection();

            for (AnchorInstance anchor : optionalAttachments) {
                String anchorLabel = declarationContext.describeAnchor(anchor);
                ComponentItems items = PageTemplateRenderer.buildAttachmentItem(this, attachmentHelper, anchor,
                        anchor.getScopeId(), null, dataModel, anchorLabel, null, false);
                if (containsAlimonyChooser(items)) {
                    panel.addItem(items.getComponent());
                    groupItems.getItems().addAll(items.getItems());
                }
            }
            if (panel.getItemCount() > 0) {
                panel.setTitle(translate("attachment-sub-view.optional_title"));
                panel.setDescription(translate("attachment-sub-view.optional_title_description"));
                HelpInfo help = buildHelpInfo(translate("attachment-sub-view.help_optional_title"),
                        translate("attachment-sub-view.help_optional_text"));
                panel.setHelp(help);
                panel.setHeader(header);
                groupPanel.addSection(panel);
            }
        }
        // Called once, after both sections have been added, so the group lays out its final set of
        // sections.
        groupPanel.layoutSections();

        return groupItems;
    }

    /**
     * Returns the isActive state of the first AttachmentElement among the items, and false when
     * there is none. Any later AttachmentElements are not examined.
     */
    private boolean containsAlimonyChooser(ComponentItems items) {
        for (ComponentItem component : items.getItems()) {
            if (component instanceof AttachmentElement) {
                AttachmentElement ve = (AttachmentElement) component;
                return ve.isActive();
            }
        }
        return false;
    }

    /**
     * The help text is the given text, a blank line, and then the translated upload hint.
     */
    private HelpInfo buildHelpInfo(String title, String text) {
        HelpInfo help = new HelpInfo();
        help.setTitle(title);
        {
            StringBuilder b = new StringBuilder(text);
            b.append("\n\n");
            b.append(translate("attachment-sub-view.help_upload_file"));
            help.setText(b.toString());
        }
        return help;
    }

    /**
     * Stacks a table of attachment counts for mandatory and optional anchors above a button that
     * opens the ATTACHMENTS page, separated by a 10dlu gap in a white, opaque form.
     */
    protected ComponentItems renderAttachmentSummary(Document subview, DataModel dataModel, String scopeId) {
        AttachmentSummary summaryPanel = new AttachmentSummary();

        summaryPanel.setTitle(translate("attachment-summary-view.title"));
        summaryPanel.setSubtitle(translate("attachment-summary-view.subtitle"));
        summaryPanel.setCollapsible(false);

        List<JComponent> rows = new ArrayList<>();
        rows.addAll(
                buildAttachmentRows(EnumModality.MANDATORY, translate("attachment-summary-view.mandatory_title"), false));
        rows.addAll(
                buildAttachmentRows(EnumModality.OPTIONAL, translate("attachment-summary-view.optional_title"), true));

        summaryPanel.setRows(rows);
        summaryPanel.rebuild();

        final JPanel panel;
        {
            CommandButton button = null;
            {
                button = new CommandButton();
                button.setButtonStyle(CommandButton.ButtonStyle.GENERAL);
                button.setText(translate("attachment-summary-view.attachments_link"));
                button.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        taskExecutor.execute(() -> {
                            NamedPageRequest action = new NamedPageRequest(PageType.ATTACHMENTS.name());
                            requestExecutor.executeRequests(Arrays.asList(action));
                        });
                    }
                });
            }
            // The bounded row size "[34dlu,P]" makes the button row at least 34dlu high, or taller
            // if the button's preferred height is larger.
            PanelBuilder builder = new PanelBuilder(new FormLayout("P", "F:[34dlu,P]"));
            builder.setOpaque(false);
            builder.add(button, new CellConstraints(1, 1));
            panel = builder.getPanel();
        }

        {
            PanelBuilder builder = new PanelBuilder(new FormLayout("F:1dlu:G", "D, 10dlu, D"));
            builder.setOpaque(true);
            builder.setBackground(Color.white);
            CellConstraints cc = new CellConstraints();
            builder.add(summaryPanel, cc.xy(1, 1));
            builder.add(panel, cc.xy(1, 3));
            return new ComponentItems(builder.getPanel());
        }
    }

    /**
     * Builds a header row with the title and a count, followed by one row per active anchor with
     * its description and attachment count. Each row spans 9 plus 3 columns.
     */
    private Collection<? extends JComponent> buildAttachmentRows(EnumModality modality, String title,
            boolean isOptional) {

        // The helper's context is reset first so that the counts reflect the current editor and
        // declaration.
        attachmentHelper.setContext(declarationContext, taxDeclaration);

        List<JComponent> rows = new ArrayList<>();

        List<AnchorInstance> instances = attachmentHelper.listActiveAnchors(modality, false);
        String maxCount = String.valueOf(instances.size());
        String actualCount = String.valueOf(attachmentHelper.countEnabledWithAttachments(modality));

        // header row with title and attachment count
        {
            List<JComponent> cells = new ArrayList<>();
            TableRow row = new TableRow(true);
            row.setKind(RowStyle.Kind.Header);

            {
                TextLabelComponent item = new TextLabelComponent();
                item.setColumnSpan(9);
                item.setAlignment(Alignment.LEFT);
                item.setLabelText(title);
                cells.add(item);
            }
            {
                TextLabelComponent item = new TextLabelComponent();
                item.setColumnSpan(3);
                item.setAlignment(Alignment.RIGHT);
                // Mandatory headers show progress as actual/max. For example, 3 active anchors of
                // which 2 have attachments give "2/3". Optional headers show only the actual
                // count, since no maximum applies.
                if (isOptional) {
                    item.setLabelText(actualCount);
                } else {
                    item.setLabelText(actualCount + "/" + maxCount);
                }
                cells.add(item);
            }
            row.setCells(cells);
            rows.add(row);
        }

        // one row per attachment anchor
        for (AnchorInstance anchorInstance : instances) {
            String name = declarationContext.describeAnchor(anchorInstance);
            String actual = String.valueOf(attachmentHelper.countAttachments(anchorInstance));

            List<JComponent> cells = new ArrayList<>();
            TableRow row = new TableRow(false);
            row.setKind(RowStyle.Kind.Regular);
            {
                TextLabelComponent item = new TextLabelComponent();
                item.setColumnSpan(9);
                item.setAlignment(Alignment.LEFT);
                item.setLabelText(name);
                cells.add(item);
            }
            {
                TextLabelComponent item = new TextLabelComponent();
                item.setColumnSpan(3);
                item.setAlignment(Alignment.RIGHT);
                item.setLabelText(actual);
                cells.add(item);
            }
            row.setCells(cells);
            rows.add(row);
        }

        return rows;
    }

    /**
     * Generic rendering for any unrecognised id: a panel titled with the raw subview id, whose
     * content is a ContainerElement bound to the subview's domain path.
     */
    private ComponentItems renderFallback(Document subview, DataModel dataModel, String scopeId) {

        SubviewPanel panel = new SubviewPanel();
        panel.setTitle("Subview ID: " + subview.getSubviewId());

        DomainContext domainInstance = null;
        // A missing data model is replaced by the root path "/" so that the scope rewrite has a
        // base to work from.
        if (dataModel == null) {
            dataModel = new PathContext("/");
        }
        // The scope is rewritten with the subview's own scope id, domain path and scope expression
        // before it is resolved into the domain instance the container binds to.
        dataModel = declarationContext.rewriteScopeId(dataModel, scopeId, subview.getDomainPath(),
                subview.getScopeExpression());
        domainInstance = resolveDomainInstance(dataModel);

        final ContainerElement container = new ContainerElement(domainInstance,
                resolveExpression(subview.getDomainPath()), panel, null, statementContext);

        ComponentItems items = new ComponentItems(panel);
        items.getItems().add(container);
        return items;
    }

    private ComponentItems renderEmpty(Document subview, DataModel dataModel, String scopeId) {
        JPanel panel = new JPanel();
        panel.setOpaque(false);

        // The result carries a null component, so callers receive no visible component, only an
        // empty item list.
        ComponentItems items = new ComponentItems(null);
        return items;
    }

    /**
     * Builds the alimony person table from the bundle. Entries are matched by role ignoring case,
     * and a later entry with the same role replaces an earlier one. Only the first note with role
     * "alimonyPerson" is used. If any of the three is missing, the method logs a message and
     * returns an empty result.
     */
    private ComponentItems renderAlimonyChooser(Document subview, ContentBundle dataBundle, DataModel dataModel,
            String scopeId) {
        ContentEntry typeRef = null;
        ContentEntry valueRef = null;
        Note info = null;

        for (ContentEntry entry : dataBundle.getEntries()) {
            if ("alimonyType".equalsIgnoreCase(entry.getRole())) {
                typeRef = entry;
            } else if ("alimonyPersonId".equalsIgnoreCase(entry.getRole())) {
                valueRef = entry;
            }
        }
        for (Note note : dataBundle.getNotes()) {
            if ("alimonyPerson".equalsIgnoreCase(note.getRole())) {
                info = note;
                break;
            }
        }

        if (typeRef != null && valueRef != null && info != null) {
            // build the view
            TableComponent dataTable = new TableComponent();
            dataTable.setHeaderText("Sample text to make header visible.");
            dataTable.setDescription(null);
            dataTable.setHelp((HelpInfo) null);
            dataTable.setTitle(subview.getKey());
            dataTable.setAddable(true);
            dataTable.setHeaderVisible(true);
            dataTable.setAddButtonText(translate("commons-controls.add"));
            ComponentItems items = new ComponentItems(dataTable);

            // register items for alimony type
            Attribute attribute = (Attribute) resolveExpression(typeRef.getDomainPath());
            // The category field is bound with a null scope id and shows the values "paid" and
            // "received" under their translated receiver and payer labels.
            DataModel scope = declarationContext.rewriteScopeId(dataModel, null, typeRef.getDomainPath(), null);
            DomainContext domainInstance = resolveDomainInstance(scope);
            Map<String, String> groups = Map.of("paid", translate("alimony-person-chooser-view.alimony_receiver"),
                    "received", translate("alimony-person-chooser-view.alimony_payer"));
            TextItem category = new TextItem(domainInstance, attribute, dataTable.getCategoryField(), groups, null);
            items.getItems().add(category);

            // The note's path must resolve to an ExpressionElement. It is the list that the add
            // action inserts new elements into, within scope3.
            ExpressionElement expression2 = (ExpressionElement) resolveExpression(info.getDomainPath());
            DataModel scope3 = declarationContext.rewriteScopeId(dataModel, scopeId, info.getDomainPath(),
                    info.getScopeExpression());

            // The type attribute is resolved a second time, this time with the subview's scope id
            // and the entry's scope expression, unlike the category binding above.
            Attribute attribute2a = (Attribute) resolveExpression(typeRef.getDomainPath());
            DataModel scope2a = declarationContext.rewriteScopeId(dataModel, scopeId, typeRef.getDomainPath(),
                    typeRef.getScopeExpression());
            Attribute attribute2 = (Attribute) resolveExpression(valueRef.getDomainPath());
            DataModel scope2 = declarationContext.rewriteScopeId(dataModel, scopeId, valueRef.getDomainPath(),
                    valueRef.getScopeExpression());

            // The error element is bound to the person id value in its own rewritten scope and is
            // also handed to the chooser element.
            AlimonyErrorElement errorElement = new AlimonyErrorElement(resolveDomainInstance(scope2), attribute2,
                    dataTable, "AlimonyPersonErrorMode");
            items.getItems().add(errorElement);

            AlimonyChooserElement chooserElement = new AlimonyChooserElement(expression2,
                    resolveDomainInstance(scope2a), attribute2a, resolveDomainInstance(scope2), attribute2, dataTable,
                    "AlimonyPersonChooserSubview", this, errorElement);
            chooserElement.setNote(info);
            items.getItems().add(chooserElement);

            // The add action sends three requests in order: insert a new element into the list
            // scope, reference that list, then open the item search under the subview key. The
            // insert comes first so that the search runs against the enlarged list.
            dataTable.setAddAction(new SelectableOption("NEW_ITEM", "") {
                @Override
                public void execute() {

                    taskExecutor.execute(() -> {
                        DataReference ref = new DataReference(scope3, expression2.getId());
                        DataReferenceRequest referenceOperation = new DataReferenceRequest(ref);

                        // The cast requires the note's expression to also be a DerivedExpression.
                        // Otherwise the insert fails with ClassCastException on the executor
                        // thread.
                        ElementScopeOperation createItem = ElementScopeOperation.insertNew((DerivedExpression) expression2,
                                scope3);

                        SearchItemRequest action = new SearchItemRequest(subview.getKey(), null);
                        requestExecutor.executeRequests(Arrays.asList(createItem, referenceOperation, action));
                    });
                }
            });

            return items;
        }

        logger.info("Subview 'alimonyPerson-chooser' is rendered empty.");

        return renderEmpty(subview, dataModel, scopeId);
    }

    /**
     * Builds one chooser per element scope under domPath. All radio buttons share a single
     * ButtonGroup, so selecting one person clears the others.
     */
    public List<ComponentItems> buildAlimonyChoosers(String chooserName, String domPath, DataModel rootScope,
            DomainContext dataContext, Attribute attribute, Note note) {
        List<ComponentItems> items = new ArrayList<>();

        ButtonGroup group = new ButtonGroup();
        for (DataModel scope : declarationContext.listElementScopes(domPath, rootScope)) {
            ComponentItems actual = buildAlimonyChooser(chooserName, scope, domPath, rootScope, dataContext, attribute,
                    note, group);
            items.add(actual);
        }
        return items;
    }

    /**
     * Builds one chooser row. It reads the person's uuid, full name and separation date from fixed
     * /alimonies/person paths in the element scope, and binds the radio button so that a click
     * stores that uuid.
     */
    private ComponentItems buildAlimonyChooser(String chooserName, DataModel scope, String domPath,
            DataModel rootScope, DomainContext dataContext, Attribute attribute, Note note, ButtonGroup group) {

        AlimonyChooserComponent component = new AlimonyChooserComponent();

        GroupElement groupElement = new GroupElement(resolveDomainInstance(scope),
                (ExpressionElement) resolveExpression(domPath), component, null);

        {
            OptionGroup actions = new OptionGroup();

            SelectableOption action = new SelectableOption("EDIT_ITEM", translate("commons-controls.edit")) {
                @Override
                public void execute() {

                    // The edit action references this group element, then opens the item search
                    // for the chooser name in this scope. The list cannot be modified once handed
                    // to the executor.
                    List<PageRequest> actions = Arrays
                            .asList(new PageRequest[] { new DataReferenceRequest(groupElement.getReference()),
                                    new SearchItemRequest(chooserName, scope) });

                    taskExecutor.execute(() -> requestExecutor.executeRequests(Collections.unmodifiableList(actions)));
                }
            };

            // No option is preselected, so the edit action appears only as an available option.
            actions.setSelected(null);
            actions.getOptions().add(action);

            component.setActions(actions);
        }

        ComponentItems items = new ComponentItems(component);
        items.getItems().add(groupElement);

        RadioButton button = component.getRadioButton();
        group.add(button);
        String uuid = (String) declarationContext.getValue("/alimonies/person/uuid", scope);
        String name = (String) declarationContext.getValue("/alimonies/person/fullName", scope);
        Object separation = declarationContext.getValue("/alimonies/person/separationDate", scope);
        // format2 merges the separation date, which may be of any type, into the translated
        // separation text shown below the name.
        String desc = consistencyContext.format2(translate("alimony-person-chooser-view.separationText"), separation);

        button.setText(name);
        component.getDescriptionLabel().setText(desc);

        // bind alimony value to radio button
        {
            // The uuid is passed both as the element's value and as its last argument. A click
            // writes the uuid into the bound attribute through a FieldValueUpdate addressed by the
            // element's own scope id.
            AlimonyPersonElement alimonyEntry = new AlimonyPersonElement(dataContext, attribute, uuid, button, uuid);
            button.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    taskExecutor.execute(() -> {
                        requestExecutor.executeRequests(Collections.singletonList(new FieldValueUpdate(
                                alimonyEntry.getAttribute(), alimonyEntry.getContext().getScopeId(), uuid)));
                    });
                }
            });

            items.getItems().add(alimonyEntry);
        }

        return items;
    }

    /**
     * Finds the anchor selected through viewListener, opens a Snap.SHARE session, shows its QR
     * code and stores a request that is valid for timeInterval minutes. Any exception is logged
     * and replaced by an error panel listing the stack trace.
     */
    private ComponentItems renderSnapQr(Document subview, DataModel dataModel, String scopeId) {
        try {
            AnchorInstance anchor = findAnchorInstance(viewListener.getName(), viewListener.getValue());
            // The note receives the tax year followed by the three subclass-supplied arguments, in
            // leading, middle, trailing order.
            String note = translateOrDefault("Snapshare.Note.text", getTaxYear(), getLeadingNoteArgument(),
                    getMiddleNoteArgument(), getTrailingNoteArgument());
            String anchorLabel = declarationContext.describeAnchor(anchor);
            SnapshareSession session = snapshareService.createSession(declarationContext.getModelName(), anchorLabel,
                    note);

            SnapQrPanel panel = new SnapQrPanel();
            panel.setTitle(anchorLabel);
            panel.setInstruction(translate("snap-qr-sub-view.scan_instruction"));
            panel.setUsageLinkText(translate("snap-qr-sub-view.scan_instructions_usage_link_txt"));
            panel.setUsageLink("scan-upload.example");
            panel.setQrCode(QrCodes.createImage(session));

            SnapshareRequestDto request = new SnapshareRequestDto();
            request.setRequestId(session.getRequestId());
            // The scope is stored as the string form of the listener's value, and the domain path
            // is the listener's name.
            request.setScopeId(viewListener.getValue().toString());
            request.setDomainPath(viewListener.getName());
            // keyOf receives the filled-in request, so it runs after the request id, scope id and
            // domain path have been set.
            request.setDestinationId(AttachmentHelper.keyOf(request));
            // For example, with an interval of 15 the request is valid until 15 minutes from now.
            request.setValidUntil(DateUtils.addMinutes(new Date(), timeInterval));

            String declarationId = taxDeclaration.getId();
            String requestId = request.getRequestId();
            // The Timer delay matches the validity window in milliseconds. For example, 15 minutes
            // gives 900000.
            new Timer((int) (60000L * timeInterval), new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    taxDeclarationDAO.removeSnapshareRequest(declarationId, requestId);
                }
            });
            // The request is saved under the declaration id, and receive scheduling is armed again
            // so that the new request is taken into account.
            taxDeclarationDAO.addSnapshareRequest(declarationId, request);
            attachmentHelper.scheduleReceive(requestExecutor);

            ComponentItems items = new ComponentItems(panel);
            // The refresh is posted to the executor, and the panel is returned without waiting for
            // it.
            taskExecutor.execute(() -> requestExecutor.executeRequests(List.of(new SnapshareRefreshRequest())));
            return items;
        } catch (Exception e) {
            logger.warn("Unexpected. Failed to create ETaxSnapshareView.", e);
            // One stack frame per line, with no leading newline before the first frame.
            StringBuilder details = new StringBuilder();
            for (StackTraceElement element : e.getStackTrace()) {
                if (details.length() > 0) {
                    details.append("\n");
                }
                details.append(element.toString());
            }
            ErrorPanel errorPanel = new ErrorPanel();
            errorPanel.setTitle("Unable to create Snap.SHARE view");
            errorPanel.setDetails(details.toString());
            return new ComponentItems(errorPanel);
        }
    }

    /**
     * Subclass hooks for the Snap.SHARE note arguments that follow the tax year.
     */
    protected abstract Object getTrailingNoteArgument();

    protected abstract Object getLeadingNoteArgument();

    protected abstract Object getMiddleNoteArgument();

    /**
     * Searches all active anchors of any modality. The domain path is compared ignoring case and
     * the scope with equals. Returns null when nothing matches.
     */
    private AnchorInstance findAnchorInstance(String domPath, DataModel scopeId) {
        for (AnchorInstance instance : attachmentHelper.listActiveAnchors((EnumModality) null, true)) {
            if (instance.getDomainPath().equalsIgnoreCase(domPath) && instance.getScopeId().equals(scopeId)) {
                return instance;
            }
        }
        return null;
    }

    /**
     * Resolves a scope into the editor's domain instance for that scope.
     */
    protected final DomainContext resolveDomainInstance(DataModel dataModel) {
        return declarationContext.getDataContext().resolve(dataModel);
    }

    /**
     * Looks up the expression registered for a domain path in the editor.
     */
    protected final Expression resolveExpression(String domPath) {
        return declarationContext.findExpression(domPath);
    }

    /**
     * Fetches a SizedIcon bean, passing the icon id as its creation argument.
     */
    private Icon getIcon(String iconId) {
        return beanFactory.getBean(SizedIcon.class, iconId);
    }

    /**
     * Client-scoped messages. translateOrDefault below reads the Framework scope with the same key
     * and arguments.
     */
    @Override
    public final String translate(String key, Object... args) {
        return messageResourceService.getMessage(MessageScope.Client, key, args);
    }

    @Override
    public final String translateOrDefault(String key, Object... args) {
        return messageResourceService.getMessage(MessageScope.Framework, key, args);
    }

    /**
     * Consistency messages come from the editor's own message source in the Consistency category,
     * using the locale bound to the current thread.
     */
    protected final String evaluateConsistency(String key, List<Object> args) {
        return declarationContext.getMessageSource().getMessage(MessageCategory.Consistency,
                LocaleContextHolder.getLocale(), key, args.toArray(new Object[0]));
    }

    /**
     * Flattens depth-first with each parent before its children. For items A with child B, where B
     * has child C, followed by D, the list is A, B, C, D.
     */
    protected final List<ComponentItem> flattenComponents(List<ComponentItems> context) {
        final ArrayList<ComponentItem> list = new ArrayList<>();
        context.stream().map(cc -> cc.getItems()).flatMap(Collection::stream)
                .forEach(c -> collectComponent(list, c));
        return list;
    }

    /**
     * Items with null children are treated as leaves. Recursion depth follows the depth of the
     * item tree.
     */
    protected final void collectComponent(List<ComponentItem> list, ComponentItem c) {
        list.add(c);
        if (c.getChildren() != null) {
            c.getChildren().forEach(e -> {
                collectComponent(list, e);
            });
        }
    }

    protected final String getTaxYear() {
        return taxYear;
    }

    protected final Integer getSubmissionTimeLimit() {
        return submissionTimeLimit;
    }

    /**
     * Reads the "url" parameter and asks loadStaticResource for it. If a resource comes back, its
     * content is loaded as UTF-8 HTML, and its link, title and action are set. Without a resource
     * the subview falls back to renderFallback.
     */
    protected ComponentItems renderStaticHtml(Document subview, DataModel dataModel, String scopeId) {

        HtmlPanel panel = new HtmlPanel();
        String location = (String) subview.getParameters().get("url");

        StaticResource resource = loadStaticResource(location);
        if (resource != null) {
            // load resource from given location, interpret content as html
            Resource filePath = resource.getResource();
            // A missing or non-existent file leaves the content unset, but the panel is still
            // built with its link, title and action.
            if (filePath != null && filePath.exists()) {
                try (InputStream is = filePath.getInputStream()) {
                    String cc = IOUtils.toString(is, StandardCharsets.UTF_8);
                    panel.setContent(cc);
                } catch (IOException e) {
                    logger.warn("failed to convert {} resource to string.", location);
                }
            }
            panel.setLink(resource.getLink());
            panel.setTitle(resource.getTitle());
            panel.setAction(resource.getAction());
            panel.refresh();

            return new ComponentItems(panel);
        }

        logger.warn("Subview '{}' is rendered empty.", subview.getSubviewId());

        return renderFallback(subview, dataModel, scopeId);
    }

    /**
     * The base implementation returns null, so "static-html" subviews reach the fallback unless a
     * subclass overrides this method.
     */
    protected StaticResource loadStaticResource(String location) {
        return null;
    }

    /**
     * Renders a navigable help panel whose action opens the configured help URL.
     */
    private ComponentItems renderHelp(Document subview, DataModel dataModel, String scopeId) {
        HelpPanel panel = new HelpPanel();
        panel.setTitle(translate("help-summary-view.title"));
        panel.setNavigable(true);

        {
            SelectableOption action = new SelectableOption("NAVIGATE-TO", "") {

                @Override
                public void execute() {
                    taskExecutor.execute(() -> {
                        // The open call is handed from the executor back to the Swing event
                        // thread.
                        EventQueue.invokeLater(() -> {
                            FileOpener.open(helpUrl);
                        });
                    });
                }
            };
            panel.setAction(action);
        }

        return new ComponentItems(panel);
    }

    /**
     * Returns null for a null or empty page array so that renderNotifications leaves this list
     * out. Each component produced by the unimported pages renderer must be a LinkButton, or the
     * cast fails.
     */
    private ComponentItems renderUnimportedPages(UnimportedPage[] unimportedPages) {
        // build notification for each page
        NotificationList list = new NotificationList();

        // set title
        list.setTitle(translate("notifications-sub-view.unimported.title"));

        if (unimportedPages != null && unimportedPages.length > 0) {
            for (JComponent component : unimportedPagesRenderer.createComponents(unimportedPages)) {
                list.addLink((LinkButton) component);
            }

            return new ComponentItems(list);
        }

        return null;
    }
}
