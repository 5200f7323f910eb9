/*
 * Builds the Swing subviews of a securities section of a tax declaration editor: a payment table,
 * a stock-quantity panel with its transactions, one row per evaluated entry, a reevaluate button,
 * a detail-search button and a securities search panel. Each subview method that takes a
 * ContentBundle first finds its required nodes and fields by case-insensitive name and, if any is
 * missing, returns an empty ComponentItems instead of a panel. Otherwise it builds the panel and
 * returns it with binding items that tie its widgets to attributes resolved through editorContext.
 * User actions are SelectableOption or ValueOption handlers that run on taskExecutor and hand
 * request objects to requestExecutor. editorContext must be set before any build method runs and
 * requestExecutor before any handler fires. The static helpers at the end look up securities in a
 * per-year list by ISIN, then valor number, then free text, and turn the hits into display rows.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.DerivedExpression;
import com.beltavia.core.domain.constraints.YearConstraint;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.core.domain.expression.ExpressionElement;
import com.beltavia.core.domain.impl.DecimalEntity;
import com.beltavia.core.domain.impl.EntitySelector;
import com.beltavia.core.domain.impl.SelectedEntity;
import com.beltavia.etax.desktop.api.resource.MessageResourceService;
import com.beltavia.etax.desktop.api.resource.MessageScope;
import com.beltavia.etax.desktop.api.resource.ResourceProvider;
import com.beltavia.etax.desktop.api.request.ElementScopeOperation;
import com.beltavia.etax.desktop.api.request.FieldValueUpdate;
import com.beltavia.etax.desktop.api.request.PageRequest;
import com.beltavia.etax.desktop.api.request.RefreshRequest;
import com.beltavia.etax.desktop.api.request.RequestCallback;
import com.beltavia.etax.desktop.api.request.SearchItemRequest;
import com.beltavia.etax.desktop.api.request.SecuritiesSubviewRequest;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.editor.Translator;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.CheckableItem;
import com.beltavia.etax.desktop.api.ui.items.SearchResultItem;
import com.beltavia.etax.desktop.api.model.filter.FilterItem;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.ValueOption;
import com.beltavia.etax.desktop.components.fields.ComponentStatement;
import com.beltavia.etax.desktop.components.statement.ImportComponent;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.panels.ReevaluateButtonPanel;
import com.beltavia.etax.desktop.components.subview.ColumnDefinition;
import com.beltavia.etax.desktop.components.panels.TransactionRowPanel;
import com.beltavia.etax.desktop.components.widgets.GridComponent;
import com.beltavia.etax.desktop.components.subview.LastYearSetter;
import com.beltavia.etax.desktop.components.panels.SearchResultsPanel;
import com.beltavia.etax.desktop.components.subview.TableComponent;
import com.beltavia.etax.desktop.components.subview.TableRow;
import com.beltavia.etax.desktop.components.subview.TextLabelComponent;
import com.beltavia.etax.desktop.components.panels.StockQuantityPanel;
import com.beltavia.etax.desktop.editor.consistency.ConditionalElement;
import com.beltavia.etax.desktop.editor.consistency.EnumerationTextItem;
import com.beltavia.etax.desktop.editor.consistency.FormattedField;
import com.beltavia.etax.desktop.editor.consistency.LastYearField;
import com.beltavia.etax.desktop.editor.consistency.ReevaluateField;
import com.beltavia.etax.desktop.editor.consistency.RepeatingElement;
import com.beltavia.etax.desktop.editor.consistency.SelectItem;
import com.beltavia.etax.desktop.editor.consistency.TransactionElement;
import com.beltavia.kursliste.api.Kursliste;
import com.beltavia.kursliste.api.KurslisteProvider;
import com.beltavia.kursliste.api.SearchFilter;
import com.beltavia.kursliste.api.SecuritySearchResult;
import com.beltavia.taxcloud.form.Alignment;
import com.beltavia.taxcloud.form.Document;
import com.beltavia.taxcloud.form.ElementField;
import com.beltavia.taxcloud.form.ElementNode;
import com.beltavia.taxcloud.form.RowKind;

import java.awt.Color;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives every lookup its own instance, so the editor context, declaration,
 * formatter and request executor set on one renderer are not shared with another editor.
 */
@Component
@Scope("prototype")
public class SecuritiesSubviewRenderer {

    /**
     * Reports at info level when a subview falls back to empty, and at warn level when the payment
     * subview cannot find its host table.
     */
    private static final Logger logger = LoggerFactory.getLogger(SecuritiesSubviewRenderer.class.getName());

    /**
     * Domain path of the conditional element whose component hosts the payment table;
     * createSecurityPaymentSubview compares it with exact, case-sensitive string equality.
     */
    protected static final String EVALUATED_INFO_PATH = "/securities/securities/evaluatedDetail/evaluatedInfo";

    /**
     * Spring evaluates this expression once at injection and stores whether the environment
     * accepts the "dev" profile.
     */
    @Value("#{environment.acceptsProfiles(\"dev\")}")
    private boolean devProfileActive;

    @Autowired
    protected Translator translator;
    @Autowired
    protected MessageResourceService messageResourceService;
    @Autowired
    protected ResourceProvider resourceProvider;

    /**
     * Source of the securities list for a given tax year; the reevaluate and detail-search
     * subviews both handle a null list for the requested year.
     */
    @Autowired
    @Qualifier("KursliteV2")
    protected KurslisteProvider kurslisteV2Provider;

    /**
     * Every action handler in this class hands its request building and submission to this
     * executor, so the listener itself returns at once.
     */
    @Autowired
    @Qualifier("controller")
    protected TaskExecutor taskExecutor;

    /**
     * Passed unchanged into the RepeatingElement built for the payment grid.
     */
    private SubviewFactory subviewModel;
    /**
     * Central dependency: expression lookup, value reads, scope rewriting, element-scope listing,
     * the data context and the message source all come from here.
     */
    private DomainModelEditor editorContext;
    private TaxDeclarationDto taxDeclaration;
    /**
     * Formatter handed to each FormattedField and set on the quotation-type item of evaluated
     * rows.
     */
    protected PlaceholderFormatter bindingContext;
    /**
     * Receives every request list built by the handlers; nothing here sends a request except
     * through it.
     */
    protected RequestCallback requestExecutor;

    /**
     * Values carried by the search filter checkboxes; toSearchFilter turns each checked value into
     * exactly one SearchFilter flag.
     */
    private enum InstrumentType {
        SHARE,
        BOND,
        FUND,
        DERIVATIVE
    }

    /**
     * Must be set before any build method, since every lookup and scope rewrite goes through this
     * object.
     */
    public void setEditorContext(DomainModelEditor editorContext) {
        this.editorContext = editorContext;
    }

    public DomainModelEditor getEditorContext() {
        return editorContext;
    }

    public TaxDeclarationDto getTaxDeclaration() {
        return taxDeclaration;
    }

    public void setTaxDeclaration(TaxDeclarationDto taxDeclaration) {
        this.taxDeclaration = taxDeclaration;
    }

    public void setBindingContext(PlaceholderFormatter bindingContext) {
        this.bindingContext = bindingContext;
    }

    public void setRequestExecutor(RequestCallback requestExecutor) {
        this.requestExecutor = requestExecutor;
    }

    public RequestCallback getRequestExecutor() {
        return requestExecutor;
    }

    public void setSubviewModel(SubviewFactory subviewModel) {
        this.subviewModel = subviewModel;
    }

    /**
     * Turns a (usually scope-rewritten) DataModel into the DomainContext that binding items need,
     * via the editor's data context.
     */
    private DomainContext resolveDomain(DataModel dataModel) {
        return editorContext.getDataContext().resolve(dataModel);
    }

    /**
     * Looks up the expression for a domain path; callers cast the result to Attribute or
     * ExpressionElement, so a path that resolves to another type fails with ClassCastException at
     * the caller.
     */
    private Expression resolveExpression(String domainPath) {
        return editorContext.findExpression(domainPath);
    }

    /**
     * Fallback used whenever required elements are missing or no list exists for the year: callers
     * get a ComponentItems with a null component rather than a null result.
     */
    private ComponentItems createEmptySubview(Document layoutNode, DataModel dataModel, String scopeId) {
        final JPanel componentBg = new JPanel();
        componentBg.setOpaque(false);

        return new ComponentItems(null);
    }

    /**
     * Finds, among the inner forms rendered earlier, the conditional element bound to
     * EVALUATED_INFO_PATH, plus the "payment" node and "quotationType" field of this subview. It
     * then appends a title row and a row holding the payment grid to that element's table. The
     * grid lives inside the existing table, so the returned ComponentItems has a null component
     * and carries only the binding items.
     */
    public ComponentItems createSecurityPaymentSubview(List<ComponentItems> innerSolvedForms, Document node,
            ContentBundle subviewDoc, final DataModel dataModel, final String scopeId) {

        ConditionalElement conditionElement = null;
        // The break only ends the inner loop; the outer loop keeps scanning, so if several groups
        // contain a matching element, the first match in the last such group is kept.
        for (ComponentItems cItems : innerSolvedForms) {
            for (ComponentItem item : cItems.getItems()) {
                if (item instanceof ConditionalElement) {
                    ConditionalElement ifelem = (ConditionalElement) item;
                    if (EVALUATED_INFO_PATH
                            .equals(ifelem.getExpression().getPath())) {
                        conditionElement = ifelem;
                        break;
                    }
                }
            }
        }

        // The warning does not stop the method; the completeness check below sees the null element
        // and returns the empty subview.
        if (conditionElement == null) {
            logger.warn("Unexpected. Subview 'createSubviewSecurityPayment' failed to find binder for panel '"
                    + "evaluatedInfo"
                    + "', domain path " + EVALUATED_INFO_PATH);
        }

        // Search for the sub elements of the subview
        ElementNode payment = null;
        ElementField quotationType = null;
        // Only the first node named "payment" (any letter case) is used; later ones are ignored.
        for (ElementNode elementNode : subviewDoc.getNotes()) {
            if ("payment".equalsIgnoreCase(elementNode.getName())) {
                payment = elementNode;
                break;
            }
        }
        // As above, the first "quotationType" field wins.
        for (ElementField elementField : subviewDoc.getEntries()) {
            if ("quotationType".equalsIgnoreCase(elementField.getName())) {
                quotationType = elementField;
                break;
            }
        }

        // Check, if all relevant elements are present
        if ((payment == null) || (quotationType == null) || (conditionElement == null)) {
            logger.info("Subview 'security-payment' is rendered empty.");
            return createEmptySubview(node, dataModel, scopeId);
        }

        // Create List Section Header
        TableRow header = new TableRow(true);
        // A header-kind row holding a single left-aligned title cell of width 12, the same total
        // as the payment column weights.
        header.setKind(RowKind.Type.Header);

        TextLabelComponent sectionTitle = new TextLabelComponent();
        sectionTitle.setWidth(12);
        sectionTitle.setAlignment(Alignment.LEFT);
        sectionTitle.getLabel().setText(getClientMessage("security-payment-view.title"));
        sectionTitle.build();

        header.setCells(Arrays.asList(sectionTitle));

        // Relies on the conditional element's component being a TableComponent; any other
        // component type throws ClassCastException here.
        TableComponent tableComp = (TableComponent) conditionElement.getComponent();

        // The header is added before the grid row so the title sits above it; refresh is called
        // once, after both rows are in place.
        tableComp.addRow(header);

        ComponentItems panel = buildPaymentPanel(payment, quotationType, dataModel, scopeId);

        // A regular row whose only cell is the whole payment grid built below.
        TableRow row = new TableRow(false);
        row.setKind(RowKind.Type.Regular);
        JComponent grid = panel.getComponent();
        row.setCells(Arrays.asList(grid));

        tableComp.addRow(row);
        tableComp.refresh();

        // A fresh container with a null component is returned because the grid is already placed
        // in the table; it carries the repeating element and the column-header bindings.
        ComponentItems output = new ComponentItems(null);
        output.getItems().addAll(panel.getItems());
        return output;
    }

    /**
     * Builds the payment grid in three steps: column definitions and header labels, then a
     * RepeatingElement bound to the payment list inside this scope, then a ComponentItems that
     * wraps the grid with all bindings.
     */
    protected ComponentItems buildPaymentPanel(ElementNode elementNode, ElementField quotationType,
            DataModel dataModel, String scopeId) {
        /* **** Phase 1. Create column definitions of payment panel **** */
        ColumnDefinition[] columnSpec = createPaymentColumns(elementNode, quotationType);

        /* **** Phase 1. Create the base UI components required for repeating element. **** */
        GridComponent grid = new GridComponent();

        // The grid has no title, subtitle or item panel; the section title comes from the separate
        // header row added by the caller.
        grid.setTitle((String) null);
        grid.setSubtitle(null);
        grid.setItemPanel(null);

        grid.setSortable(false);
        grid.setDragMode(true);
        grid.setUnitElement(true);

        // One ComponentItems per column in the same order as columnSpec; only components that are
        // JComponents become header cells.
        List<ComponentItems> headList = buildColumnComponents(columnSpec, dataModel, quotationType);

        List<JComponent> items = new ArrayList<JComponent>();
        for (ComponentItems comps : headList) {
            if (comps.getComponent() instanceof JComponent) {
                items.add((JComponent) comps.getComponent());
            }
        }
        grid.getHeader().setCells(items);

        /* **** Phase 2. Combine form elements now to generate all required form components. **** */

        String remoteXpath = elementNode.getXpath();
        ExpressionElement expression = (ExpressionElement) (resolveExpression(remoteXpath));
        // The node's xpath and scope are written into the incoming data model so that the
        // repeating element addresses the payment list of this scope, not a global one.
        DataModel elemDataModel = editorContext.rewriteScopeId(dataModel, scopeId,
                elementNode.getXpath(), elementNode.getScope());

        // Gets the same columnSpec array that built the header labels, along with the domain
        // context, expression, grid and node name.
        RepeatingElement elemRep = new RepeatingElement(resolveDomain(elemDataModel), expression, grid,
                elementNode.getName(), subviewModel, columnSpec);
        elemRep.setHidden(false);

        /* **** Phase 3. Now combine all components into a result. **** */
        ComponentItems result = new ComponentItems(grid);
        result.getItems().add(elemRep);
        for (ComponentItems item : headList) {
            result.getItems().addAll(item.getItems());
        }
        return result;
    }

    /**
     * Returns six columns in fixed order: quantity, ex date, date, CHF value, info and taxable
     * revenue. Weights are 2+2+2+2+1+3 = 12, matching the width of the section title. All columns
     * share the bold style and the subtitle text colour from the palette.
     */
    protected ColumnDefinition[] createPaymentColumns(ElementNode elementNode, ElementField quotationType) {
        ColorPalette theme = ColorPalette.getInstance();
        Color globalBold = theme.getColor(ColorPalette.ColorRole.TEXT_SUBTITLE);

        List<ColumnDefinition> listData = new ArrayList<ColumnDefinition>();

        // faceValueQuantity
        ColumnDefinition col;
        {
            // The only NUMERIC column and the only one with no title; its header text is instead
            // bound to the quotation type in buildColumnComponents, which finds it by its path
            // suffix.
            col = new ColumnDefinition();
            col.setPath("/securities/xEvaluated/evaluatedDetail/paymentEvaluated/faceValueQuantity");
            col.setKind(ColumnDefinition.Kind.NUMERIC);
            col.setStyle("bold");
            col.setColor(globalBold);
            col.setWeight(2);
            listData.add(col);
        }
        // exDate
        {
            col = new ColumnDefinition();
            col.setPath("/securities/xEvaluated/evaluatedDetail/paymentEvaluated/exDate");
            col.setKind(ColumnDefinition.Kind.OUTPUT);
            col.setTitle(getClientMessage("security-payment-view.ex_date"));
            col.setStyle("bold");
            col.setColor(globalBold);
            col.setWeight(2);
            listData.add(col);
        }
        // date
        {
            col = new ColumnDefinition();
            col.setPath("/securities/xEvaluated/evaluatedDetail/paymentEvaluated/date");
            col.setKind(ColumnDefinition.Kind.OUTPUT);
            col.setTitle(getClientMessage("security-payment-view.date"));
            col.setStyle("bold");
            col.setColor(globalBold);
            col.setWeight(2);
            listData.add(col);
        }
        // valueChf
        {
            col = new ColumnDefinition();
            col.setPath("/securities/xEvaluated/evaluatedDetail/paymentEvaluated/valueChf");
            col.setKind(ColumnDefinition.Kind.OUTPUT);
            col.setTitle(getClientMessage("security-payment-view.amountChf"));
            col.setStyle("bold");
            col.setColor(globalBold);
            col.setWeight(2);
            listData.add(col);
        }
        // signExt
        {
            col = new ColumnDefinition();
            col.setPath("/securities/xEvaluated/evaluatedDetail/paymentEvaluated/signExt");
            col.setKind(ColumnDefinition.Kind.OUTPUT);
            col.setTitle(getClientMessage("security-payment-view.info"));
            col.setStyle("bold");
            col.setColor(globalBold);
            col.setWeight(1);
            listData.add(col);
        }
        // taxableRevenue
        {
            // The only right-aligned column, and the widest at weight 3 of 12.
            col = new ColumnDefinition();
            col.setPath("/securities/xEvaluated/evaluatedDetail/paymentEvaluated/taxableRevenue");
            col.setKind(ColumnDefinition.Kind.OUTPUT);
            col.setTitle(getClientMessage("security-payment-view.revenue"));
            col.setStyle("bold");
            col.setColor(globalBold);
            col.setAlignment(Alignment.RIGHT);
            col.setWeight(3);
            listData.add(col);
        }
        // toArray fills the pre-sized array and returns it, giving an array of length 6.
        ColumnDefinition[] colArr = new ColumnDefinition[listData.size()];
        colArr = listData.toArray(colArr);
        return colArr;
    }

    /**
     * Turns each column into a header label: width from the weight, alignment and style copied
     * across, the title as text, and the colour only when one is set. Returns one ComponentItems
     * per column, in column order.
     */
    protected List<ComponentItems> buildColumnComponents(ColumnDefinition[] columnSpec, DataModel dataModel,
            ElementField quotationType) {
        List<ComponentItems> result = new ArrayList<>();
        for (ColumnDefinition item : columnSpec) {
            TextLabelComponent textLabelComp = new TextLabelComponent();
            textLabelComp.setWidth(item.getWeight());
            textLabelComp.setAlignment(item.getAlignment());
            textLabelComp.setStyle(item.getStyle());
            textLabelComp.getLabel().setText(item.getTitle());
            // Without this check a column with no colour keeps the label's default foreground.
            if (item.getColor() != null) {
                textLabelComp.getLabel().setForeground(item.getColor());
            }
            textLabelComp.build();

            ComponentItems toAdd = new ComponentItems(textLabelComp);
            // Matched by path suffix, so any column whose path ends in "/faceValueQuantity" gets
            // an EnumerationTextItem bound to the quotation type attribute. That lets the header
            // show the quotation type's enumeration text in place of the missing title.
            if (StringUtils.endsWith(item.getPath(), "/faceValueQuantity")) {

                // Render according to enumerations.
                String attXpath = quotationType.getXpath();

                Attribute attribute = (Attribute) resolveExpression(attXpath);
                // Scope id and scope are both null here, unlike the repeating element, which uses
                // the subview's scope.
                DataModel elemDataModel = editorContext.rewriteScopeId(dataModel, null,
                        attXpath, null);

                EnumerationTextItem enumLocalItem = new EnumerationTextItem(resolveDomain(elemDataModel), attribute,
                        textLabelComp, editorContext.getMessageSource(), quotationType.getEnumeration(), null);

                toAdd.getItems().add(enumLocalItem);
            }
            result.add(toAdd);
        }
        return result;
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    // //////// TRANSACTION ////////
    // ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates the detailed transaction view.
     */
    public ComponentItems createSecurityTransactionSubview(List<ComponentItems> innerSolvedForms, Document node,
            ContentBundle subviewDoc, final DataModel dataModel, final String scopeId) {

        // Search for the sub elements of the subview
        ElementNode transaction = null;
        ElementField quotationType = null;
        ElementField taxPeriodStart = null;
        ElementField taxPeriodEnd = null;

        ElementField faceValueQuantity = null;
        ElementField faceValueQuantityPeriodEnd = null;
        ElementField taxValueEndOfYear = null;
        ElementField grossRevenue = null;

        // Only the first node named "transaction" is used.
        for (ElementNode elementNode : subviewDoc.getNotes()) {
            if ("transaction".equalsIgnoreCase(elementNode.getName())) {
                transaction = elementNode;
                break;
            }
        }
        // There is no break in this loop, so if a field name appears twice the last one wins.
        for (ElementField elementField : subviewDoc.getEntries()) {
            if ("quotationType".equalsIgnoreCase(elementField.getName())) {
                quotationType = elementField;
            } else if ("taxPeriodStart".equalsIgnoreCase(elementField.getName())) {
                taxPeriodStart = elementField;

            } else if ("taxPeriodEnd".equalsIgnoreCase(elementField.getName())) {
                taxPeriodEnd = elementField;

            } else if ("faceValueQuantity".equalsIgnoreCase(elementField.getName())) {
                faceValueQuantity = elementField;

            } else if ("faceValueQuantityPeriodEnd".equalsIgnoreCase(elementField.getName())) {
                faceValueQuantityPeriodEnd = elementField;

            } else if ("taxValueEndOfYear".equalsIgnoreCase(elementField.getName())) {
                taxValueEndOfYear = elementField;

            } else if ("grossRevenue".equalsIgnoreCase(elementField.getName())) {
                grossRevenue = elementField;

            }
        }

        // Check, if all relevant elements are present
        if ((transaction == null) || (quotationType == null) || (taxPeriodStart == null) || (taxPeriodEnd == null)
                || (faceValueQuantity == null) || (faceValueQuantityPeriodEnd == null) || (taxValueEndOfYear == null)
                || (grossRevenue == null)) {
            // All eight elements (the transaction node and seven fields) are required; missing any
            // one gives an empty subview.
            logger.info("Subview 'security-transaction' is rendered empty.");
            return createEmptySubview(node, dataModel, scopeId);
        }

        // The panel is built read-only, with labels from the client message scope and a title from
        // the framework's last-year-value text.
        StockQuantityPanel transTargetComp = new StockQuantityPanel();
        transTargetComp.setEditable(false);
        transTargetComp.setAddButtonText(getClientMessage("security-transaction-view.add_transaction"));
        transTargetComp.setStartDescription(getClientMessage("security-transaction-view.openingBalance"));
        transTargetComp.setEndDescription(getClientMessage("security-transaction-view.closingBalance"));
        transTargetComp.setTaxValueDescription(getClientMessage("security-transaction-view.taxValue"));
        transTargetComp.setRevenueDescription(getClientMessage("security-transaction-view..taxable_revenue"));
        String lastYearLabel = getFrameworkMessage("InputWidget.LastYearValue.text");
        transTargetComp.setTitle(lastYearLabel);

        /**************************
         * Fill 'faceValueQuantity' together with its last year value
         */
        final LastYearField lastYearField = createValueField(dataModel, faceValueQuantity,
                transTargetComp.getStartQuantityField(), transTargetComp);

        // The opening quantity field is bound through a LastYearField; when it loses focus, this
        // handler writes the field's current value back to the same attribute and scoped data
        // model.
        SelectableOption updateAction = new SelectableOption("UPDATE_VALUE", null) {
            @Override
            public void execute() {

                // The value is read inside the task, so it is whatever the field holds when the
                // executor runs it, not when focus was lost.
                taskExecutor.execute(() -> {

                    Attribute attribute = lastYearField.getAttribute();
                    DataModel dataModel = lastYearField.getValueRef().getDataModel();
                    FieldValueUpdate fieldUpdate = new FieldValueUpdate(attribute,
                            dataModel, transTargetComp.getStartQuantityField().getValue());
                    requestExecutor.executeRequests(List.of(fieldUpdate));

                });
            }
        };
        transTargetComp.setFocusLostListener(updateAction);

        /**************************
         * Display all transactions
         */
        final String remoteXpath = transaction.getXpath();
        // The cast requires the transaction path to resolve to an ExpressionElement; the NEW_ITEM
        // handler later casts the same expression to DerivedExpression.
        final ExpressionElement transactionExp = (ExpressionElement) (resolveExpression(remoteXpath));
        // The transaction node's own xpath and scope are used, so both the list binding and the
        // insert request target this scope's transaction list.
        final DataModel elemDataModel = editorContext.rewriteScopeId(dataModel, scopeId,
                transaction.getXpath(), transaction.getScope());
        final ElementField quotationTypeFinal = quotationType;
        // Binds the transaction list to the panel and is given the quotation type field and this
        // renderer as extra arguments.
        TransactionElement transactionRepl = new TransactionElement(resolveDomain(elemDataModel),
                transactionExp, transTargetComp, transaction, quotationTypeFinal, transaction.getName(), this);

        // Add button: builds an insert-new operation for the transaction expression in the scoped
        // model and submits it as a one-element request list.
        SelectableOption action = new SelectableOption("NEW_ITEM", "") {
            @Override
            public void execute() {
                taskExecutor.execute(() -> {
                    ElementScopeOperation addTransRequest = ElementScopeOperation.insertNew(
                            (DerivedExpression) transactionRepl.getExpression(), elemDataModel);
                    requestExecutor.executeRequests(Arrays.asList(new PageRequest[] { addTransRequest }));

                });
            }
        };
        transTargetComp.setAddNewListener(action);

        // Item order: the transaction list, start date, quotation type, opening quantity, end
        // date, closing quantity, tax value and revenue.
        ComponentItems thisResult = new ComponentItems(transTargetComp);
        thisResult.getItems().add(transactionRepl);

        /*************************
         * taxPeriodStart
         */
        thisResult.getItems().add(createTextField(dataModel, taxPeriodStart, transTargetComp.getStartDateLabel(), null));

        /*************************
         * quotationType
         */
        thisResult.getItems().add(createComponentField(dataModel, quotationType, transTargetComp.getQuotationTypeLabel()));

        /*************************
         * faceValueQuantity
         */
        thisResult.getItems().add(lastYearField);

        /*************************
         * taxPeriodEnd
         */
        thisResult.getItems().add(createTextField(dataModel, taxPeriodEnd, transTargetComp.getEndDateLabel(), null));
        /**************************
         * faceValueQuantityPeriodEnd
         */
        {
            // The closing quantity uses a format with three decimals, while tax value and revenue
            // below use a CHF prefix with two decimals; start and end dates pass a null format.
            thisResult.getItems().add(createTextField(dataModel, faceValueQuantityPeriodEnd,
                    transTargetComp.getEndQuantityLabel(), "{0:0,0.000}"));
        }
        /**************************
         * taxValueEndOfYear
         */
        thisResult.getItems().add(createTextField(dataModel, taxValueEndOfYear, transTargetComp.getTaxValueLabel(), "CHF {0:0,0.00}|"));

        /**************************
         * grossRevenue
         */
        thisResult.getItems().add(createTextField(dataModel, grossRevenue, transTargetComp.getRevenueLabel(), "CHF {0:0,0.00}|"));

        return thisResult;
    }

    /**
     * Resolves the attribute and gives the target a DecimalEntity in one of two ways: the
     * attribute itself, or, for an EntitySelector, the entity it selects in the scoped domain. Any
     * other attribute type leaves the target's entity unset. update() runs in every case, and the
     * returned LastYearField carries the setter, which evaluated rows pass as null.
     */
    private LastYearField createValueField(DataModel dataModel, ElementField elementField,
            ImportComponent targetComp, LastYearSetter setter) {

        String attXpath = elementField.getXpath();
        Attribute attribute = (Attribute) resolveExpression(attXpath);
        DataModel elemDataModel = editorContext.rewriteScopeId(dataModel, null,
                attXpath, null);

        if (attribute instanceof DecimalEntity) {
            DecimalEntity decimalEntity = (DecimalEntity) attribute;

            targetComp.setEntity(decimalEntity);

        } else if (attribute instanceof EntitySelector) {

            EntitySelector entitySelector = (EntitySelector) attribute;
            SelectedEntity extracted = entitySelector.select(resolveDomain(elemDataModel));

            // Widening to Object first makes the instanceof test and cast legal whatever the
            // static relation between SelectedEntity and DecimalEntity; a non-decimal selection is
            // skipped.
            if ((Object) extracted instanceof DecimalEntity) {
                targetComp.setEntity((DecimalEntity) (Object) extracted);
            }
        }

        targetComp.update();

        LastYearField lastField = new LastYearField(resolveDomain(elemDataModel), attribute, targetComp, setter,
                elementField.getName());
        return lastField;
    }

    /**
     * Builds a SelectItem for a field; when the attribute's constraints are a YearConstraint, the
     * target is first pinned to the fixed year computed from the scoped domain.
     */
    private SelectItem createEntityField(DataModel dataModel, ElementField elementField, ComponentStatement targetComp) {

        String attXpath = elementField.getXpath();
        Attribute attribute = (Attribute) resolveExpression(attXpath);
        DataModel elemDataModel = editorContext.rewriteScopeId(dataModel, null,
                attXpath, null);

        // getConstraints() is called directly, so the path must resolve to a non-null Attribute.
        if (attribute.getConstraints() instanceof YearConstraint) {
            YearConstraint yearSelector = (YearConstraint) attribute.getConstraints();
            targetComp.setFixedYear(yearSelector.getFixedYear(resolveDomain(elemDataModel)));
            targetComp.update();
        }

        SelectItem result = new SelectItem(resolveDomain(elemDataModel), attribute, targetComp, elementField.getName());
        return result;
    }

    /**
     * Wraps a read-only value in a FormattedField using the shared formatter and message source; a
     * null format is passed through as-is.
     */
    private ComponentItem createTextField(DataModel dataModel, ElementField elementField,
            JComponent targetComp, String format) {

        String attXpath = elementField.getXpath();
        Attribute attribute = (Attribute) resolveExpression(attXpath);
        DataModel elemDataModel = editorContext.rewriteScopeId(dataModel, null,
                attXpath, null);

        FormattedField toAdd = new FormattedField(resolveDomain(elemDataModel), attribute, targetComp, bindingContext,
                format, editorContext.getMessageSource(), elementField.getName());
        return toAdd;
    }

    /**
     * Binds a field's enumeration to a label so the stored code is shown as its enumeration text.
     */
    private EnumerationTextItem createComponentField(DataModel dataModel, ElementField elementField,
            JComponent targetComp) {

        String attXpath = elementField.getXpath();
        Attribute attribute = (Attribute) resolveExpression(attXpath);
        DataModel elemDataModel = editorContext.rewriteScopeId(dataModel, null,
                attXpath, null);

        EnumerationTextItem enumLocalItem = new EnumerationTextItem(resolveDomain(elemDataModel), attribute,
                targetComp, editorContext.getMessageSource(), elementField.getEnumeration(), elementField.getName());
        return enumLocalItem;
    }

    /**
     * Client-scope messages hold the labels of this section; getFrameworkMessage reads shared
     * framework texts such as the last-year caption.
     */
    private final String getClientMessage(String key, Object... args) {
        return messageResourceService.getMessage(MessageScope.Client, key, args);
    }
    private String getFrameworkMessage(String key, Object... args) {
        return messageResourceService.getMessage(MessageScope.Framework, key, args);
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    // //////// EVALUATED ////////
    // ///////////////////////////////////////////////////////////////////////////////////

    public List<ComponentItems> createEvaluatedSubviews(String scopeId, DataModel dataModel, ElementNode node,
            ElementField quotationType) {

        // Builds one evaluated row per element scope that editorContext lists for scopeId under
        // dataModel; with no scopes the result is an empty list.
        List<ComponentItems> result = new ArrayList<>();

        List<DataModel> items = editorContext.listElementScopes(scopeId, dataModel);
        for (DataModel dataModelItem : items) {

            ComponentItems newRow = createEvaluatedRow(dataModelItem, scopeId, dataModel, node, quotationType);
            result.add(newRow);
        }

        return result;
    }

    private ComponentItems createEvaluatedRow(DataModel dataModel, String scopeId, DataModel _context,
            ElementNode node, ElementField quotationType) {

        // The node's fields are read by position: index 0 is bound to the date field and index 1
        // to the quantity, so the node needs at least two fields or get() throws
        // IndexOutOfBoundsException.
        final ElementField transactionType = node.getFields().get(0);
        final ElementField evaluatedQuantityField = node.getFields().get(1);

        /* **** Phase 1. Create all required form elements. **** */
        TransactionRowPanel conp = new TransactionRowPanel();

        conp.setDescription(getClientMessage("security-evaluated-view.transaction"));
        conp.setDate(getClientMessage("security-evaluated-view.date"));

        // scopeId doubles as the domain path of the repeating element; its expression is kept for
        // the delete request below.
        final ExpressionElement elementExpression = (ExpressionElement) (resolveExpression(scopeId));

        final SelectItem transaction = createEntityField(dataModel, transactionType, conp.getDateField());

        // Date edit handler: writes the date field's value, read when the task runs, to the
        // attribute and data model held by the SelectItem.
        SelectableOption action1 = new SelectableOption("UPDATE_DATE", null) {
            @Override
            public void execute() {

                taskExecutor.execute(() -> {

                    Attribute attribute = transaction.getAttribute();
                    DataModel dataModel = transaction.getValueRef().getDataModel();
                    FieldValueUpdate fieldUpdate = new FieldValueUpdate(attribute,
                            dataModel, conp.getDateField().getValue());
                    requestExecutor.executeRequests(List.of(fieldUpdate));

                });

            }
        };

        conp.setDateHandler(action1);

        /*
         * Evaluated quantity
         */
        final LastYearField quantity = createValueField(dataModel, evaluatedQuantityField, conp.getQuantityField(), null);

        SelectableOption subscribe2 = new SelectableOption("UPDATE_QUANTITY", null) {

            @Override
            public void execute() {

                taskExecutor.execute(() -> {

                    Attribute attribute = quantity.getAttribute();
                    DataModel dataModel = quantity.getValueRef().getDataModel();
                    FieldValueUpdate fieldUpdate = new FieldValueUpdate(attribute,
                            dataModel, conp.getQuantityField().getValue());
                    requestExecutor.executeRequests(List.of(fieldUpdate));

                });

            }
        };

        conp.setQuantityHandler(subscribe2);

        final DataModel _contextFinal = _context;
        final DataModel dataModelFinal = dataModel;
        // Delete removes this row: the operation gets the repeating expression, the parent context
        // (_context) and this row's own data model.
        SelectableOption deleteAction = new SelectableOption("DELETE_ITEM", getClientMessage("commons-controls.delete")) {
            @Override
            public void execute() {

                taskExecutor.execute(() -> {

                    ElementScopeOperation deleteRequest = ElementScopeOperation.delete(
                            (DerivedExpression) elementExpression, _contextFinal, dataModelFinal);
                    requestExecutor.executeRequests(List.of(deleteRequest));

                });

            }
        };
        conp.setDeleteHandler(deleteAction);

        // The quotation type of each row is shown through the shared formatter, with a fallback
        // pattern that puts the placeholder on one line and "(+/-)" on the next.
        EnumerationTextItem enumLocalItem = createComponentField(dataModel, quotationType,
                conp.getQuotationTypeField());
        enumLocalItem.setFormatter(bindingContext);
        enumLocalItem.setFallbackValue("{0}\n(+/-)");

        // The row panel plus its three bindings: date, quantity and quotation type.
        final ComponentItems thisResult = new ComponentItems(conp);
        thisResult.getItems().add(transaction);
        thisResult.getItems().add(quantity);

        thisResult.getItems().add(enumLocalItem);
        return thisResult;

    }

    // ///////////////////////////////////////////////////////////////////////////////////
    // //////// REEVALUATE ////////
    // ///////////////////////////////////////////////////////////////////////////////////

    public ComponentItems createReevaluateSubview(List<ComponentItems> innerSolvedForms, Document node,
            ContentBundle subviewDoc, final DataModel dataModel, final String scopeId) {

        // Each name is matched with else-if and no break, so a repeated name leaves the last
        // match.
        ElementField oldestTimestampField = null;
        ElementField currentTimestampField = null;
        ElementField taxYearField = null;

        for (ElementField elementField : subviewDoc.getEntries()) {
            if ("oldestKlTimestamp".equalsIgnoreCase(elementField.getName())) {
                oldestTimestampField = elementField;
            } else if ("currentKlTimestamp".equalsIgnoreCase(elementField.getName())) {
                currentTimestampField = elementField;
            } else if ("taxYear".equalsIgnoreCase(elementField.getName())) {
                taxYearField = elementField;
            }
        }

        // Check, if all relevant elements are present
        if ((oldestTimestampField == null) || (currentTimestampField == null) || (taxYearField == null)) {
            logger.info("Subview 'securities-reevaluate' is rendered empty.");
            return createEmptySubview(node, dataModel, scopeId);
        }

        ReevaluateButtonPanel reevaluateComp = new ReevaluateButtonPanel();
        {
            reevaluateComp.setText(getClientMessage("securities-reevaluate.reevaluate-button-text"));
        }
        // The button starts disabled; this method never enables it and hands the panel to the
        // ReevaluateField.
        reevaluateComp.setButtonEnabled(false);

        final String oldestXpath = oldestTimestampField.getXpath();

        final Attribute attribute = (Attribute) editorContext.findExpression(currentTimestampField.getXpath());

        Number taxYear;
        {
            // The tax year is read from the unscoped model and must be a non-null Number, as
            // intValue() is called on it without a check.
            taxYear = (Number) editorContext.getValue(taxYearField.getXpath(), dataModel);
        }
        // With no list for that year there is nothing to reevaluate against, so the subview is
        // empty.
        Kursliste klv2 = kurslisteV2Provider.getKursliste(taxYear.intValue());
        if (klv2 == null) {
            logger.info("Subview 'securities-reevaluate' is rendered empty.");
            return createEmptySubview(node, dataModel, scopeId);
        }
        LocalDateTime currentTimestamp;
        {
            currentTimestamp = klv2.getTimestamp();
        }
        final String currentTime;
        {
            // LocalDateTime.toString gives ISO-8601 text, the same form LocalDateTime.parse reads
            // in getOldestTimestamp.
            currentTime = currentTimestamp.toString();
        }

        final DataModel elemDataModel = editorContext.rewriteScopeId(dataModel, scopeId,
                currentTimestampField.getXpath(), currentTimestampField.getScope());

        // The field is named after ReevaluateField's canonical class name, not after a form
        // element.
        final String label = ReevaluateField.class.getCanonicalName();
        // The current timestamp is fixed when the subview is built, but the oldest timestamp is
        // read afresh from the unscoped model on each call. A blank value gives null; a non-blank
        // value that is not ISO local date-time makes parse throw DateTimeParseException.
        final ReevaluateField timestamps = new ReevaluateField(resolveDomain(elemDataModel), attribute,
                reevaluateComp, currentTimestamp, label) {

            @Override
            protected LocalDateTime getOldestTimestamp() {
                String oldestTimestamp = (String) editorContext.getValue(oldestXpath, dataModel);
                if (StringUtils.isNotBlank(oldestTimestamp)) {
                    return LocalDateTime.parse(oldestTimestamp);
                }
                return null;
            }
        };

        /**************************
         * REEVALUATE
         */
        SelectableOption reevaluateAction = new SelectableOption("SECURITIES-REEVALUATE", "") {
            @Override
            public void execute() {
                // Clicking writes the list timestamp captured at build time into the
                // current-timestamp attribute of the scoped model, so a list reloaded later is not
                // seen until the subview is rebuilt.
                taskExecutor.execute(() -> {
                    FieldValueUpdate fieldUpdate = new FieldValueUpdate(attribute,
                            elemDataModel, currentTime);

                    requestExecutor.executeRequests(Collections.singletonList(fieldUpdate));

                });
            }
        };
        reevaluateComp.setListener(reevaluateAction);

        ComponentItems thisResult = new ComponentItems(reevaluateComp);
        thisResult.getItems().add(timestamps);

        return thisResult;
    }

    // ///////////////////////////////////////////////////////////////////////////////////
    // //////// SEARCH ////////
    // ///////////////////////////////////////////////////////////////////////////////////

    public ComponentItems createDetailSearchSubview(List<ComponentItems> innerSolvedForms, Document node,
            ContentBundle subviewDoc, final DataModel _context, final String scopeId) {

        // Search for the sub elements of the subview
        ElementField taxYearField = null;

        // No break, so the last "taxYear" entry wins.
        for (ElementField elementField : subviewDoc.getEntries()) {
            if ("taxYear".equalsIgnoreCase(elementField.getName())) {
                taxYearField = elementField;
            }
        }

        // Check, if all relevant elements are present
        if (taxYearField == null) {
            logger.info("Subview 'security-detail-search' is rendered empty.");
            return createEmptySubview(node, _context, scopeId);
        }

        {
            Number taxYear = (Number) editorContext.getValue(taxYearField.getXpath(), _context);

            // Unlike the reevaluate subview, a missing list for the year does not empty this
            // subview; the button is shown but disabled.
            Kursliste klv2 = kurslisteV2Provider.getKursliste(taxYear.intValue());

            ReevaluateButtonPanel subviewSearchBtn = new ReevaluateButtonPanel();
            {
                subviewSearchBtn.setText(getClientMessage("security-search-detail.button"));
            }
            final boolean isKursAvailable = (klv2 != null);
            subviewSearchBtn.setButtonEnabled(isKursAvailable);
            // The node's own xpath and scope are applied, and the resulting model is what the
            // navigation request carries.
            final DataModel elemDataModel = editorContext.rewriteScopeId(_context, scopeId,
                    node.getXpath(), node.getScope());
            // The target comes from the node's "navigate-to" attribute; it is passed unchanged to
            // SearchItemRequest, including when it is absent.
            String targetSyntax = (String) node.getAttributes().get("navigate-to");

            final String targetSyntaxFinal = targetSyntax;
            SelectableOption action = new SelectableOption("NAVIGATE-TO", "") {

                @Override
                public void execute() {
                    taskExecutor.execute(() -> {
                        DataModel globalDataModel = elemDataModel;

                        PageRequest pageRequest = new SearchItemRequest(targetSyntaxFinal, globalDataModel);
                        requestExecutor.executeRequests(Arrays.asList(pageRequest));
                    });
                }
            };
            subviewSearchBtn.setListener(action);

            ComponentItems thisResult = new ComponentItems(subviewSearchBtn);
            return thisResult;
        }

    }

    public ComponentItems createSearchSubview(List<ComponentItems> innerSolvedForms, Document node,
            ContentBundle subviewDoc, final DataModel dataModel, final String scopeId) {

        // Search for the sub elements of the subview
        ElementField securitiesNumberField = null;
        ElementField taxYearField = null;

        // Two independent ifs without break: the last entry of each name wins.
        for (ElementField elementField : subviewDoc.getEntries()) {
            if ("securitiesNumber".equalsIgnoreCase(elementField.getName())) {
                securitiesNumberField = elementField;
            }
            if ("taxYear".equalsIgnoreCase(elementField.getName())) {
                taxYearField = elementField;
            }
        }

        // Check, if all relevant elements are present
        if ((securitiesNumberField == null) || (taxYearField == null)) {
            logger.info("Subview 'security-search-V2' is rendered empty.");
            return createEmptySubview(node, dataModel, scopeId);
        }

        // The tax year is read once at build time; every later search from this panel uses that
        // year.
        final Number taxYear = (Number) editorContext.getValue(taxYearField.getXpath(), dataModel);

        // The field's reference is what the RefreshRequest names after a selection is stored.
        final String p_securitiesNumberRef = securitiesNumberField.getReference();
        final Attribute attribute = (Attribute) editorContext.findExpression(securitiesNumberField.getXpath());
        final DataModel dataModelFinal = editorContext.rewriteScopeId(dataModel, scopeId,
                securitiesNumberField.getXpath(), securitiesNumberField.getScope());

        /* **** Phase 1. Create all required form elements. **** */
        SearchResultsPanel conp = new SearchResultsPanel();
        conp.setSearchText(getClientMessage("security-search-view.search_title"));
        conp.setFilterText(getClientMessage("security-search-view.filter_title"));
        conp.setNameLabelText(getClientMessage("security-search-view.result_col_title"));
        conp.setValorNumberText(getClientMessage("security-search-view.result_col_valorNr"));
        conp.setTypeText(getClientMessage("security-search-view.result_col_instrumentType"));
        conp.setDomicileText(getClientMessage("security-search-view.result_col_domicile"));
        conp.setCurrencyText(getClientMessage("security-search-view.result_col_currency"));
        conp.setResultEmptyText(getClientMessage("security-search-view.empty_search_result"));
        // This one text comes from resourceProvider, with SearchResultsPanel.MAX_ROWS filled in as
        // its argument, rather than from the client message scope.
        String searchLimitWarning = resourceProvider.getMessage("security-search-view.too_large_search_result",
                new Object[] { SearchResultsPanel.MAX_ROWS });
        conp.setResultTooLargeText(searchLimitWarning);

        // The same CheckableItem objects go to the panel and to toSearchFilter; the ArrayList copy
        // shares them, so whatever checked state they hold is what the search reads.
        final List<CheckableItem> instrumentTypes = createInstrumentTypeOptions();
        conp.setFilterItems(new ArrayList<FilterItem>(instrumentTypes));

        // Search handler: reads the search text and the checked filters when the task runs and
        // sends a SecuritiesSubviewRequest with the year, text, filter and panel.
        SelectableOption searchAction = new SelectableOption("SEARCH", "") {
            @Override
            public void execute() {
                taskExecutor.execute(() -> {

                    String searchString = conp.getSearchText();
                    SearchFilter searchFilter = toSearchFilter(instrumentTypes);

                    PageRequest pageRequest = new SecuritiesSubviewRequest(
                            taxYear.intValue(), searchString, searchFilter, conp);
                    requestExecutor.executeRequests(Arrays.asList(pageRequest));

                });
            }
        };

        conp.setSearchHandler(searchAction);

        // Selection handler: getData() holds the chosen value. It is stored in the securities
        // number attribute, then a refresh of the field's reference is requested, both in one list
        // with the update first.
        ValueOption updateAction = new ValueOption("UPDATE_VALUE", null) {
            @Override
            public void execute() {
                taskExecutor.execute(() -> {

                    // the value comes from the command itself
                    FieldValueUpdate fieldUpdate = new FieldValueUpdate(attribute, dataModelFinal,
                            getData());

                    RefreshRequest refreshRequest = new RefreshRequest(p_securitiesNumberRef, dataModelFinal);
                    requestExecutor.executeRequests(List.of(fieldUpdate, refreshRequest));
                });
            }
        };

        conp.setSelectionHandler(updateAction);

        ComponentItems thisResult = new ComponentItems(conp);
        return thisResult;
    }

    /**
     * Starts from a new SearchFilter and sets one flag per checked option. Example: with SHARE and
     * FUND checked, only setShares and setFunds are called; with nothing checked, no setter runs.
     * getValue() must return an InstrumentType, as it does for the items built by
     * createInstrumentTypeOptions.
     */
    protected SearchFilter toSearchFilter(List<CheckableItem> instrumentTypes) {
        SearchFilter searchFilter;
        {
            searchFilter = new SearchFilter();
            for (CheckableItem iOpt : instrumentTypes) {
                if (iOpt.isChecked()) {
                    switch ((InstrumentType) iOpt.getValue()) {
                        case SHARE:
                            searchFilter.setShares(true);
                            break;
                        case BOND:
                            searchFilter.setBonds(true);
                            break;
                        case FUND:
                            searchFilter.setFunds(true);
                            break;
                        case DERIVATIVE:
                            searchFilter.setDerivatives(true);
                            break;
                    }
                }
            }
        }
        return searchFilter;
    }

    /**
     * Four options, one per InstrumentType, each labelled from the client scope and all checked at
     * the start, so a first search covers every type.
     */
    private List<CheckableItem> createInstrumentTypeOptions() {
        List<CheckableItem> instrumentTypes = new ArrayList<>();
        instrumentTypes.add(new CheckableItem(InstrumentType.SHARE,
                getClientMessage("security-search-view.instrumentType_SHARE")));
        instrumentTypes.add(new CheckableItem(InstrumentType.BOND,
                getClientMessage("security-search-view.instrumentType_BOND")));
        instrumentTypes.add(new CheckableItem(InstrumentType.FUND,
                getClientMessage("security-search-view.instrumentType_FUND")));
        instrumentTypes.add(new CheckableItem(InstrumentType.DERIVATIVE,
                getClientMessage("security-search-view.instrumentType_DEVT")));

        for (CheckableItem instrumentType : instrumentTypes) {
            instrumentType.setChecked(true);
        }
        return instrumentTypes;
    }

    /**
     * Returns an empty list for a blank query or a filter with no type set, and otherwise tries
     * three lookups in order, moving on only while the result is null or empty. Example:
     * "ab1234567890" is 12 alphanumeric characters and is looked up as ISIN "AB1234567890"; it is
     * not all digits, so on a miss it goes straight to free text. " 12345 " is trimmed to "12345",
     * is too short for ISIN, and is tried as a valor number first.
     */
    static List<SecuritySearchResult> searchSecurities(Kursliste klv2, String searchString,
            SearchFilter searchFilter) throws Exception {
        searchString = StringUtils.trimToNull(searchString);
        if (searchString == null || !hasInstrumentFilter(searchFilter)) {
            return List.of();
        }

        List<SecuritySearchResult> searchResults = null;

        // search by ISIN
        if (searchString.length() == 12 && StringUtils.isAlphanumeric(searchString)) {
            // Upper-casing lets a lower-case ISIN match; the instrument filter is not applied to
            // this lookup or to the valor lookup.
            searchResults = klv2.findByIsin(searchString.toUpperCase());
        }

        // search by valor number
        if ((searchResults == null || searchResults.isEmpty()) && StringUtils.isNumeric(searchString)) {
            // A 12-digit all-numeric query reaches this step too if the ISIN lookup found nothing.
            searchResults = klv2.findByValorNumber(searchString);
        }

        // free-text search
        if (searchResults == null || searchResults.isEmpty()) {
            // Only the free-text search takes the instrument filter, and it gets the fixed value
            // 22 as its third argument.
            searchResults = klv2.search(searchString, searchFilter, 22);
        }

        return searchResults;
    }

    /**
     * Runs searchSecurities and maps each hit to a SearchResultItem for the results table. The
     * domicile column joins institute and domicile with ", " only when both are non-blank: "Inst"
     * and "XY" give "Inst, XY", domicile alone gives "XY", and both blank give "".
     */
    public static List<SearchResultItem> searchSecuritySummaries(Kursliste klv2, String searchString,
            SearchFilter searchFilter, ResourceProvider resourceProvider) throws Exception {
        List<SearchResultItem> summaries = new ArrayList<>();

        List<SecuritySearchResult> searchResults = searchSecurities(klv2, searchString, searchFilter);

        for (SecuritySearchResult sResult : searchResults) {
            StringBuilder instituteName = new StringBuilder();
            if (StringUtils.isNotBlank(sResult.getInstitute())) {
                instituteName.append(sResult.getInstitute());
            }
            if (StringUtils.isNotBlank(sResult.getDomicile())) {
                if (instituteName.length() > 0) {
                    instituteName.append(", ");
                }
                instituteName.append(sResult.getDomicile());
            }

            SearchResultItem pConvert = new SearchResultItem();
            pConvert.setTitle(sResult.getTitle());
            pConvert.setValorNumber(sResult.getValorNumber());
            pConvert.setInstrumentType(translateInstrumentType(resourceProvider, sResult.getInstrumentType()));
            pConvert.setDomicile(instituteName.toString());
            pConvert.setCurrency(sResult.getCurrency());
            summaries.add(pConvert);
        }
        return summaries;
    }

    /**
     * Blank input gives "NOT_FOUND". Otherwise it builds a key in the same family as the filter
     * labels, e.g. "SHARE" becomes "security-search-view.instrumentType_SHARE". If the provider
     * hands back the key itself (compared ignoring case), no translation exists and the raw type
     * is shown.
     */
    private static String translateInstrumentType(ResourceProvider resourceProvider, String instrumentType) {
        String result = "NOT_FOUND";
        if (StringUtils.isNotBlank(instrumentType)) {
            String key = "security-search-view.instrumentType_" + instrumentType;
            String translated = resourceProvider.getMessage(key, null);
            if (key.equalsIgnoreCase(translated)) {
                result = instrumentType;
            } else {
                result = translated;
            }
        }
        return result;
    }

    /**
     * True when at least one of the four instrument flags is set; searchSecurities returns no
     * results when this is false.
     */
    static boolean hasInstrumentFilter(SearchFilter searchFilter) {
        return searchFilter.isShares() || searchFilter.isBonds() || searchFilter.isFunds() || searchFilter.isDerivatives();
    }

    /**
     * The key is just the result's instrument type string, so hits of the same type share a key.
     */
    static String getSecurityKey(SecuritySearchResult result) {
        return result.getInstrumentType();
    }

}
