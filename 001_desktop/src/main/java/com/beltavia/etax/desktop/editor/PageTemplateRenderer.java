/*
 * Builds the UI component tree for one page from a PageTemplate and pairs each component with
 * binding items that link it to the domain model at a resolved data scope. renderPage walks the
 * template, and buildSection picks a builder for each node by type, recursing into sections and
 * row groups. Each builder returns a ComponentItems holding the component and its binding items,
 * which are merged upward into one result. User actions are SelectableOption objects that run on
 * the task executor and send PageRequests through the request dispatcher. The editor, declaration,
 * data source and dispatcher must be set before rendering, and listNodes, deferredItems and
 * rowBuckets carry state across one rendering pass.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.core.attachment.anchors.EnumModality;
import com.beltavia.core.attachments2.dto.AnchorField;
import com.beltavia.core.attachments2.dto.AnchorInstance;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.reference.DataReference;
import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.DerivedExpression;
import com.beltavia.core.domain.constraints.DateConstraints;
import com.beltavia.core.domain.constraints.ValueConstraints;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.core.domain.expression.ExpressionElement;
import com.beltavia.core.domain.impl.DecimalEntity;
import com.beltavia.core.domain.impl.EntitySelector;
import com.beltavia.core.domain.impl.SelectedEntity;
import com.beltavia.etax.desktop.api.resource.MessageResourceService;
import com.beltavia.etax.desktop.api.resource.MessageScope;
import com.beltavia.etax.desktop.api.request.AttachmentUploadRequest;
import com.beltavia.etax.desktop.api.request.ContextHelpRequest;
import com.beltavia.etax.desktop.api.request.DataReferenceRequest;
import com.beltavia.etax.desktop.api.request.DeleteAttachmentRequest;
import com.beltavia.etax.desktop.api.request.DownloadRequest;
import com.beltavia.etax.desktop.api.request.ElementScopeOperation;
import com.beltavia.etax.desktop.api.request.FieldValueUpdate;
import com.beltavia.etax.desktop.api.request.OverrideStateUpdate;
import com.beltavia.etax.desktop.api.request.PageRequest;
import com.beltavia.etax.desktop.api.request.RequestCallback;
import com.beltavia.etax.desktop.api.request.SearchItemRequest;
import com.beltavia.etax.desktop.api.request.SnapQrRequest;
import com.beltavia.etax.desktop.api.storage.AttachmentDto;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.editor.Translator;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.PageType;
import com.beltavia.etax.desktop.components.OptionGroup;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.ContextHandler;
import com.beltavia.etax.desktop.components.SectionHeader;
import com.beltavia.etax.desktop.components.icon.base.SizedIcon;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.subview.CardsComponent;
import com.beltavia.etax.desktop.components.subview.ChoiceComponent;
import com.beltavia.etax.desktop.components.subview.CollapsibleComponent;
import com.beltavia.etax.desktop.components.subview.CollapsibleFooterComponent;
import com.beltavia.etax.desktop.components.subview.ComboComponent;
import com.beltavia.etax.desktop.components.subview.DateInputComponent;
import com.beltavia.etax.desktop.components.subview.EnumComponent;
import com.beltavia.etax.desktop.components.subview.FieldGroupComponent;
import com.beltavia.etax.desktop.components.subview.FillUpComponent;
import com.beltavia.etax.desktop.components.subview.ItemRowComponent;
import com.beltavia.etax.desktop.components.subview.ListComponent;
import com.beltavia.etax.desktop.components.subview.NumericInputComponent;
import com.beltavia.etax.desktop.components.subview.OutputCellComponent;
import com.beltavia.etax.desktop.components.subview.PanelComponent;
import com.beltavia.etax.desktop.components.subview.PlainComponent;
import com.beltavia.etax.desktop.components.subview.PlainRowComponent;
import com.beltavia.etax.desktop.components.subview.RowCell;
import com.beltavia.etax.desktop.components.subview.RowContainer;
import com.beltavia.etax.desktop.components.subview.ColumnDefinition;
import com.beltavia.etax.desktop.components.subview.TableCell;
import com.beltavia.etax.desktop.components.subview.TableComponent;
import com.beltavia.etax.desktop.components.subview.TableRowComponent;
import com.beltavia.etax.desktop.components.subview.TextComponent;
import com.beltavia.etax.desktop.components.subview.TextInputComponent;
import com.beltavia.etax.desktop.components.subview.TextLabelComponent;
import com.beltavia.etax.desktop.components.subview.ThumbnailComponent;
import com.beltavia.etax.desktop.components.subview.ToggleComponent;
import com.beltavia.etax.desktop.components.widgets.AlignedTextPane;
import com.beltavia.etax.desktop.dev.RendererContext;
import com.beltavia.etax.desktop.editor.consistency.AttachmentElement;
import com.beltavia.etax.desktop.editor.consistency.ConditionalElement;
import com.beltavia.etax.desktop.editor.consistency.ContainerElement;
import com.beltavia.etax.desktop.editor.consistency.EnumField;
import com.beltavia.etax.desktop.editor.consistency.EnumerationElement;
import com.beltavia.etax.desktop.editor.consistency.EnumerationTextItem;
import com.beltavia.etax.desktop.editor.consistency.FormattedField;
import com.beltavia.etax.desktop.editor.consistency.PanelField;
import com.beltavia.etax.desktop.editor.consistency.PanelItem;
import com.beltavia.etax.desktop.editor.consistency.GroupElement;
import com.beltavia.etax.desktop.editor.consistency.SelectItem;
import com.beltavia.etax.desktop.editor.consistency.MaxLengthField;
import com.beltavia.etax.desktop.editor.consistency.ValueItem;
import com.beltavia.etax.desktop.editor.consistency.ToggleItem;
import com.beltavia.taxcloud.declaration.AmountField;
import com.beltavia.taxcloud.declaration.AttachmentAnchor;
import com.beltavia.taxcloud.declaration.CheckField;
import com.beltavia.taxcloud.declaration.CloudItem;
import com.beltavia.taxcloud.declaration.Container;
import com.beltavia.taxcloud.declaration.DateField;
import com.beltavia.taxcloud.declaration.DeclarationNode;
import com.beltavia.taxcloud.declaration.Document;
import com.beltavia.taxcloud.declaration.Entry;
import com.beltavia.taxcloud.declaration.EnumerationField;
import com.beltavia.taxcloud.declaration.Extra;
import com.beltavia.taxcloud.declaration.InputField;
import com.beltavia.taxcloud.declaration.Mark;
import com.beltavia.taxcloud.declaration.MultiChoiceField;
import com.beltavia.taxcloud.declaration.Note;
import com.beltavia.taxcloud.declaration.PageTemplate;
import com.beltavia.taxcloud.declaration.RowGroup;
import com.beltavia.taxcloud.declaration.Section;
import com.beltavia.taxcloud.declaration.SelectField;
import com.beltavia.taxcloud.declaration.SlotGroup;
import com.beltavia.taxcloud.declaration.TableField;
import com.beltavia.taxcloud.declaration.TextField;

import java.awt.Color;
import java.awt.EventQueue;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Component;

/**
 * Renders a page automatically from its template defining groups and elements.
 */
@Component
@Scope("prototype")
public class PageTemplateRenderer implements RendererContext, SubviewFactory {
    private static final Logger LOG = LoggerFactory.getLogger(PageTemplateRenderer.class.getName());
    /**
     * Name of the table whose add button is hidden; buildTable compares it to the table name
     * ignoring case. It comes from the property taxStatement.objectList.id and falls back to the
     * literal default after the colon when the property is absent.
     */
    @Value("${taxStatement.objectList.id:taxstatement-objectlist}")
    private String taxStatementObjectListId;
    @Autowired
    private Translator translator;
    @Autowired
    private MessageResourceService messageResourceService;
    @Autowired
    private BeanFactory beanFactory;
    /**
     * Executor that runs every user action built here (value updates, resets, add, move, delete,
     * help), so request dispatching does not run inside the UI callback itself. It is also exposed
     * to helpers through getTaskExecutor.
     */
    @Autowired()
    @Qualifier("controller")
    protected TaskExecutor taskExecutor;
    /**
     * Delegate that renders Document nodes. refreshSubviews copies this renderer's editor,
     * declaration, dispatcher, data source and current page into it, so that call must come before
     * renderPage reaches a Document node.
     */
    @Autowired
    private SubViewRenderer subviewRenderer;
    /**
     * Editor for the declaration's domain model. Nearly every builder uses it to find expressions
     * by domain path, to rewrite scopes and to resolve data contexts, so it must be set before
     * renderPage.
     */
    private DomainModelEditor documentModel;
    private TaxDeclarationDto declaration;
    /**
     * Formatter passed to FormattedField and EnumField bindings and to the subview renderer as its
     * consistency context.
     */
    private PlaceholderFormatter dataSource;
    private Color highlightColor;
    /**
     * Receives every PageRequest built by the actions on this page; the actions only read this
     * field when they run, so it must be set before the user interacts.
     */
    private RequestCallback requestDispatcher;
    private boolean readOnly;
    private PageType displayMode;
    /**
     * Sections that buildChildren accepted through hasContent; buildSection renders these as
     * panels and every other section as a field group. The list is filled at the start of
     * renderPage and is not cleared there.
     */
    private List<Section> listNodes = new ArrayList<>();
    /**
     * Tables grouped by their non-blank group key. renderPage clears the map before building,
     * registerItem fills it while tables are built, and finishTableGroup merges each group once
     * the whole page is built.
     */
    private Map<String, List<TableComponent>> deferredItems = new HashMap<>();
    /**
     * Collects Entry, Note, Extra and Mark nodes, which yield no component of their own, and is
     * handed to the subview renderer with each Document node.
     */
    private ContentBundle rowBuckets = new ContentBundle();
    /**
     * Page value forwarded to the subview renderer as its view listener in refreshSubviews.
     */
    private NamedValue currentPage;
    @Autowired
    private AttachmentHelper attachmentHelper;

    @Override
    public DomainModelEditor getEditor() {
        return documentModel;
    }

    public void setDocumentModel(DomainModelEditor documentModel) {
        this.documentModel = documentModel;
    }

    public void setDeclaration(TaxDeclarationDto declaration) {
        this.declaration = declaration;
    }

    public void setDataSource(PlaceholderFormatter dataSource) {
        this.dataSource = dataSource;
    }

    public void setHighlightColor(Color highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setDisplayMode(PageType displayMode) {
        this.displayMode = displayMode;
    }

    public NamedValue getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(NamedValue currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public RequestCallback getRequestHandler() {
        return requestDispatcher;
    }

    public void setRequestDispatcher(RequestCallback requestDispatcher) {
        this.requestDispatcher = requestDispatcher;
    }

    @Override
    public TaskExecutor getTaskExecutor() {
        return taskExecutor;
    }

    @Override
    public Translator getTranslator() {
        return translator;
    }

    /**
     * Pushes this renderer's current state into the subview renderer and passes itself as the
     * statement context. Call it after the setters and before renderPage, because buildSubview
     * relies on the delegate already holding this state.
     */
    public void refreshSubviews() {
        subviewRenderer.setDeclarationContext(documentModel);
        subviewRenderer.setTaxDeclaration(declaration);
        subviewRenderer.setRequestExecutor(requestDispatcher);
        subviewRenderer.setConsistencyContext(dataSource);
        subviewRenderer.setViewListener(currentPage);
        subviewRenderer.refreshAttachments();
        subviewRenderer.setStatementContext(this);
    }

    /**
     * Gives the attachment helper the current editor and declaration; findAnchorInstance,
     * findInactiveField and findAttachment calls made later through the helper depend on this
     * context.
     */
    public void refreshAttachments() {
        attachmentHelper.setContext(documentModel, declaration);
    }

    /**
     * Entry point that returns the page's root component together with all binding items collected
     * from the whole tree. The root's own ContainerElement is first in the item list, followed by
     * the items of each top-level child in template order.
     */
    public ComponentItems renderPage(PageTemplate page, DataModel scope, String anchor) {
        // Must run before buildSection, because buildSection decides panel versus field group by
        // checking membership in listNodes.
        buildChildren(page, listNodes);
        // Clears groups from an earlier call so only tables built during this pass are merged at
        // the end.
        deferredItems.clear();
        PlainComponent pane = new PlainComponent();
        // The root is editable only when the renderer is not read-only and the display mode is not
        // ATTACHMENTS; either condition alone makes it read-only.
        if (!readOnly && !PageType.ATTACHMENTS.equals(displayMode)) {
            pane.setEditable(true);
        } else {
            pane.setEditable(false);
        }
        // Top-level nodes start with no previous siblings, and the page's row scope id is used as
        // the anchor for all scope rewrites below.
        List<ComponentItems> children = buildSection(List.of(), page, scope, page.getRowScopeId());
        List childItems = new ArrayList<>();
        for (ComponentItems child : children) {
            // Children that produced no component, such as skipped rows or collected entries, are
            // left out of the pane while their binding items are still kept below.
            if (child.getComponent() != null) {
                childItems.add(child.getComponent());
            }
        }
        pane.setChildren(childItems);
        DataModel entityScope = scope;
        // When the page names a domain path, the root binding uses the rewritten scope; otherwise
        // it works on the scope passed in.
        if (StringUtils.isNotBlank(page.getDomainPath())) {
            //rewrite scope, use domain path as element scope
            entityScope = documentModel.rewriteScopeId(scope, anchor, page.getDomainPath(), page.getScopeId());
        }
        // Binds the root pane to the page's domain expression. The cast assumes the expression
        // found for the page path is an ExpressionElement.
        ContainerElement itemsHolder = new ContainerElement(resolveContext(entityScope), (ExpressionElement) findExpression(page.getDomainPath()), pane, null, this);

        ComponentItems pageItems = new ComponentItems(pane);
        pageItems.getItems().add(itemsHolder);
        for (ComponentItems child : children) {
            pageItems.getItems().addAll(child.getItems());
        }

        //finish deferred structure
        if (deferredItems.size() > 0) {
            // Each group is merged only after every table on the page exists, since a table group
            // can span several sections.
            for (List<TableComponent> componentList : deferredItems.values()) {
                finishTableGroup(componentList);
            }
        }
        return pageItems;
    }

    /**
     * Recursively collects into list every Section at any depth that passes hasContent. A section
     * that fails the test is still searched, so qualifying sections nested inside it are found.
     */
    private void buildChildren(Container parent, List<Section> list) {
        for (DeclarationNode node : parent.getChildren()) {
            if (node instanceof Section && hasContent((Section) node)) {
                list.add((Section) node);
            }
            if (node instanceof Container) {
                buildChildren((Container) node, list);
            }
        }
    }

    /**
     * Decides whether a section is rendered as a panel. Collapsible and List layouts never
     * qualify; nor does any section containing a table, mark, document, entry, attachment anchor,
     * text field, or a row group holding a slot group. A remaining section qualifies if it has
     * children or non-blank header or footer text, so an empty section with a header still
     * qualifies.
     */
    private boolean hasContent(Section section) {
        if (section.getLayout() == Section.Layout.Collapsible) {
            return false;
        }
        if (section.getLayout() == Section.Layout.List) {
            return false;
        }
        for (DeclarationNode node : section.getChildren()) {
            if (node instanceof TableField || node instanceof Mark || node instanceof Document ||
                    node instanceof Entry || node instanceof AttachmentAnchor ||
                    node instanceof TextField) {
                return false;
            }
            //only plain row groups (no input)
            if (node instanceof RowGroup) {
                for (DeclarationNode rowNode : ((RowGroup) node).getChildren()) {
                    if (rowNode instanceof SlotGroup) {
                        return false;
                    }
                }
            }
        }
        //empty sections without header or footer text are filtered out
        return section.getChildren().size() > 0 || hasText(section.getHeaderItem()) || hasText(section.getFooterItem());
    }

    /**
     * Returns true when a row group has at least one child and none of them is a table, mark,
     * document, entry, attachment anchor or text field. buildRowGroup uses it to stripe rows of
     * Regular sections; an empty row returns false.
     */
    private boolean hasRowContent(RowGroup rowGroup) {
        for (DeclarationNode node : rowGroup.getChildren()) {
            if (node instanceof TableField || node instanceof Mark || node instanceof Document ||
                    node instanceof Entry || node instanceof AttachmentAnchor ||
                    node instanceof TextField) {
                return false;
            }
        }
        //empty rows are filtered out
        return rowGroup.getChildren().size() > 0;
    }

    /**
     * True only for a non-null item whose text contains a non-whitespace character.
     */
    private boolean hasText(CloudItem item) {
        return item != null && StringUtils.isNotBlank(item.getText());
    }

    /**
     * Builds one ComponentItems per node in template order, except Entry, Note, Extra and Mark,
     * which are collected into rowBuckets and add nothing. previous holds the results already
     * built by ancestors and earlier siblings; the nested builders receive it joined with this
     * level's results so far.
     */
    private List<ComponentItems> buildSection(List<ComponentItems> previous, Container parent, DataModel scope, String anchor) {
        List<ComponentItems> children = new ArrayList<>();
        for (DeclarationNode node : parent.getChildren()) {
            if (node instanceof Section) {
                if (listNodes.contains(node)) {
                    // ListUtils.union gives a new list with previous followed by children, so the
                    // nested builder sees everything built before this node without changing
                    // either list.
                    children.add(buildPanelSection(ListUtils.union(previous, children), (Section) node, scope, anchor));
                } else {
                    children.add(buildGroupSection(ListUtils.union(previous, children), (Section) node, scope, anchor));
                }
            } else if (node instanceof TableField) {
                // Tables, slot groups and plain fields are not given the previous list, because
                // their builders do not use earlier siblings.
                children.add(buildTable((TableField) node, scope, anchor));
            } else if (node instanceof Document) {
                children.add(buildSubview(ListUtils.union(previous, children), (Document) node, scope, anchor));
            } else if (node instanceof RowGroup) {
                children.add(buildRowGroup(ListUtils.union(previous, children), (RowGroup) node, scope, anchor, parent));
            } else if (node instanceof SlotGroup) {
                children.add(buildSlotGroup((SlotGroup) node, scope, anchor));
            } else if (node instanceof Entry) {
                collectEntry((Entry) node, scope, anchor);
            } else if (node instanceof Note) {
                collectNote((Note) node, scope, anchor);
            } else if (node instanceof Extra) {
                collectExtra((Extra) node, scope, anchor);
            } else if (node instanceof Mark) {
                collectMark((Mark) node, scope, anchor);
            } else if (node instanceof InputField) {
                children.add(buildInputField((InputField) node, scope, anchor));
            } else if (node instanceof SelectField) {
                children.add(buildSelectField((SelectField) node, scope, anchor));
            } else if (node instanceof AmountField) {
                children.add(buildAmountField((AmountField) node, scope, anchor));
            } else if (node instanceof DateField) {
                children.add(buildDateField((DateField) node, scope, anchor));
            } else if (node instanceof CheckField) {
                children.add(buildCheckField((CheckField) node, scope, anchor));
            } else if (node instanceof MultiChoiceField) {
                children.add(buildMultiChoiceField((MultiChoiceField) node, scope, anchor));
            } else if (node instanceof EnumerationField) {
                children.add(buildEnumerationField((EnumerationField) node, scope, anchor));
            } else if (node instanceof TextField) {
                children.add(buildTextField((TextField) node, scope, anchor));
            } else if (node instanceof CloudItem) {
                // CloudItem is tested after every field type, so only nodes not matched by an
                // earlier branch become text labels; nodes that match no branch produce nothing.
                children.add(buildTextLabel((CloudItem) node, scope, anchor));
            } else if (node instanceof AttachmentAnchor) {
                children.add(buildAttachmentField((AttachmentAnchor) node, scope, anchor));
            }
        }
        return children;
    }

    /**
     * Renders a section that did not qualify as a panel as a FieldGroupComponent, applying name,
     * translated header and footer, style, editability, width and layout. Its items are the
     * optional header and footer bindings, then a ConditionalElement when the section has a domain
     * path, then the items of all children.
     */
    private ComponentItems buildGroupSection(List<ComponentItems> previous, Section section, DataModel scope, String anchor) {
        FieldGroupComponent sectionItem = new FieldGroupComponent();
        if (StringUtils.isNotBlank(section.getName())) {
            sectionItem.setName(section.getName());
        }
        sectionItem.setLabel(translator.translate(section.getHeaderItem()));
        sectionItem.setHelp(translator.translate(section.getFooterItem()));
        sectionItem.setStyle(translator.translateStyle(section.getStyleKey(),
                section.getStyleParam1(), section.getStyleParam2()));
        sectionItem.setEditable(!section.isReadOnly());
        sectionItem.setHelpAction(buildHelpAction(this, section.getName(), sectionItem));
        if (section.getWidth() != null) {
            sectionItem.setWidth(section.getWidth());
        }
        // The rewritten scope is used only by the section's own ConditionalElement; children below
        // are built with the unchanged scope.
        DataModel entityScope = scope;
        if (StringUtils.isNotBlank(section.getDomainPath())) {
            //rewrite scope, use domain path as element scope
            entityScope = documentModel.rewriteScopeId(scope, anchor, section.getDomainPath(), section.getScopeId());
        }
        List<ComponentItems> children = buildSection(previous, section, scope, anchor);
        List childItems = new ArrayList<>();
        for (ComponentItems child : children) {
            if (child.getComponent() != null) {
                childItems.add(child.getComponent());
            }
        }
        sectionItem.setChildren(childItems);
        // Layout is applied after the children are set, so collapse() and asList() act on the
        // filled group.
        if (section.getLayout() == Section.Layout.Collapsible) {
            sectionItem.collapse();
        }
        if (section.getLayout() == Section.Layout.List) {
            sectionItem.asList();
        }

        ComponentItems sectionItems = new ComponentItems(sectionItem);
        // A header with its own domain path shows the header label and binds it to data; without a
        // domain path only the static translated label set above is shown.
        if (StringUtils.isNotBlank(section.getHeaderItem().getDomainPath())) {
            sectionItem.getHeaderLabel().setVisible(true);
            ComponentItem sectionHeaderItem = buildLabelItem(section.getHeaderItem(), scope, sectionItem.getHeaderComponent());
            sectionItems.getItems().add(sectionHeaderItem);
        }
        if (StringUtils.isNotBlank(section.getFooterItem().getDomainPath())) {
            sectionItem.getFooterLabel().setVisible(true);
            ComponentItem sectionFooterItem = buildLabelItem(section.getFooterItem(), scope, sectionItem.getFooterComponent());
            sectionItems.getItems().add(sectionFooterItem);
        }
        // Without a domain path the section gets no binding of its own and only its children's
        // items are returned.
        if (StringUtils.isNotBlank(section.getDomainPath())) {
            ConditionalElement conditionalElement = new ConditionalElement(resolveContext(entityScope),
                    (ExpressionElement) findExpression(section.getDomainPath()), sectionItem, section.getName());
            sectionItems.getItems().add(conditionalElement);
        }

        for (ComponentItems child : children) {
            sectionItems.getItems().addAll(child.getItems());
        }

        return sectionItems;
    }

    /**
     * Renders a section from listNodes as a PanelComponent. Unlike a field group, the children are
     * built inside the rewritten scope, and the section binding is a PanelField instead of a
     * ConditionalElement.
     */
    private ComponentItems buildPanelSection(List<ComponentItems> previous, Section section, DataModel scope, String anchor) {
        PanelComponent sectionComponent = new PanelComponent();
        if (StringUtils.isNotBlank(section.getName())) {
            sectionComponent.setName(section.getName());
        }
        sectionComponent.setLabel(translator.translate(section.getHeaderItem()));
        sectionComponent.setHelp(translator.translate(section.getFooterItem()));
        sectionComponent.setStyle(translator.translateStyle(section.getStyleKey(),
                section.getStyleParam1(), section.getStyleParam2()));
        sectionComponent.setEditable(!section.isReadOnly());
        sectionComponent.setHelpAction(buildHelpAction(this, section.getName(), sectionComponent));
        if (section.getWidth() != null) {
            sectionComponent.setWidth(section.getWidth());
        }
        if (section.getLayout() == Section.Layout.Collapsible) {
            sectionComponent.setCollapsible(true);
        }
        if (section.getLayout() == Section.Layout.List) {
        }
        DataModel entityScope = scope;
        // Any exception from the scope rewrite is logged as a warning and the section falls back
        // to the original scope, so one bad path does not stop the page from rendering.
        if (StringUtils.isNotBlank(section.getDomainPath())) {
            //rewrite scope, use domain path as element scope
            try {
                entityScope = documentModel.rewriteScopeId(scope, anchor, section.getDomainPath(), section.getScopeId());
            } catch (Exception x) {
                LOG.warn("unexpected", x);
            }
        }
        // Children here receive the section's rewritten scope, so their relative domain paths
        // resolve against the panel's element.
        List<ComponentItems> children = buildSection(previous, section, entityScope, anchor);
        List childItems = new ArrayList<>();
        for (ComponentItems child : children) {
            if (child.getComponent() != null) {
                childItems.add(child.getComponent());
            }
        }
        sectionComponent.setChildren(childItems);

        ComponentItems sectionItems = new ComponentItems(sectionComponent);
        if (StringUtils.isNotBlank(section.getHeaderItem().getDomainPath())) {
            sectionComponent.getHeaderLabel().setVisible(true);
            ComponentItem sectionHeaderItem = buildLabelItem(section.getHeaderItem(), scope, sectionComponent.getHeaderComponent());
            sectionItems.getItems().add(sectionHeaderItem);
        }
        if (StringUtils.isNotBlank(section.getFooterItem().getDomainPath())) {
            sectionComponent.getFooterLabel().setVisible(true);
            ComponentItem sectionFooterItem = buildLabelItem(section.getFooterItem(), scope, sectionComponent.getFooterComponent());
            sectionItems.getItems().add(sectionFooterItem);
        }
        // Header and footer labels are still bound with the outer scope, while the panel binding
        // uses the rewritten scope.
        if (StringUtils.isNotBlank(section.getDomainPath())) {
            PanelField panelField = new PanelField(resolveContext(entityScope),
                    (ExpressionElement) findExpression(section.getDomainPath()), sectionComponent, section.getName());
            sectionItems.getItems().add(panelField);
        }

        for (ComponentItems child : children) {
            sectionItems.getItems().addAll(child.getItems());
        }

        return sectionItems;
    }

    /**
     * Builds a TableComponent for a TableField and binds it with a consistency TableField that
     * resolves its rows, parent item and row items. The table is also registered under its group
     * key so renderPage can merge it with other tables of the same group.
     */
    private ComponentItems buildTable(TableField table, DataModel scope, String anchor) {
        TableComponent tableComponent = new TableComponent();
        tableComponent.setLabel(translator.translate(table.getHeaderItem()));
        tableComponent.setHelp(translator.translate(table.getFooterItem()));
        tableComponent.setStyle(translator.translateStyle(table.getStyleKey(),
                table.getStyleParam1(), table.getStyleParam2()));
        tableComponent.setItemKey(table.getItemKey());
        tableComponent.setGroupKey(table.getGroupKey());
        tableComponent.setAlignment(table.getAlignment());
        tableComponent.setEditable(!table.isReadOnly());
        tableComponent.setHelpAction(buildHelpAction(this, table.getDomainPath(), tableComponent));
        tableComponent.setExpandable(table.isExpandable());

        // The table whose name matches the configured object list id keeps its rows but loses the
        // add button; a null name or id never matches.
        if (StringUtils.equalsIgnoreCase(taxStatementObjectListId, table.getName())) {
            tableComponent.setAddVisible(false);
        }

        // A blank add item key falls back to the client message commons-controls.add.
        if (StringUtils.isNotBlank(table.getAddItemKey())) {
            tableComponent.setAddLabel(translator.translate(table.getAddItemKey()));
        } else {
            //default label
            tableComponent.setAddLabel(translate("commons-controls.add"));
        }
        String domainPath = table.getDomainPath();
        List<DataModel> scopes = null;
        // The path "~" binds the table to the enclosing node: the anchor becomes the domain path
        // and the table is limited to a one-element scope list holding the current scope. For any
        // other path, scopes stays null.
        if (domainPath.equals("~")) {
            //map to parent node properly
            domainPath = anchor;
            DataModel tableScope = scope;
            scopes = List.of(tableScope);
        }

        ExpressionElement entry = (ExpressionElement) findExpression(domainPath);
        // The rewritten scope is final in effect and is captured by the add action below, so new
        // rows are always inserted under the scope computed at render time.
        DataModel entityScope = documentModel.rewriteScopeId(scope, anchor, domainPath, table.getScopeId());
        com.beltavia.etax.desktop.editor.consistency.TableField itemsHolder = new com.beltavia.etax.desktop.editor.consistency.TableField(resolveContext(entityScope), entry, tableComponent, table.getName(), this, scopes);
        itemsHolder.setParentItem(table.getParentItem());
        itemsHolder.setItems(table.getRowItems());

        ComponentItems tableItems = new ComponentItems(tableComponent);
        tableItems.getItems().add(itemsHolder);
        // Adding a row inserts a new element under the table expression, then references that
        // scope, then opens a search for the table's item key with no scope. All three are sent in
        // one executeRequests call, in this order.
        tableComponent.setNewItemAction(new SelectableOption("NEW_ITEM", "") {
            @Override
            public void execute() {
                taskExecutor.execute(() -> {
                    DataReference dataRef = new DataReference(entityScope, itemsHolder.getExpression().getId());
                    PageRequest dataRefRequest = new DataReferenceRequest(dataRef);
                    PageRequest addElement = ElementScopeOperation.insertNew((DerivedExpression) itemsHolder.getExpression(),
                            entityScope);
                    PageRequest page = new SearchItemRequest(table.getItemKey(), null);
                    // The insert must come first so the following reference and search requests
                    // run against a model that already contains the new element.
                    requestDispatcher.executeRequests(Arrays.asList(addElement, dataRefRequest, page));
                });
            }
        });
        registerItem(tableComponent);
        return tableItems;
    }

    /**
     * Callback that builds one row component per element scope of domainPath under tableScope.
     * With a filter, only scopes contained in it are built, and those rows are read-only, so they
     * offer no delete; without a filter, every scope is built and delete depends only on the
     * editor.
     */
    @Override
    public List<ComponentItems> buildItems(String itemKey, String domainPath, DataModel tableScope,
                                           CloudItem header, List<CloudItem> labels, List<DataModel> filter, boolean enabled) {

        List<ComponentItems> itemHolders = new ArrayList<>();

        //get item scopes
        List<DataModel> scopes = documentModel.listElementScopes(domainPath, tableScope);
        for (DataModel entityScope : scopes) {
            if (filter != null) {
                if (filter.contains(entityScope)) {
                    itemHolders.add(buildItem(itemKey, entityScope, domainPath, tableScope, header, labels, true, enabled));
                }
            } else {
                itemHolders.add(buildItem(itemKey, entityScope, domainPath, tableScope, header, labels, false, enabled));
            }
        }

        return itemHolders;
    }

    /**
     * Builds one ItemRowComponent with a menu whose default option opens the element for editing,
     * plus move and delete options when allowed. The row text comes from header and up to two
     * labels, which may be bound to data.
     */
    private ComponentItems buildItem(String key, DataModel entityScope, String domainPath, DataModel tableScope,
                                     CloudItem header, List<CloudItem> labels, boolean readOnly, boolean enabled) {
        //resolve element
        final ItemRowComponent rowComponent = new ItemRowComponent();
        ExpressionElement itemExpression = (ExpressionElement) findExpression(domainPath);
        DomainContext itemContext = resolveContext(entityScope);
        // Fixed collections are not DerivedExpressions, so their row binding reads data from the
        // table scope instead of the element's own scope.
        if (!(itemExpression instanceof DerivedExpression)) {
            //get data for table scope for fixed collections
            itemContext = resolveContext(tableScope);
        }
        GroupElement rowItems = new GroupElement(itemContext, itemExpression, rowComponent, null);

        // Edit is both the selected option and the first entry; the optional move up, move down
        // and delete options follow in that order.
        OptionGroup menu = new OptionGroup();
        SelectableOption edit = new SelectableOption("EDIT_ITEM", translate("commons-controls.edit")) {
            @Override
            public void execute() {
                // Edit references the row binding's data model and opens a search for the item key
                // at this element's scope; both requests go out in one call.
                final List<PageRequest> requests = Arrays.asList(
                        new DataReferenceRequest(rowItems.getDataModel()),
                        new SearchItemRequest(key, entityScope));
                taskExecutor.execute(() -> requestDispatcher.executeRequests(Collections.unmodifiableList(requests)));
            }
        };
        menu.setSelected(edit);
        menu.getOptions().add(edit);

        // Reordering is offered only for derived collections and only when the caller enabled it.
        // Position and count are read from the table scope's context at render time.
        if (enabled && itemExpression instanceof DerivedExpression) {
            DerivedExpression derivedExpression = (DerivedExpression) itemExpression;
            DomainContext ctx = resolveContext(tableScope);
            int count = derivedExpression.getElementScopes(ctx).size();
            int entryIndex = derivedExpression.getElementIndex(ctx, entityScope);

            // For three elements, the row at index 0 gets only move down (upPos -1, downPos 1),
            // the row at index 1 gets both, and the row at index 2 gets only move up (downPos 3 is
            // not below count 3).
            int upPos = entryIndex - 1;
            int downPos = entryIndex + 1;
            if (upPos >= 0) {
                SelectableOption moveUpAction = new SelectableOption("MOVE_UP_ITEM",
                        translate("commons-actions.move-item-up")) {
                    @Override
                    public void execute() {
                        taskExecutor.execute(() -> {
                            PageRequest scopeRefresh = ElementScopeOperation.move((DerivedExpression) rowItems
                                    .getExpression(), tableScope, entityScope, upPos);
                            requestDispatcher.executeRequests(List.of(scopeRefresh));
                        });
                    }
                };
                menu.getOptions().add(moveUpAction);
            }
            if (downPos < count) {
                SelectableOption moveDownAction = new SelectableOption("MOVE_DOWN_ITEM",
                        translate("commons-actions.move-item-down")) {
                    @Override
                    public void execute() {
                        taskExecutor.execute(() -> {
                            PageRequest scopeRefresh = ElementScopeOperation.move((DerivedExpression) rowItems
                                    .getExpression(), tableScope, entityScope, downPos);
                            requestDispatcher.executeRequests(List.of(scopeRefresh));
                        });
                    }
                };
                menu.getOptions().add(moveDownAction);
            }
        }
        // Delete appears only if the editor allows removing this element and the row was not built
        // as read-only. The action casts the expression to DerivedExpression when it runs.
        if (documentModel.canRemoveElement(entityScope, domainPath, tableScope) && !readOnly) {
            SelectableOption delete = new SelectableOption("DELETE_ITEM", translate("commons-controls.delete")) {
                @Override
                public void execute() {
                    taskExecutor.execute(() -> {
                        PageRequest scopeRefresh = ElementScopeOperation.delete((DerivedExpression) rowItems
                                .getExpression(), tableScope, entityScope);
                        requestDispatcher.executeRequests(List.of(scopeRefresh));
                    });
                }
            };
            menu.getOptions().add(delete);
        }
        rowComponent.setMenu(menu);

        ComponentItems itemHolders = new ComponentItems(rowComponent);
        itemHolders.getItems().add(rowItems);
        // header fills the main label; labels[0] and labels[1] fill the two value columns, and a
        // missing label clears its column. labels must not be null, but labels past the second are
        // ignored.
        buildLabelValue(header, rowComponent.getLabel(), entityScope, itemHolders.getItems());
        if (labels.size() > 0) {
            buildLabelValue(labels.get(0), rowComponent.getValueA(), entityScope, itemHolders.getItems());
        } else {
            rowComponent.getValueA().setText(null);
        }
        if (labels.size() > 1) {
            buildLabelValue(labels.get(1), rowComponent.getValueB(), entityScope, itemHolders.getItems());
        } else {
            rowComponent.getValueB().setText(null);
        }
        return itemHolders;
    }

    /**
     * With a domain path, the label is bound to data at a scope rewritten from the element scope
     * and added to list, as fixed-value enumeration text when a fixed value is set and as
     * formatted text otherwise. With a blank path, the label just gets static translated text and
     * nothing is added.
     */
    private void buildLabelValue(CloudItem item, AlignedTextPane label, DataModel scope, List<ComponentItem> list) {
        if (StringUtils.isNotBlank(item.getDomainPath())) {
            DataModel labelScope = documentModel.rewriteScopeId(scope, null, item.getDomainPath(), null);
            final ComponentItem labelItem;
            if (StringUtils.isNotBlank(item.getFixedValue())) {
                labelItem = new EnumerationTextItem(resolveContext(labelScope), (Attribute) findExpression(item.getDomainPath()),
                        label, documentModel.getMessageSource(), item.getFixedValue(), null);
            } else {
                labelItem = new FormattedField(resolveContext(labelScope), (Attribute) findExpression(item.getDomainPath()),
                        label, dataSource, translator.translate(item), documentModel.getMessageSource(), null);
            }
            list.add(labelItem);
        } else {
            label.setText(translator.translate(item));
        }
    }

    /**
     * Tables with a blank group key are not registered and are never merged; the first table of a
     * key creates its list, and later tables append in build order.
     */
    private void registerItem(TableComponent table) {
        if (StringUtils.isNotBlank(table.getGroupKey())) {
            String name = table.getGroupKey();
            List<TableComponent> tables = deferredItems.get(name);
            if (tables == null) {
                tables = new ArrayList<>();
                deferredItems.put(name, tables);
            }
            tables.add(table);
        }
    }

    /**
     * Merges one group of tables. Every table after the first hides its header, and the rows of
     * all expandable tables are gathered and given to the last table. For tables A, B, C where
     * only A is expandable with 2 rows, B and C lose their headers and C receives A's 2 rows; if
     * no rows are gathered, no table's rows are replaced.
     */
    private void finishTableGroup(List<TableComponent> group) {
        List rows = new ArrayList<>();

        for (int i = 0; i < group.size(); i++) {
            TableComponent table = group.get(i);

            //hide header for all but first table in the key group
            if (i > 0) {
                table.hideHeader();
            }
            if (table.isExpandable()) {
                //collect all rows
                rows.addAll(table.getRows());
            }
        }

        if (rows.size() > 0) {
            //add collected rows to last table
            group.get(group.size() - 1).setRows(rows);
        }
    }

    /**
     * Delegates Document nodes entirely to the subview renderer, passing the previous results and
     * the entries, notes, extras and marks collected so far.
     */
    private ComponentItems buildSubview(List<ComponentItems> previous, Document subView, DataModel scope, String anchor) {
        return subviewRenderer.renderSubview(previous, subView, rowBuckets, scope, anchor);
    }

    /**
     * Builds a row from a RowGroup using a row view chosen by the parent section's layout: cards,
     * collapsible (with a separate footer variant), list, or plain for any other layout. Rows made
     * only of empty text labels are dropped and return a ComponentItems with no component.
     */
    private ComponentItems buildRowGroup(List<ComponentItems> previous, RowGroup rowGroup, DataModel scope, String anchor, Container parentContainer) {
        RowContainer rowView = null;
        Section.Layout sectionLayout = null;
        Section.ListStyle listStyle = null;
        // A row group whose parent is not a Section gets no row view; its children are still
        // built, but the method then logs a warning and returns null.
        if (parentContainer instanceof Section) {
            sectionLayout = ((Section) parentContainer).getLayout();
            listStyle = ((Section) parentContainer).getListStyle();
            switch (sectionLayout) {
                case Cards:
                    rowView = new CardsComponent();
                    rowView.setKind(rowGroup.getKind());
                    break;
                case Collapsible:
                    // In collapsible sections a Footer row uses its own component, and the other
                    // kinds pass whether they are the Header row.
                    if (rowGroup.getKind() == RowGroup.Kind.Footer) {
                        rowView = new CollapsibleFooterComponent();
                    } else {
                        rowView = new CollapsibleComponent(rowGroup.getKind() == RowGroup.Kind.Header);
                    }
                    rowView.setKind(rowGroup.getKind());
                    break;
                case List:
                    rowView = new ListComponent();
                    ((ListComponent) rowView).setLinedWithBackground(listStyle == Section.ListStyle.LinedWithBackground);
                    rowView.setKind(rowGroup.getKind());
                    break;
                default:
                    rowView = new PlainRowComponent();
                    rowView.setKind(rowGroup.getKind());
            }
        }

        //render children or create component if at least one is present
        List<ComponentItems> rowItems = buildSection(previous, rowGroup, scope, anchor);

        // Empty rows are checked before any striping or cell setup, so their children's binding
        // items are dropped along with the row.
        if (hasRowEmpty(rowItems)) {
            //it contains only empty labels, so will not render the row
            return new ComponentItems(null);
        }

        boolean withBackground = false;
        // Only Regular layouts are striped, and only when the row holds data content as defined by
        // hasRowContent.
        if (Section.Layout.Regular.equals(sectionLayout)) {
            //rows of regular sections are striped if they have a data content
            withBackground = hasRowContent(rowGroup);
        }

        // Panels from listNodes are never striped, and striping applies only to the plain row
        // view.
        if (withBackground && !listNodes.contains(parentContainer) && rowView instanceof PlainRowComponent) {
            //paint background
            ((PlainRowComponent) rowView).setStriped(true);
        }

        //collect generated component from children (items)
        List<RowCell> cellChildren = new ArrayList<>();
        // Only children whose component implements RowCell become cells; the rest are logged and
        // left out of the row, but their binding items are still kept below.
        for (ComponentItems child : rowItems) {
            if (child.getComponent() instanceof RowCell) {
                cellChildren.add((RowCell) child.getComponent());
            } else {
                LOG.warn("Unexpected. Row child does not implement interface 'RowCell': " + child.getComponent());
            }
        }

        if (rowView != null) {
            //set components mapped to specified row type
            rowView.setCells(cellChildren);
            ComponentItems rowViewItem = new ComponentItems(rowView.getRow());

            //collect items from children
            for (ComponentItems child : rowItems) {
                rowViewItem.getItems().addAll(child.getItems());
            }

            return rowViewItem;
        } else {
            LOG.warn("Unexpected. Row View could not be created. Row type: " + rowGroup.getKind());
        }

        return null;
    }

    /**
     * Returns true when every child's component is a TextLabelComponent reporting isEmpty. For 3
     * children with 2 empty labels and 1 input, count is 2, not 3, so the row is kept. An empty
     * list gives 0 == 0 and counts as empty; a child with no component is not a label and keeps
     * the row.
     */
    private boolean hasRowEmpty(List<ComponentItems> rowItems) {
        int count = 0;
        for (ComponentItems child : rowItems) {
            if (child.getComponent() instanceof TextLabelComponent) {
                if (((TextLabelComponent) child.getComponent()).isEmpty()) {
                    count++;
                }
            }
        }
        return count == rowItems.size();
    }

    /**
     * Builds a fill-up card for a SlotGroup: header, width, highlight color, icon and fill label,
     * bound by a PanelItem at the slot group's rewritten scope. Each pair of the group fills one
     * label and value line on the card.
     */
    private ComponentItems buildSlotGroup(SlotGroup slotGroup, DataModel scope, String anchor) {
        FillUpComponent fillUpComponent = new FillUpComponent();
        fillUpComponent.setLabel(translator.translate(slotGroup.getHeaderItem()));
        fillUpComponent.setWidth(slotGroup.getWidth());
        fillUpComponent.setHighlightColor(highlightColor);
        fillUpComponent.setIcon(loadIcon(slotGroup.getIconName()));
        fillUpComponent.setFillLabel(translate("commons-action.fill_up"));

        DataModel entityScope = documentModel.rewriteScopeId(scope, anchor, slotGroup.getDomainPath(), slotGroup.getScopeId());
        PanelItem panelItem = new PanelItem(resolveContext(entityScope),
                (ExpressionElement) findExpression(slotGroup.getDomainPath()), fillUpComponent, slotGroup.getName());

        ComponentItems slotItems = new ComponentItems(fillUpComponent);
        slotItems.getItems().add(panelItem);
        // Opening the card searches for the slot group's key at the rewritten scope captured here.
        fillUpComponent.setAction(new SelectableOption("OPEN_CARD", "") {
            @Override
            public void execute() {
                taskExecutor.execute(() -> requestDispatcher.executeRequests(List.of(new SearchItemRequest(slotGroup.getKey(), entityScope))));
            }
        });

        // Pair i fills label i and value i, so the component must expose at least as many labels
        // and values as the group has pairs. A side of a pair with a blank domain path adds no
        // binding.
        for (int i = 0; i < slotGroup.getPairs().size(); i++) {
            SlotGroup.Pair pair = (SlotGroup.Pair) slotGroup.getPairs().get(i);

            //render each pair
            AlignedTextPane labelA = fillUpComponent.getLabels().get(i);
            AlignedTextPane labelB = fillUpComponent.getValues().get(i);
            ComponentItem itemA = buildInlineField(pair.getFirst(), entityScope, labelA);
            if (itemA != null) {
                slotItems.getItems().add(itemA);
            }
            ComponentItem itemB = buildInlineField(pair.getSecond(), entityScope, labelB);
            if (itemB != null) {
                slotItems.getItems().add(itemB);
            }
        }

        return slotItems;
    }

    /**
     * Returns a FormattedField binding the given component to the item's attribute at a scope
     * rewritten from scope, or null when the item has no domain path, in which case the component
     * keeps whatever text it already has.
     */
    private ComponentItem buildInlineField(CloudItem first, DataModel scope, JComponent field) {
        if (StringUtils.isNotBlank(first.getDomainPath())) {
            DataModel entityScope = documentModel.rewriteScopeId(scope, null, first.getDomainPath(), null);
            return new FormattedField(resolveContext(entityScope), (Attribute) findExpression(first.getDomainPath()),
                    field, dataSource, translator.translate(first), documentModel.getMessageSource(), null);
        }
        return null;
    }

    /**
     * Builds a text input bound with a ToggleItem, which carries both a value update and a reset
     * of a manual override. A max length is applied only when the attribute has ValueConstraints
     * with a limit above zero; the cast to Attribute assumes the path names an attribute.
     */
    private ComponentItems buildInputField(InputField inputField, DataModel scope, String anchor) {
        Attribute entry = (Attribute) findExpression(inputField.getDomainPath());
        TextInputComponent textField = new TextInputComponent();
        textField.getLabel().setText(translator.translate(inputField.getLabel()));
        textField.setStyle(translator.translateStyle(inputField.getStyleKey(),
                inputField.getStyleParam1(), inputField.getStyleParam2()));
        textField.setWidth(inputField.getWidth());
        textField.setHelpAction(buildHelpAction(this, inputField.getDomainPath(), textField));
        textField.setLastYearLabel(translateOrDefault("InputWidget.LastYearValue.text"));
        if (entry.getConstraints() instanceof ValueConstraints) {
            ValueConstraints constraints = (ValueConstraints) entry.getConstraints();
            if (constraints.getMaxLength() > 0) {
                textField.setMaxLength(constraints.getMaxLength());
            }
        }
        textField.build();
        // The binding scope is rewritten from the field's own domain path and scope id, while the
        // label binding below uses the unrewritten scope.
        DataModel entityScope = documentModel.rewriteScopeId(scope, anchor, inputField.getDomainPath(), inputField.getScopeId());
        ToggleItem fieldEntry = new ToggleItem(resolveContext(entityScope), entry,
                textField, inputField.getName());
        // The update request reads the attribute and scope from the binding when it runs, and
        // sends the component's current value.
        textField.setValueAction(new SelectableOption("UPDATE_VALUE", null) {
            @Override
            public void execute() {
                taskExecutor.execute(() -> requestDispatcher.executeRequests(Collections.singletonList(new FieldValueUpdate(
                        fieldEntry.getAttribute(), fieldEntry.getDataModel().getScopeId(), textField.getValue()))));
            }
        });
        // The reset request goes to the executor, and focus is returned to the field on the Swing
        // event thread, since the action does not wait for the request.
        textField.setResetAction(new SelectableOption("RESET_OVERRIDE", null) {
            @Override
            public void execute() {
                taskExecutor.execute(() -> requestDispatcher.executeRequests(List.of(new OverrideStateUpdate(
                        fieldEntry.getAttribute(), fieldEntry.getDataModel().getScopeId()))));
                //restore focus
                EventQueue.invokeLater(() -> textField.requestFocusInWindow());
            }
        });

        ComponentItems items = new ComponentItems(textField);
        ((List) items.getItems()).add(fieldEntry);

        if (StringUtils.isNotBlank(inputField.getLabel().getDomainPath())) {
            ComponentItem labelItem = buildLabelItem(inputField.getLabel(), scope, textField.getLabel());
            items.getItems().add(labelItem);
        }

        return items;
    }

    /**
     * Builds a numeric input like the text input, and also sets the decimal definition used by the
     * component. The definition comes from the attribute itself when it is a DecimalEntity, or
     * else from the entity an EntitySelector picks for the current scope.
     */
    private ComponentItems buildAmountField(AmountField amountField, DataModel scope, String anchor) {
        Attribute entry = (Attribute) findExpression(amountField.getDomainPath());
        NumericInputComponent numericField = new NumericInputComponent();
        numericField.getLabel().setText(translator.translate(amountField.getLabel()));
        numericField.setStyle(translator.translateStyle(amountField.getStyleKey(),
                amountField.getStyleParam1(), amountField.getStyleParam2()));
        numericField.setWidth(amountField.getWidth());
        numericField.setOptional(amountField.isOptional());
        numericField.setHelpAction(buildHelpAction(this, amountField.getDomainPath(), numericField));
        numericField.setLastYearLabel(translateOrDefault("InputWidget.LastYearValue.text"));
        DataModel entityScope = documentModel.rewriteScopeId(scope, anchor, amountField.getDomainPath(), amountField.getScopeId());
        if (entry.getConstraints() instanceof ValueConstraints) {
            ValueConstraints constraints = (ValueConstraints) entry.getConstraints();
            if (constraints.getMaxLength() > 0) {
                numericField.setMaxLength(constraints.getMaxLength());
            }
        }
        if (entry instanceof DecimalEntity) {
            numericField.setDecimal((DecimalEntity) entry);
        } else {
            if (entry instanceof EntitySelector) {
                SelectedEntity selected = ((EntitySelector) entry).select(resolveContext(entityScope));
                // The Object cast allows the instanceof test between types the compiler would
                // otherwise reject; when the selected entity is not a DecimalEntity, no decimal
                // definition is set.
                if ((Object) selected instanceof DecimalEntity) {
                    numericField.setDecimal((DecimalEntity) (Object) selected);
                }
            }
        }
        numericField.build();
        ToggleItem fieldEntry = new ToggleItem(resolveContext(entityScope), entry,
                numericField, amountField.getName());
        numericField.setValueAction(new SelectableOption("UPDATE_VALUE", null) {
            @Override
            public void execute() {
                // Reads the stored value at the binding's scope so an edit that leaves the value
                // unchanged sends no request.
                BigDecimal value = (BigDecimal) fieldEntry.getAttribute().getValue(documentModel.getDataContext().resolve(fieldEntry.getDataModel().getScopeId()));
                Object newValue = numericField.getValue();
                // A Number from the component is turned into a BigDecimal so the two values are
                // compared as the same type; the request itself still sends the component's raw
                // value.
                if (newValue instanceof Number) {
                    newValue = new BigDecimal(((Number) newValue).doubleValue());
                }
                if (!Objects.equals(value, newValue)) {
                    taskExecutor.execute(() -> requestDispatcher.executeRequests(List.of(new FieldValueUpdate(
                            fieldEntry.getAttribute(), fieldEntry.getDataModel().getScopeId(), numericField.getValue()))));
                }
            }
        });
        numericField.setResetAction(new SelectableOption("RESET_OVERRIDE", null) {
            @Override
            public void execute() {
                taskExecutor.execute(() -> requestDispatcher.executeRequests(List.of(new OverrideStateUpdate(
                        fieldEntry.getAttribute(), fieldEntry.getDataModel().getScopeId()))));
                //restore focus
                EventQueue.invokeLater(() -> numericField.requestFocusInWindow());
            }
        });

        ComponentItems items = new ComponentItems(numericField);
        ((List) items.getItems()).add(fieldEntry);

        if (StringUtils.isNotBlank(amountField.getLabel().getDomainPath())) {
            ComponentItem labelItem = buildLabelItem(amountField.getLabel(), scope, numericField.getLabel());
            items.getItems().add(labelItem);
        }

        return items;
    }

    /**
     * Builds a date input bound with a ToggleItem in the field's rewritten scope. When the
     * attribute has DateConstraints, the fixed year is evaluated in that scope once, at render
     * time, and set on the component before build().
     */
    private ComponentItems buildDateField(DateField dateField, DataModel scope, String anchor) {
        Attribute entry = (Attribute) findExpression(dateField.getDomainPath());
        DomainContext ctx = resolveContext(documentModel.rewriteScopeId(scope, anchor, dateField.getDomainPath(), dateField.getScopeId()));
        DateInputComponent dateField1 = new DateInputComponent();
        dateField1.getLabel().setText(translator.translate(dateField.getLabel()));
        dateField1.setStyle(translator.translateStyle(dateField.getStyleKey(),
                dateField.getStyleParam1(), dateField.getStyleParam2()));
        dateField1.setWidth(dateField.getWidth());
        dateField1.setOptional(dateField.isOptional());
        dateField1.setFormatHint(translateOrDefault("DateInputWidget.FormatChar.text"));
        dateField1.setHelpAction(buildHelpAction(this, dateField.getDomainPath(), dateField1));
        dateField1.setLastYearLabel(translateOrDefault("InputWidget.LastYearValue.text"));
        if (entry.getConstraints() instanceof DateConstraints) {
            dateField1.setFixedYear(((DateConstraints) entry.getConstraints()).getFixedYear(ctx));
        }
        dateField1.build();
        ToggleItem fieldEntry = new ToggleItem(ctx, entry, dateField1, dateField.getName());
        dateField1.setValueAction(new SelectableOption("UPDATE_VALUE", null) {
            @Override
            public void execute() {
                taskExecutor.execute(() -> requestDispatcher.executeRequests(Collections.singletonList(new FieldValueUpdate(
                        fieldEntry.getAttribute(), fieldEntry.getDataModel().getScopeId(), dateField1.getValue()))));
            }
        });
        dateField1.setResetAction(new SelectableOption("RESET_OVERRIDE", null) {
            @Override
            public void execute() {
                taskExecutor.execute(() -> requestDispatcher.executeRequests(List.of(new OverrideStateUpdate(
                        fieldEntry.getAttribute(), fieldEntry.getDataModel().getScopeId()))));
                //restore focus
                EventQueue.invokeLater(() -> dateField1.requestFocusInWindow());
            }
        });

        ComponentItems items = new ComponentItems(dateField1);
        ((List) items.getItems()).add(fieldEntry);

        if (StringUtils.isNotBlank(dateField.getLabel().getDomainPath())) {
            ComponentItem labelItem = buildLabelItem(dateField.getLabel(), scope, dateField1.getLabel());
            items.getItems().add(labelItem);
        }

        return items;
    }

    /**
     * Builds a checkbox bound with a ValueItem, which has no reset action; each change sends the
     * checkbox's checked state as the new value.
     */
    private ComponentItems buildCheckField(CheckField checkField, DataModel scope, String anchor) {
        Attribute entry = (Attribute) findExpression(checkField.getDomainPath());
        DomainContext ctx = resolveContext(documentModel.rewriteScopeId(scope, anchor, checkField.getDomainPath(), checkField.getScopeId()));
        ToggleComponent toggleField = new ToggleComponent();
        toggleField.setLabel(translator.translate(checkField.getLabel()));
        toggleField.setStyle(translator.translateStyle(checkField.getStyleKey(),
                checkField.getStyleParam1(), checkField.getStyleParam2()));
        toggleField.setWidth(checkField.getWidth());
        toggleField.setHelpAction(buildHelpAction(this, checkField.getDomainPath(), toggleField));
        toggleField.build();
        ValueItem fieldEntry = new ValueItem(ctx, entry, toggleField, checkField.getName());
        toggleField.setValueAction(new SelectableOption("UPDATE_VALUE", null) {
            @Override
            public void execute() {
                taskExecutor.execute(() -> requestDispatcher.executeRequests(Collections.singletonList(new FieldValueUpdate(
                        fieldEntry.getAttribute(), fieldEntry.getDataModel().getScopeId(), toggleField.isChecked()))));
            }
        });

        ComponentItems items = new ComponentItems(toggleField);
        ((List) items.getItems()).add(fieldEntry);

        if (StringUtils.isNotBlank(checkField.getLabel().getDomainPath())) {
            ComponentItem labelItem = buildLabelItem(checkField.getLabel(), scope, toggleField.getLabelComponent());
            items.getItems().add(labelItem);
        }

        return items;
    }

    /**
     * Builds a multi-choice input with empty text, help, a no-input text that falls back to
     * commons-controls.no_input, and a placeholder. The binding is an EnumerationElement with two
     * null arguments, and each change sends the selected value.
     */
    private ComponentItems buildMultiChoiceField(MultiChoiceField choiceField, DataModel scope, String anchor) {
        Attribute entry = (Attribute) findExpression(choiceField.getDomainPath());
        DomainContext ctx = resolveContext(documentModel.rewriteScopeId(scope, anchor, choiceField.getDomainPath(), choiceField.getScopeId()));
        ChoiceComponent inputField = new ChoiceComponent();
        inputField.getLabel().setText(translator.translate(choiceField.getLabel()));
        inputField.setStyle(translator.translateStyle(choiceField.getStyleKey(),
                choiceField.getStyleParam1(), choiceField.getStyleParam2()));
        inputField.setWidth(choiceField.getWidth());
        inputField.setEmptyText(translator.translate(choiceField.getEmptyText()));
        inputField.setHelp(translator.translate(choiceField.getHelpKey()));
        inputField.setNoInput(translator.translate(choiceField.getNoInputKey()), translate("commons-controls.no_input"));
        inputField.setPlaceholder(choiceField.getPlaceholder());
        inputField.setHelpAction(buildHelpAction(this, choiceField.getDomainPath(), inputField));
        inputField.build();
        EnumerationElement fieldEntry = new EnumerationElement(ctx, entry, inputField, null, null, choiceField.getName());
        inputField.setValueAction(new SelectableOption("UPDATE_VALUE", null) {
            @Override
            public void execute() {
                taskExecutor.execute(() -> requestDispatcher.executeRequests(Collections.singletonList(new FieldValueUpdate(
                        fieldEntry.getAttribute(), fieldEntry.getDataModel().getScopeId(), inputField.getSelectedValue()))));
            }
        });

        ComponentItems items = new ComponentItems(inputField);
        ((List) items.getItems()).add(fieldEntry);

        if (StringUtils.isNotBlank(choiceField.getLabel().getDomainPath())) {
            ComponentItem labelItem = buildLabelItem(choiceField.getLabel(), scope, inputField.getLabel());
            items.getItems().add(labelItem);
        }

        return items;
    }

    /**
     * Builds an enumeration selector with a default value and a no-input text that falls back to
     * commons-controls.no_input. Each change sends the selected value.
     */
    private ComponentItems buildEnumerationField(EnumerationField enumerationField, DataModel scope, String anchor) {
        Attribute entry = (Attribute) findExpression(enumerationField.getDomainPath());
        DomainContext ctx = resolveContext(documentModel.rewriteScopeId(scope, anchor,
                enumerationField.getDomainPath(), enumerationField.getScopeId()));
        EnumComponent selectField = new EnumComponent();
        selectField.getLabel().setText(translator.translate(enumerationField.getLabel()));
        selectField.setStyle(translator.translateStyle(enumerationField.getStyleKey(),
                enumerationField.getStyleParam1(), enumerationField.getStyleParam2()));
        selectField.setWidth(enumerationField.getWidth());
        selectField.setNoInput(translator.translate(enumerationField.getNoInputKey()), translate("commons-controls.no_input"));
        selectField.setDefault(enumerationField.getDefaultValue());
        selectField.setHelpAction(buildHelpAction(this, enumerationField.getDomainPath(), selectField));
        selectField.build();
        // The options key and the data source let the EnumField binding supply the options for the
        // selector.
        EnumField fieldEntry = new EnumField(ctx, entry, selectField, dataSource,
                documentModel.getMessageSource(), enumerationField.getOptionsKey(), enumerationField.getName());
        selectField.setValueAction(new SelectableOption("UPDATE_VALUE", null) {
            @Override
            public void execute() {
                taskExecutor.execute(() -> requestDispatcher.executeRequests(Collections.singletonList(new FieldValueUpdate(
                        fieldEntry.getAttribute(), fieldEntry.getDataModel().getScopeId(), selectField.getSelectedValue()))));
            }
        });

        ComponentItems items = new ComponentItems(selectField);
        ((List) items.getItems()).add(fieldEntry);

        if (StringUtils.isNotBlank(enumerationField.getLabel().getDomainPath())) {
            ComponentItem labelItem = buildLabelItem(enumerationField.getLabel(), scope, selectField.getLabel());
            items.getItems().add(labelItem);
        }

        return items;
    }

    /**
     * Builds a combo box whose options come from the SelectItem binding through the field's
     * options key and the editor's message source; each change sends the combo's value.
     */
    private ComponentItems buildSelectField(SelectField selectField, DataModel scope, String anchor) {
        Attribute entry = (Attribute) findExpression(selectField.getDomainPath());
        ComboComponent selectField1 = new ComboComponent();
        selectField1.getLabel().setText(translator.translate(selectField.getLabel()));
        selectField1.setStyle(translator.translateStyle(selectField.getStyleKey(),
                selectField.getStyleParam1(), selectField.getStyleParam2()));
        selectField1.setWidth(selectField.getWidth());
        selectField1.setHelpAction(buildHelpAction(this, selectField.getDomainPath(), selectField1));
        selectField1.build();
        DataModel entityScope = documentModel.rewriteScopeId(scope, anchor, selectField.getDomainPath(), selectField.getScopeId());
        SelectItem fieldEntry = new SelectItem(resolveContext(entityScope), entry, selectField1,
                documentModel.getMessageSource(), selectField.getOptionsKey(), selectField.getName());
        selectField1.setValueAction(new SelectableOption("UPDATE_VALUE", null) {
            @Override
            public void execute() {
                taskExecutor.execute(() -> requestDispatcher.executeRequests(List.of(new FieldValueUpdate(
                        fieldEntry.getAttribute(), fieldEntry.getDataModel().getScopeId(), selectField1.getValue()))));
            }
        });

        ComponentItems items = new ComponentItems(selectField1);
        ((List) items.getItems()).add(fieldEntry);

        if (StringUtils.isNotBlank(selectField.getLabel().getDomainPath())) {
            ComponentItem labelItem = buildLabelItem(selectField.getLabel(), scope, selectField1.getLabel());
            items.getItems().add(labelItem);
        }

        return items;
    }

    /**
     * Builds a text area with the given row count and the default label style, bound with a
     * MaxLengthField; each change sends the text.
     */
    private ComponentItems buildTextField(TextField textField, DataModel scope, String anchor) {
        Attribute entry = (Attribute) findExpression(textField.getDomainPath());
        TextComponent dataField = new TextComponent();
        dataField.getTextLabel().setText(translator.translate(textField.getLabel()));
        dataField.setStyle(translator.translateStyle(textField.getStyleKey(),
                textField.getStyleParam1(), textField.getStyleParam2()));
        dataField.setHelpAction(buildHelpAction(this, textField.getDomainPath(), dataField));
        dataField.setRows(textField.getRows());
        dataField.setLabelStyle(getDefaultTextStyle());
        dataField.build();
        DataModel entityScope = documentModel.rewriteScopeId(scope, anchor, textField.getDomainPath(), textField.getScopeId());
        MaxLengthField fieldEntry = new MaxLengthField(resolveContext(entityScope), entry, dataField, textField.getName());
        dataField.setValueAction(new SelectableOption("UPDATE_VALUE", null) {
            @Override
            public void execute() {
                taskExecutor.execute(() -> requestDispatcher.executeRequests(Collections.singletonList(new FieldValueUpdate(
                        fieldEntry.getAttribute(), fieldEntry.getDataModel().getScopeId(), dataField.getValue()))));
            }
        });

        ComponentItems items = new ComponentItems(dataField);
        ((List) items.getItems()).add(fieldEntry);

        if (StringUtils.isNotBlank(textField.getLabel().getDomainPath())) {
            ComponentItem labelItem = buildLabelItem(textField.getLabel(), scope, dataField.getTextLabel());
            items.getItems().add(labelItem);
        }

        return items;
    }

    /**
     * Label style for text fields, kept protected so a subclass can return another style.
     */
    protected TextStyle getDefaultTextStyle() {
        return TextStyle.HEADING;
    }

    /**
     * Binds a label component to the data named by a CloudItem, using its domain path, fixed
     * value, text and scope id.
     */
    private ComponentItem buildLabelItem(CloudItem item, DataModel scope, JComponent label) {
        return buildFieldItem(item.getDomainPath(), scope, item.getFixedValue(), item.getText(), label, item.getScopeId());
    }

    /**
     * Shared by labels and output cells. A non-blank fixed value gives an EnumerationTextItem
     * showing that value's enumeration text; otherwise a FormattedField shows the attribute
     * formatted with the translated text. The scope is rewritten without an anchor.
     */
    private ComponentItem buildFieldItem(String domainPath, DataModel scope, String fixedValue, String text, JComponent label, String scopeId) {
        Attribute entry = (Attribute) findExpression(domainPath);
        DataModel labelScope = documentModel.rewriteScopeId(scope, null, domainPath, scopeId);
        final ComponentItem labelItem;
        if (StringUtils.isNotBlank(fixedValue)) {
            labelItem = new EnumerationTextItem(resolveContext(labelScope),
                    entry, label, documentModel.getMessageSource(), fixedValue, null);
        } else {
            labelItem = new FormattedField(resolveContext(labelScope),
                    entry, label, dataSource, translator.translate(text), documentModel.getMessageSource(), null);
        }
        return labelItem;
    }

    /**
     * Builds a text label. It binds to data only when the domain path is set and names an
     * Attribute; otherwise it shows static translated text.
     */
    private ComponentItems buildTextLabel(CloudItem item, DataModel scope, String anchor) {
        final TextLabelComponent label = new TextLabelComponent();
        label.setWidth(item.getWidth());
        label.setStyle(item.getStyle());
        label.setColor(item.getColor());
        label.build();

        ComponentItems items = new ComponentItems(label);
        if (StringUtils.isNotBlank(item.getDomainPath()) &&
                findExpression(item.getDomainPath()) instanceof Attribute) {
            ComponentItem labelItem = buildLabelItem(item, scope, label);
            items.getItems().add(labelItem);
        } else {
            //static text
            label.getTextLabel().setText(translator.translate(item.getText()));
            // A static label is highlighted when the item has a required key that translates to
            // non-blank text and the label's own text is blank.
            if (StringUtils.isNotBlank(translator.translate(item.getRequiredKey()))
                    && StringUtils.isAllBlank(label.getTextLabel().getText())) {
                label.setHighlighted(true);
            }
        }
        return items;
    }

    /**
     * Builds an attachment thumbnail for an anchor. A blank domain path, the path "/", or an
     * anchor id with no instance gives a ComponentItems with no component. The anchor counts as
     * mandatory when its modality type equals "mandatory", ignoring case.
     */
    private ComponentItems buildAttachmentField(AttachmentAnchor anchor, DataModel pageScope, String pageKey) {
        String domainPath = anchor.getDomainPath();
        if (StringUtils.isNotBlank(domainPath) && !"/".equals(domainPath)) {
            DataModel anchorScope = documentModel.rewriteScopeId(pageScope, pageKey, domainPath, null);
            AnchorInstance anchorInstance = attachmentHelper.findAnchorInstance(anchor.getAnchorId());
            if (anchorInstance != null) {
                boolean mandatory = "mandatory".equalsIgnoreCase(anchorInstance.getModalityType());
                return buildAttachmentItem(this, attachmentHelper, anchorInstance, anchorScope,
                        anchor.getPageName(), pageScope, anchor.getTitleKey(), anchor.getSubtitleKey(), mandatory);
            }
        }
        return new ComponentItems(null);
    }

    /**
     * Static so any RendererContext can build attachment thumbnails. Adding and deleting are
     * offered only when the anchor's expression is enabled in its scope, or when no expression is
     * found. An optional inactive flag attribute adds a checkbox that marks the thumbnail inactive
     * and writes the flag. The thumbnail is bound with an AttachmentElement only when the anchor
     * path resolves to an ExpressionElement; otherwise all its parts are hidden.
     */
    public static ComponentItems buildAttachmentItem(final RendererContext context, final AttachmentHelper helper,
                                                     AnchorInstance anchorInstance, DataModel anchorScope, String pageName,
                                                     DataModel pageScope, String titleKey, String subtitleKey, boolean mandatory) {
        boolean addAction = true;
        String domainPath = anchorInstance.getDomainPath();
        Expression dataEntry = context.getEditor().findExpression(domainPath);
        // With no expression for the anchor path, addAction stays true and the thumbnail is still
        // offered for adding.
        if (dataEntry != null) {
            DataModel entityScope = context.getEditor().rewriteScopeId(anchorScope, null, domainPath, null);
            addAction = dataEntry.isEnabled(context.getEditor().getDataContext().forScope(entityScope));
        }
        final ThumbnailComponent thumbnailField = new ThumbnailComponent();
        final String title = context.getTranslator().translate(titleKey);
        thumbnailField.setAddText(context.translate("thumbnail-collection-factory.add_new_document"));
        thumbnailField.setTitleText(title);
        thumbnailField.setSubtitle(context.getTranslator().translate(subtitleKey));
        thumbnailField.setModality(mandatory ? EnumModality.MANDATORY : EnumModality.OPTIONAL);

        //add download action
        thumbnailField.setDownloadAction(buildDownloadAction(domainPath, anchorScope, context, helper));

        ComponentItems attachmentItems = new ComponentItems(thumbnailField);

        //optional inactive state binding
        Attribute optionFlag = null;
        DomainContext optionCtx = null;
        // The inactive flag is optional. When present, it must name an attribute through a
        // non-blank domain path, and it is read in the flag's own scope, not the anchor's.
        AnchorField anchorField = helper.findInactiveField(anchorInstance);
        if (anchorField != null) {
            String flagPath = anchorField.getDomainPath();
            if (StringUtils.isNotBlank(flagPath)) {
                DataModel flagScope = anchorField.getScopeId();
                optionFlag = (Attribute) context.getEditor().findExpression(flagPath);
                optionCtx = context.getEditor().getDataContext().forScope(flagScope);
                // Only Boolean.TRUE counts as checked, so a null or non-Boolean value starts
                // unchecked.
                boolean value = Boolean.TRUE.equals(optionFlag.getValue(optionCtx));
                thumbnailField.setVisibleAction(true);
                thumbnailField.setChecked(value);
                final ToggleComponent checkBox = thumbnailField.getCheckBox();
                checkBox.setLabel(context.getEditor().getMessage(anchorField.getDescriptionKey(), anchorField.getDescriptionParams()));
                final ValueItem flagItem = new ValueItem(optionCtx, optionFlag, checkBox, flagPath);
                ((List) attachmentItems.getItems()).add(flagItem);
                //set change action
                SelectableOption editAction = new SelectableOption("UPDATE_VALUE", null) {
                    @Override
                    public void execute() {
                        // The thumbnail's checked and inactive states are changed and repainted at
                        // once, before the update request is sent on the executor.
                        boolean checked = checkBox.isChecked();
                        thumbnailField.setChecked(checked);
                        thumbnailField.setInactive(checked);
                        thumbnailField.refreshState();
                        //send update request
                        context.getTaskExecutor().execute(() -> context.getRequestHandler().executeRequests(List.of(new FieldValueUpdate(
                                flagItem.getAttribute(), flagItem.getDataModel().getScopeId(), checkBox.isChecked()))));
                    }
                };
                thumbnailField.getCheckBox().setValueAction(editAction);
            } else {
                LOG.warn("Unexpected. Field 'optionalInactiveState' for anchor {} does not have domain path.", anchorInstance.getAnchorId());
            }
        }

        // An enabled anchor gets delete, add and snap-share actions, and add is both the main
        // action and first in the menu. A disabled anchor is only marked inactive, and
        // refreshState runs in both cases.
        if (addAction) {
            //add add-action
            thumbnailField.setInactive(false);
            thumbnailField.setDeleteAction(buildDeleteAction(domainPath, anchorScope, context));
            SelectableOption addAction1 = buildAddAction(domainPath, anchorScope, context);
            SelectableOption snapShare = buildSnapShareAction(domainPath, anchorScope, title, pageName, pageScope, context);
            thumbnailField.setAddAction(addAction1);
            thumbnailField.setActions(Arrays.asList(addAction1, snapShare));
        } else {
            //for disabled state
            thumbnailField.setInactive(true);
        }
        thumbnailField.refreshState();

        //bind the attachment field if it is present in the data model
        if (dataEntry instanceof ExpressionElement) {
            // The binding receives the option context and flag, which are null when there is no
            // inactive field.
            ExpressionElement dataEntryElement = (ExpressionElement) dataEntry;
            DataModel entityScope = context.getEditor().rewriteScopeId(anchorScope, null, domainPath, null);
            DomainContext entityContext = context.getEditor().getDataContext().forScope(entityScope);
            AttachmentElement fieldEntry = new AttachmentElement(helper, entityContext, dataEntryElement, optionCtx, optionFlag,
                    thumbnailField, domainPath);
            attachmentItems.getItems().add(fieldEntry);
        } else {
            LOG.warn("Old attachments anchor. To be redefined. Page: " + pageName);
            //hide all
            thumbnailField.hideAll();
        }
        return attachmentItems;
    }

    /**
     * Downloads an attachment into the system temporary directory under its attachment name. The
     * download runs on the executor, and the request is sent only when the helper finds the
     * attachment for the id.
     */
    public static ContextHandler buildDownloadAction(final String domainPath, final DataModel scope, final RendererContext context,
                                                   final AttachmentHelper helper) {
        final ContextHandler downloadAction = new ContextHandler("DOWNLOAD", "") {
            @Override
            public void handle(String attachmentId, String attachmentName) {
                context.getTaskExecutor().execute(() -> {
                    // Both paths are made absolute and normalized, so a name containing ".."
                    // segments is resolved before the check below.
                    Path tempDir = Paths.get(System.getProperty("java.io.tmpdir")).toAbsolutePath().normalize();
                    Path targetPath = tempDir.resolve(attachmentName).normalize();
                    // A name that resolves outside the temporary directory, or to the directory
                    // itself, such as an empty name or ".", is logged and no download is sent.
                    if (!targetPath.startsWith(tempDir) || targetPath.equals(tempDir)) {
                        LOG.warn("Attachment name does not denote a file in the temporary directory: {}", attachmentName);
                        return;
                    }
                    File targetFile = targetPath.toFile();
                    AttachmentDto binding = helper.findAttachment(attachmentId);
                    if (binding != null) {
                        context.getRequestHandler().executeRequests(List.of(new DownloadRequest(binding.getUuid(), targetFile)));
                    } else {
                        LOG.warn("Unable to obtain AttachmentDto for id: {}", attachmentId);
                    }
                });
            }
        };
        return downloadAction;
    }

    /**
     * Upload action for the anchor path and scope; the upload request is sent on the executor.
     */
    public static SelectableOption buildAddAction(final String domainPath,
                                          final DataModel scope,
                                          final RendererContext context) {
        final SelectableOption addAction = new SelectableOption("ADD", context.translate("thumnbnails.menu.addAttachment")) {
            @Override
            public void execute() {
                context.getTaskExecutor().execute(() -> context.getRequestHandler().executeRequests(List.of(new AttachmentUploadRequest(domainPath, scope))));
            }
        };
        return addAction;
    }

    /**
     * Action that sends a SnapQrRequest carrying the anchor path and scope, the title, and the
     * page name and scope; the request is sent on the executor.
     */
    public static SelectableOption buildSnapShareAction(final String domainPath, final DataModel scope, final String title,
                                                final String pageName, final DataModel pageScope, final RendererContext context) {
        final SelectableOption snapShareAction = new SelectableOption("SNAPSHARE", context.translate("thumbnails.menu.addWithSnapShare")) {
            @Override
            public void execute() {
                context.getTaskExecutor().execute(() -> context.getRequestHandler().executeRequests(List.of(
                        new SnapQrRequest(domainPath, scope, title, pageName, pageScope))));
            }
        };
        return snapShareAction;
    }

    /**
     * Delete action that receives the attachment id and name when it runs and sends a delete
     * request that also carries the anchor path and scope.
     */
    public static ContextHandler buildDeleteAction(final String domainPath, final DataModel scope,
                                                 final RendererContext context) {
        final ContextHandler deleteAction = new ContextHandler("DELETE", context.translate("commons-actions.delete")) {
            @Override
            public void handle(String attachmentId, String attachmentName) {
                context.getTaskExecutor().execute(() -> context.getRequestHandler().executeRequests(List.of(new DeleteAttachmentRequest(attachmentName, attachmentId, domainPath, scope))));
            }
        };
        return deleteAction;
    }

    /**
     * The scope and anchor are unused; entries are only collected for the subview renderer, in the
     * order the template walk meets them.
     */
    private void collectEntry(Entry entry, DataModel scope, String anchor) {
        rowBuckets.getEntries().add(entry);
    }

    private void collectNote(Note note, DataModel scope, String anchor) {
        rowBuckets.getNotes().add(note);
    }

    private void collectExtra(Extra extra, DataModel scope, String anchor) {
        rowBuckets.getExtras().add(extra);
    }

    private void collectMark(Mark mark, DataModel scope, String anchor) {
        rowBuckets.getMarks().add(mark);
    }

    /**
     * Data context for a scope from the editor; bindings read and write values through the context
     * they are built with.
     */
    private DomainContext resolveContext(DataModel scope) {
        return documentModel.getDataContext().forScope(scope);
    }

    private Expression findExpression(String key) {
        return documentModel.findExpression(key);
    }

    /**
     * Icons come from the bean factory with the icon name as a constructor argument, so the
     * SizedIcon bean definition must accept that argument.
     */
    private Icon loadIcon(String iconString) {
        return beanFactory.getBean(SizedIcon.class, iconString);
    }

    /**
     * Looks up the key in the client message scope, while translateOrDefault looks it up in the
     * framework scope.
     */
    @Override
    public String translate(final String resourceKey, final Object... args) {
        return messageResourceService.getMessage(MessageScope.Client, resourceKey, args);
    }

    @Override
    public String translateOrDefault(final String resourceKey, final Object... args) {
        return messageResourceService.getMessage(MessageScope.Framework, resourceKey, args);
    }

    /**
     * Returns a new SectionHeader; the context argument is not used.
     */
    public static SectionHeader createSectionHeader(final RendererContext context) {
        return new SectionHeader();
    }

    /**
     * Help action shared by sections, tables and fields. When run, it sends a ContextHelpRequest
     * built from this option's getLabel() and getValue() together with the anchor component, so
     * the help can be shown next to it.
     */
    public static SelectableOption buildHelpAction(final RendererContext context, final String helpKey, final JComponent anchor) {
        final SelectableOption helpAction = new SelectableOption("CONTEXT_HELP", helpKey) {
            @Override
            public void execute() {
                context.getTaskExecutor().execute(() -> context.getRequestHandler().executeRequests(List.of(new ContextHelpRequest(getLabel(), getValue(), anchor))));
            }
        };
        return helpAction;
    }

    /**
     * Callback that builds one table row per element scope of the rows path under scope, in the
     * order the editor lists them. Column definitions are used directly as cell definitions.
     */
    @Override
    public List<ComponentItems> createItems(String rows, DataModel scope, ColumnDefinition[] cellItems) {
        List<ComponentItems> rowItems = new ArrayList<>();
        List<DataModel> tableScopes = documentModel.listElementScopes(rows, scope);
        for (DataModel tableScope : tableScopes) {
            rowItems.add(buildTableRow(tableScope, rows, cellItems));
        }
        return rowItems;
    }

    /**
     * Builds a TableRowComponent from one cell per definition. Only RowCell components become
     * cells, while the binding items of all cells are collected in cell order.
     */
    private ComponentItems buildTableRow(DataModel scope, String anchor, TableCell[] cellItems) {
        final TableRowComponent row = new TableRowComponent();
        List<ComponentItems> children = buildTableCells(scope, anchor, cellItems);
        List<RowCell> cellChildren = new ArrayList<>();
        for (ComponentItems child : children) {
            if (child.getComponent() instanceof RowCell) {
                cellChildren.add((RowCell) child.getComponent());
            } else {
                LOG.warn("Unexpected. Row child does not implement interface 'RowCell': " + child.getComponent());
            }
        }

        row.setCells(cellChildren);
        ComponentItems rowItems = new ComponentItems(row.getRow());
        //collect items from children
        for (ComponentItems child : children) {
            rowItems.getItems().addAll(child.getItems());
        }

        return rowItems;
    }

    /**
     * Maps each definition to a select, numeric or output cell; any other kind is logged and falls
     * back to an output cell, so every definition yields exactly one cell.
     */
    private List<ComponentItems> buildTableCells(DataModel scope, String anchor, TableCell[] cellItems) {
        List<ComponentItems> cells = new ArrayList<>();
        for (TableCell cellItem : cellItems) {
            switch (cellItem.getKind()) {
                case SELECT:
                    cells.add(buildSelectCell(scope, cellItem));
                    break;
                case NUMERIC:
                    cells.add(buildNumericCell(scope, cellItem));
                    break;
                case OUTPUT:
                    cells.add(buildOutputCell(scope, cellItem));
                    break;
                default:
                    LOG.warn("Unsupported table row cell type: {}.", cellItem.getKind());
                    cells.add(buildOutputCell(scope, cellItem));
            }
        }
        return cells;
    }

    /**
     * Select cells are always made editable after build() and bind through a SelectItem whose
     * options come from the cell's options key; the domain path doubles as the binding name.
     */
    private ComponentItems buildSelectCell(DataModel scope, final TableCell cellItem) {
        String domainPath = cellItem.getDomainPath();
        Attribute attribute = (Attribute) findExpression(domainPath);
        ComboComponent widget = new ComboComponent();
        widget.setStyle(cellItem.getStyle());
        widget.setLabelStyle(TextStyle.INPUT_WIDGET_LABEL);
        widget.build();
        widget.setEditable(true);

        DataModel cellScope = documentModel.rewriteScopeId(scope, null, domainPath, cellItem.getScopeId());
        SelectItem valueItem = new SelectItem(resolveContext(cellScope), attribute,
                widget, documentModel.getMessageSource(), cellItem.getOptionsKey(), domainPath);
        widget.setValueAction(new SelectableOption("UPDATE_VALUE", null) {
            @Override
            public void execute() {
                taskExecutor.execute(() -> requestDispatcher.executeRequests(List.of(new FieldValueUpdate(
                        valueItem.getAttribute(), valueItem.getDataModel().getScopeId(), widget.getValue()))));
            }
        });

        ComponentItems items = new ComponentItems(widget);
        ((List) items.getItems()).add(valueItem);

        return items;
    }

    /**
     * Numeric cells, like numeric fields, take a max length only when it is above zero and offer a
     * reset with focus restore. Unlike fields, they send the raw value on every change without
     * comparing it to the stored value.
     */
    private ComponentItems buildNumericCell(DataModel scope, final TableCell cellItem) {
        String domainPath = cellItem.getDomainPath();
        Attribute entry = (Attribute) findExpression(domainPath);
        NumericInputComponent widget = new NumericInputComponent();
        widget.setStyle(cellItem.getStyle());
        if (entry.getConstraints() instanceof ValueConstraints) {
            ValueConstraints constraints = (ValueConstraints) entry.getConstraints();
            if (constraints.getMaxLength() > 0) {
                widget.setMaxLength(constraints.getMaxLength());
            }
        }
        widget.setLabelStyle(TextStyle.INPUT_WIDGET_LABEL);
        widget.build();
        widget.setEditable(true);

        DataModel cellScope = documentModel.rewriteScopeId(scope, null, domainPath, cellItem.getScopeId());
        ToggleItem valueItem = new ToggleItem(resolveContext(cellScope), entry,
                widget, domainPath);
        widget.setValueAction(new SelectableOption("UPDATE_VALUE", null) {
            @Override
            public void execute() {
                taskExecutor.execute(() -> requestDispatcher.executeRequests(List.of(new FieldValueUpdate(
                        valueItem.getAttribute(), valueItem.getDataModel().getScopeId(), widget.getValue()))));
            }
        });
        widget.setResetAction(new SelectableOption("RESET_OVERRIDE", null) {
            @Override
            public void execute() {
                taskExecutor.execute(() -> requestDispatcher.executeRequests(List.of(new OverrideStateUpdate(
                        valueItem.getAttribute(), valueItem.getDataModel().getScopeId()))));
                //restore focus
                EventQueue.invokeLater(() -> widget.requestFocusInWindow());
            }
        });

        ComponentItems items = new ComponentItems(widget);
        ((List) items.getItems()).add(valueItem);

        return items;
    }

    /**
     * Output cells are read-only. A blank domain path leaves the label unbound, and otherwise the
     * label is bound to the cell's data.
     */
    private ComponentItems buildOutputCell(DataModel scope, final TableCell cellItem) {
        String domainPath = cellItem.getDomainPath();
        OutputCellComponent label = new OutputCellComponent();
        label.setStyle(cellItem.getStyle());
        label.setWidth(cellItem.getWidth());
        label.build();

        ComponentItems items = new ComponentItems(label);
        if (StringUtils.isNotBlank(domainPath)) {
            // The options key is passed as the fixed value, so a cell with an options key shows
            // enumeration text for that value, and one without shows the formatted attribute.
            ComponentItem labelItem = buildFieldItem(cellItem.getDomainPath(),
                    scope, cellItem.getOptionsKey(), null, label, null);
            items.getItems().add(labelItem);
        }

        return items;
    }
}
