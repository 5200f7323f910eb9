/*
 * Builds the completeness-check page from a Document and its ContentBundle. The page has an
 * optional list of links to required "cc_" fields that are still empty, an optional submission
 * type chooser, a confirmation box and a summary of errors, warnings, missing attachments and
 * unimported pages. User actions become request objects that are passed to the RequestCallback
 * through the "controller" TaskExecutor, so handling runs off the thread that fired the action.
 * setEditor and setRequestHandler must be called before render, since the checks and the summary
 * read from the editor and issue a request directly. Subclasses can turn on the submission chooser
 * by overriding isSubmissionRequired.
 */
package com.beltavia.etax.desktop.editor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.beltavia.core.attachment2.definition.jaxb.EnumModality;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.etax.desktop.api.resource.MessageResourceService;
import com.beltavia.etax.desktop.api.resource.MessageScope;
import com.beltavia.etax.desktop.editor.Translator;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.PageType;
import com.beltavia.etax.desktop.api.view.model.UnimportedPage;
import com.beltavia.etax.desktop.api.request.CompletenessStateRequest;
import com.beltavia.etax.desktop.api.request.NamedPageRequest;
import com.beltavia.etax.desktop.api.request.RequestCallback;
import com.beltavia.etax.desktop.api.request.SearchItemRequest;
import com.beltavia.etax.desktop.api.request.SubmissionStateRequest;
import com.beltavia.etax.desktop.api.request.UnimportedPagesRequest;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.view.completeness.CompletenessCheckView;
import com.beltavia.etax.desktop.components.view.completeness.ConfirmationView;
import com.beltavia.etax.desktop.components.view.completeness.NotificationSummaryView;
import com.beltavia.etax.desktop.components.view.completeness.SubmissionTypeChooserView;
import com.beltavia.etax.desktop.components.widget.ButtonFactory;
import com.beltavia.etax.desktop.components.widget.button.LinkButton;
import com.beltavia.taxcloud.model.Document;
import com.beltavia.taxcloud.model.MetaInfo;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class CompletenessCheckSubviewRenderer {

    private static final Logger log = LoggerFactory.getLogger(CompletenessCheckSubviewRenderer.class.getName());

    @Autowired
    protected Translator translator;

    @Autowired
    protected MessageResourceService messageResourceService;

    /**
     * Runs the requests triggered by clicks and selections, so that they leave the event thread.
     */
    @Autowired
    @Qualifier("controller")
    protected TaskExecutor taskExecutor;

    @Autowired
    private AttachmentHelper attachmentHelper;

    private TaxDeclarationDto declaration;
    protected PlaceholderFormatter formatter;
    protected RequestCallback requestHandler;

    private DomainModelEditor editor;

    public void setEditor(DomainModelEditor editor) {
        this.editor = editor;
    }

    public DomainModelEditor getEditor() {
        return editor;
    }


    public TaxDeclarationDto getDeclaration() {
        return declaration;
    }

    public void setDeclaration(TaxDeclarationDto declaration) {
        this.declaration = declaration;
    }


    public void setRequestScope(PlaceholderFormatter formatter) {
        this.formatter=formatter;
    }

    public void setRequestHandler(RequestCallback requestHandler) {
        this.requestHandler = requestHandler;
    }

    public RequestCallback getRequestHandler() {
        return requestHandler;
    }


    /**
     * Returns the view wrapped in ComponentItems, whose items are only those gathered from the
     * topic checks.
     */
    public ComponentItems render(Document document, ContentBundle contentBundle, DataModel scopeId, String locale) {

        // The flags come from the document's string properties. A missing value or any string
        // other than "true" (case ignored) yields false through Boolean.valueOf.
        boolean showConsistencyErrors = Boolean.valueOf((String) document.getProperties().get("showConsistencyErrors"));
        boolean stchfirst = Boolean.valueOf((String) document.getProperties().get("stchfirst"));

        CompletenessCheckView subview = new CompletenessCheckView();
        ComponentItems cs = new ComponentItems(subview);

        if(showConsistencyErrors) {
            subview.getConformationLink().setVisible(true);
            subview.setConformationInfo(getText("completeness-check-view.conformation_info"));
            subview.setConformationLinkText(getText("completeness-check-view.conformation_link_text"));
            subview.getTopicsPanel().setVisible(true);

            // buildChecks wraps a LinkButton in each ComponentItems it returns, which is why this
            // cast holds.
            List<ComponentItems> items = buildChecks(contentBundle.getMetaInfos(), scopeId);
            for(ComponentItems ci : items) {
                LinkButton link = (LinkButton) ci.getComponent();
                subview.addTopicLink(link);
            }

            // An empty list means every required topic has a value, so a different text is shown.
            if(items.size()>0) {
                subview.setTopicsText(getText("completeness-check-view.unrecorded_topics"));
            } else {
                subview.setTopicsText(getText("completeness-check-view.all_topics_covered"));
            }

            for(ComponentItems ci : items) {
                cs.getItems().addAll(ci.getItems());
            }


        } else {
            subview.getConformationLink().setVisible(false);
            subview.getTopicsPanel().setVisible(false);
        }

        // submission type view
        if(isSubmissionRequired()) {
            subview.setSubmissionTypeVisible(true);
            configureSubmissionTypeChooser(subview, stchfirst);
        } else {
            subview.setSubmissionTypeVisible(false);
        }

        // The chooser is configured before addSummary because addSummary reads the chooser's
        // selection through isConfirmationNeeded.
        configureConfirmation(subview);
        configureConfirmAction(subview);
        addSummary(subview);


        // The confirmation link scrolls to the confirmation box. reveal is queued on the Swing
        // event thread, so it runs after the events already pending there.
        SelectableOption downAction = new SelectableOption("NAVIGATE_DOWN", null) {
            @Override
            public void execute() {
                EventQueue.invokeLater(() -> subview.getConfirmationView().reveal());

            }
        };
        subview.getConformationLink().bindAction(downAction);

        return cs;
    }


    /**
     * By default no submission chooser is shown, so isConfirmationNeeded is always false in this
     * class.
     */
    protected boolean isSubmissionRequired() {
        return false;
    }

    /**
     * returns true if a submission is required and the official submission type is selected.
     */
    private boolean isConfirmationNeeded(CompletenessCheckView subview)  {
        if(isSubmissionRequired()) {

            SubmissionTypeChooserView choices = subview.getSubmissionTypeChooser();
            if(choices.isOfficialSelected()) {
                return true;
            }
        }

        return false;
    }



    /**
     * Fills the chooser texts and binds its selection. On each change, the summary view learns
     * whether official submission is chosen, and a SubmissionStateRequest carrying that flag is
     * sent through the controller executor. When stchfirst is set, the chooser is moved ahead of
     * the other sections.
     */
    protected void configureSubmissionTypeChooser(CompletenessCheckView subview, boolean stchfirst) {
        if(stchfirst) {
            subview.showSubmissionTypeFirst();
        }

        SubmissionTypeChooserView choices = subview.getSubmissionTypeChooser();
        choices.setChooserTitle(getText("submission-type-chooser-view.confirmation_title"));
        choices.setOnlineText(getText("submission-type-chooser-view.submission-type-online"));
        choices.setOfficialText(getText("submission-type-chooser-view.submission-type-official"));
        choices.setOptionsEnabled(true);
        choices.setSelectAction(new SelectableOption("SELECT", null) {
            @Override
            public void execute() {
                boolean official = choices.isOfficialSelected();
                subview.getNotificationSummaryView().setOfficialSubmission(official);
                taskExecutor.execute(() ->requestHandler.executeRequests(List.of(new SubmissionStateRequest(official))));

            }
        });
    }


    protected void configureConfirmation(CompletenessCheckView subview) {

        ConfirmationView confirmation = subview.getConfirmationView();
        confirmation.setConfirmationTitle(getText("completeness-check-view.confirmation_title"));
        confirmation.setConfirmationText(getText("completeness-check-view.confirmation_text"));

    }

    /**
     * Each toggle sends a CompletenessStateRequest. The checked state is read before the task is
     * queued, so the request carries the value from the moment of the click.
     */
    private void configureConfirmAction(CompletenessCheckView subview) {
        ConfirmationView confirmation =subview.getConfirmationView();
        confirmation.setConfirmAction(new SelectableOption("CONFIRM", null) {
            @Override
            public void execute() {
                boolean confirmed = confirmation.isConfirmed();
                taskExecutor.execute(() -> requestHandler.executeRequests(List.of(new CompletenessStateRequest(confirmed))));
            }
        });
    }


    /**
     * Fills the notification summary. Counts come from the editor, from the AttachmentHelper and
     * from an UnimportedPagesRequest. That request runs on the calling thread, because its result
     * is read right after executeRequests returns. If all four counts are zero, the whole summary
     * is hidden; otherwise each nonzero count gets a line and a link to its page. Example: 2
     * errors, 0 warnings, 0 missing attachments and 1 unimported page sum to 3, so the errors and
     * unimported lines are shown and the other two are hidden.
     */
    protected void addSummary(CompletenessCheckView subview) {
        // The helper needs the editor and the declaration before it can count.
        attachmentHelper.setContext(editor, declaration);

        // This is true when isConfirmationNeeded is false, which with the default
        // isSubmissionRequired is always the case, so mandatory attachments without content are
        // counted. When a subclass requires submission and official is selected, the count is
        // forced to 0.
        boolean confirmationNeeded = !isConfirmationNeeded(subview);

        int errors = editor.countErrors();
        int warnings = editor.countWarnings();
        int missingAttachments = confirmationNeeded?attachmentHelper.countWithoutAttachments(EnumModality.MANDATORY):0;

        int unimportedFiles = 0;
        UnimportedPagesRequest requestItem = new UnimportedPagesRequest();
        requestHandler.executeRequests(List.of(requestItem));
        UnimportedPage[] unimported = requestItem.getUnimportedPages();
        // A null array from the handler counts as zero unimported pages.
        if(unimported != null) {
            unimportedFiles = unimported.length;
        }

        NotificationSummaryView nv = subview.getNotificationSummaryView();
        if(errors+warnings+missingAttachments+unimportedFiles>0) {
            nv.setVisible(true);
            nv.setSummaryTitle(getText("notification-summary-view.title"));
            nv.setErrorsLinkText(getText("notification-summary-view.edit_link"));
            nv.setAttachmentsLinkText(getText("notification-summary-view.edit_link"));
            nv.setWarningsLinkText(getText("notification-summary-view.edit_link"));
            nv.setUnimportedLinkText(getText("notification-summary-view.edit_link"));

            if(errors>0) {
                nv.setErrorsVisible(true);
                nv.setErrorsText(getText("notification-summary-view.errors_text", errors));

                SelectableOption navigateErrorsAction = new SelectableOption("NAVIGATE", null) {
                    @Override
                    public void execute() {
                        taskExecutor.execute(() -> {
                            // The errors, warnings and unimported links all open the notifications
                            // page; only the missing-attachments link opens the attachments page.
                            NamedPageRequest request = new NamedPageRequest(PageType.NOTIFICATIONS.name());
                            requestHandler.executeRequests(List.of(request));
                        });
                    }
                };
                nv.getErrorsLink().bindAction(navigateErrorsAction);
            } else {
                nv.setErrorsVisible(false);
            }

            if(missingAttachments>0) {
                nv.setMissingAttachmentsVisible(true);
                nv.setMissingAttachmentsText(getText("notification-summary-view.missing_attachment_text", missingAttachments));

                SelectableOption navigateAttachmentsAction = new SelectableOption("NAVIGATE", null) {
                    @Override
                    public void execute() {
                        taskExecutor.execute(() -> {
                            NamedPageRequest request = new NamedPageRequest(PageType.ATTACHMENTS.name());
                            requestHandler.executeRequests(List.of(request));
                        });
                    }
                };
                nv.getAttachmentsLink().bindAction(navigateAttachmentsAction);
            } else {
                nv.setMissingAttachmentsVisible(false);
            }

            if(warnings>0) {
                nv.setWarningsVisible(true);
                nv.setWarningsText(getText("notification-summary-view.warnings_text", warnings));

                SelectableOption navigateWarningsAction = new SelectableOption("NAVIGATE", null) {
                    @Override
                    public void execute() {
                        taskExecutor.execute(() -> {
                            NamedPageRequest request = new NamedPageRequest(PageType.NOTIFICATIONS.name());
                            requestHandler.executeRequests(List.of(request));
                        });
                    }
                };
                nv.getWarningsLink().bindAction(navigateWarningsAction);
            } else {
                nv.setWarningsVisible(false);
            }

            if(unimportedFiles>0) {
                nv.setUnimportedVisible(true);
                nv.prepareUnimportedSection();
                nv.setUnimportedText(getText("notification-summary-view.unimported_text", unimportedFiles));

                SelectableOption navigateUnimportedAction = new SelectableOption("NAVIGATE", null) {
                    @Override
                    public void execute() {
                        taskExecutor.execute(() -> {
                            NamedPageRequest request = new NamedPageRequest(PageType.NOTIFICATIONS.name());
                            requestHandler.executeRequests(List.of(request));
                        });
                    }
                };
                nv.getUnimportedLink().bindAction(navigateUnimportedAction);

            } else {
                nv.setUnimportedVisible(false);
            }

        } else {
            nv.setVisible(false);
        }
    }

    /**
     * Creates a clickable item for every required "cc_" field whose value is missing or zero,
     * allowing the user to access the field.
     */
    protected List<ComponentItems> buildChecks(List<MetaInfo> metaData, DataModel scopeId) {
        // Checks appear in the order of metaData. Fields without the "cc_" prefix, or not marked
        // required, are skipped.
        List<ComponentItems> checks = new ArrayList();

        for(MetaInfo metaInfo : metaData) {
            if(StringUtils.startsWith(metaInfo.getName(), "cc_") && metaInfo.isRequired()) {

                Object value = editor.getValue(metaInfo.getValuePath(), scopeId);
                // BigDecimal.equals also compares scale, so a stored 0.00 does not match
                // BigDecimal.ZERO and is not listed. Values of other types are listed only when
                // they are null.
                if(value==null || BigDecimal.ZERO.equals(value)) {
                    // check a field
                    String dataPath = metaInfo.getDataPath();

                    // The label key's translation is preferred when it is not blank; otherwise the
                    // "label" member of the JSON label definition is used. Example: a blank key
                    // translation with the definition {"label":"x"} uses the translation of "x".
                    String labelFormat = extractLabel(metaInfo.getLabelDefinition());
                    String defaultLabel = translator.translate(labelFormat);
                    String lookupLabel = translator.translate(metaInfo.getLabelKey());
                    String label = StringUtils.isNotBlank(lookupLabel) ? lookupLabel : defaultLabel;

                    LinkButton button = ButtonFactory.createLinkButton(translator.translate(label));
                    button.addActionListener(new ActionListener()  {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // dataPath and scopeId are captured per field, so each button searches
                            // for its own field.
                            taskExecutor.execute(() -> {
                                SearchItemRequest request = new SearchItemRequest(dataPath, scopeId);
                                requestHandler.executeRequests(List.of(request));
                            });
                        }
                    });

                    checks.add(new ComponentItems(button));
                }
            }
        }

        return checks;
    }




    /**
     * Returns the string "label" member of a JSON object, or "" in every other case: blank input,
     * text not wrapped in braces, malformed JSON, a missing member or a non-string member.
     * Example: {"label":"Income"} gives "Income", {"label":5} gives "", and [1] gives "" without
     * being parsed.
     */
    protected final String extractLabel(String value) {
        if(StringUtils.isNotBlank(value) && value.startsWith("{") && value.endsWith("}")) {
            Gson gson = new GsonBuilder().create();

            try {
                JsonElement element = (JsonElement) gson.fromJson(value, JsonElement.class);
                if(!element.isJsonObject()) {
                    return "";
                }

                JsonElement valueElement = element.getAsJsonObject().get("label");
                if(valueElement==null || !valueElement.isJsonPrimitive() || !valueElement.getAsJsonPrimitive().isString()) {
                    return "";
                }

                return valueElement.getAsString();


            } catch(JsonSyntaxException e) {
                return "";
            }
        }

        return "";

    }

    protected final TaskExecutor getTaskExecutor() {
        return taskExecutor;
    }

    protected final DomainContext getDomainModel(DataModel scopeId) {
        return editor.getDataContext().getDomainContext(scopeId);
    }


    protected final Expression getExpression(String attributeName) {
        return editor.findExpression(attributeName);
    }

    /**
     * Looks up a client-scope message; args fill the message placeholders, such as the error
     * count.
     */
    protected final String getText(String key, Object... args) {
        return messageResourceService.getMessage(MessageScope.Client, key, args);
    }


    /**
     * Flattens the items of every ComponentItems, together with all their descendants, into one
     * list. The order is depth first, with each parent placed before its children.
     */
    protected final List<ComponentItem> collectItems(List<ComponentItems> cisList) {
        List<ComponentItem> result = new ArrayList();

        cisList.stream().
            map(ci -> ci.getItems()).
            flatMap(Collection::stream).
            forEach(item -> collectItem(result, item));

         return result;
    }


    protected final void collectItem(List<ComponentItem> result, ComponentItem item) {
        result.add(item);

        // A null children list ends the recursion for that item.
        if(item.getChildren()!=null) {
            item.getChildren().forEach(child -> collectItem(result,child));
        }
    }

}
