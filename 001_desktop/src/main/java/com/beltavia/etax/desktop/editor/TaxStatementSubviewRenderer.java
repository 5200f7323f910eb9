/*
 * Builds Swing subviews for a tax statement page: a link that starts a search, an import page, and
 * a table of liability accounts. Each factory method returns its component wrapped in a
 * ComponentItems. The two actions run on the controller task executor and hand a one-element
 * request list to the request callback. The liability table takes its path and scope from the
 * first matching note of the content bundle, and resolves the expression and the domain context
 * through the hosting editor. The editor, factory and callback therefore have to be set through
 * their setters before the methods that read them.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.datamodel.PathContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.core.domain.expression.PathExpression;
import com.beltavia.etax.desktop.api.resource.MessageResourceService;
import com.beltavia.etax.desktop.api.resource.MessageScope;
import com.beltavia.etax.desktop.api.request.ImportRequest;
import com.beltavia.etax.desktop.api.request.PageRequest;
import com.beltavia.etax.desktop.api.request.RequestCallback;
import com.beltavia.etax.desktop.api.request.SearchItemRequest;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.components.subview.ActionSubview;
import com.beltavia.etax.desktop.components.subview.ColumnDefinition;
import com.beltavia.etax.desktop.components.subview.ColumnDefinition.Kind;
import com.beltavia.etax.desktop.components.subview.ImportSubview;
import com.beltavia.etax.desktop.components.subview.TableCell;
import com.beltavia.etax.desktop.components.subview.TableSubview;
import com.beltavia.etax.desktop.components.subview.TextLabelComponent;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.editor.consistency.RepeatingElement;
import com.beltavia.taxcloud.declaration.Alignment;
import com.beltavia.taxcloud.declaration.Document;
import com.beltavia.taxcloud.declaration.TaxNode;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Component;

/**
 * Renders the subviews of a tax statement.
 */
@Component
@Scope("prototype")
public class TaxStatementSubviewRenderer {

	private static final Logger logger = LoggerFactory.getLogger(TaxStatementSubviewRenderer.class.getName());

	@Autowired
	protected com.beltavia.etax.desktop.api.service.Translator translator;

	@Autowired
	protected MessageResourceService messageResourceService;

	/**
	 * Actions fired from the link and the import page run on this executor, not on the thread that
	 * fires them.
	 */
	@Autowired
	@Qualifier("controller")
	protected TaskExecutor taskExecutor;

	/**
	 * The factory handed to repeating elements.
	 */
	private SubviewFactory subviewFactory;

	/**
	 * The editor hosting the subviews.
	 */
	private DomainModelEditor subview;

	/**
	 * The associated tax statement.
	 */
	private com.beltavia.etax.desktop.api.storage.TaxDeclarationDto declaration;

	/**
	 * Formats values.
	 */
	protected PlaceholderFormatter viewModel;

	/**
	 * The request executor.
	 */
	protected RequestCallback requestExecutor;

	/**
	 * Constructor.
	 */
	public TaxStatementSubviewRenderer() {
		super();
	}

	/**
	 * The liability table calls this editor to find expressions, rewrite scope ids and build the
	 * domain context, so it must be set before createLiabilityAccountSubview is called.
	 */
	public void setSubview(DomainModelEditor subview) {
		this.subview = subview;
	}

	public DomainModelEditor getSubview() {
		return subview;
	}

	public com.beltavia.etax.desktop.api.storage.TaxDeclarationDto getDeclaration() {
		return declaration;
	}

	public void setDeclaration(com.beltavia.etax.desktop.api.storage.TaxDeclarationDto declaration) {
		this.declaration = declaration;
	}

	public void setViewModel(PlaceholderFormatter viewModel) {
		this.viewModel = viewModel;
	}

	/**
	 * The action tasks read this field when they run, not when the subview is built, so it may be
	 * set later but must be non-null by the time a user triggers an action.
	 */
	public void setRequestExecutor(RequestCallback requestExecutor) {
		this.requestExecutor = requestExecutor;
	}

	public RequestCallback getRequestExecutor() {
		return requestExecutor;
	}

	/**
	 * Handed unchanged to each RepeatingElement built for the liability table.
	 */
	public void setSubviewFactory(SubviewFactory subviewFactory) {
		this.subviewFactory = subviewFactory;
	}

	/**
	 * Creates an empty subview. Used when there is nothing to render.
	 */
	private ComponentItems createEmptySubview(Document source, DataModel dataModel, String idModel) {
		JPanel empty = new JPanel();

		empty.setOpaque(false);
		return new ComponentItems(null);
	}

	/**
	 * Creates a clickable link.
	 */
	public ComponentItems createNavigateToImportSubview(Document source, DataModel dataModel, String idModel) {
		ActionSubview link = new ActionSubview();

		link.setTitle(translate("commons-controls.add"));
		link.setAction(new SelectableOption("NAVIGATE-TO-IMPORT", "") {
			@Override
			public void execute() {
				// The request is built inside the task, so the source id is read when the action
				// runs; the search starts at the root path "/".
				taskExecutor.execute(() -> {
					SearchItemRequest searchRequest = new SearchItemRequest(source.getId(), new PathContext("/"));
					requestExecutor.executeRequests(Arrays.asList(new PageRequest[] { searchRequest }));
				});
			}
		});
		return new ComponentItems(link);
	}

	/**
	 * Creates the import page.
	 */
	public ComponentItems createImportSubview(Document source, DataModel dataModel, String idModel) {
		ImportSubview subview = new ImportSubview();

		subview.setTitle(translate("taxstatement-import-view.title"));
		subview.setDescription(translate("taxstatement-import-view.description"));
		subview.setThumbnailTitle(translate("taxstatement-import-view.thumbnail.title"));
		subview.setAction(new SelectableOption("IMPORT", "") {
			@Override
			public void execute() {
				// The document id and parameters are read when the task runs, while the data model
				// is the one passed to this method.
				taskExecutor.execute(() -> {
					ImportRequest importRequest = new ImportRequest(source.getId(), dataModel, source.getParameters());
					requestExecutor.executeRequests(Arrays.asList(new PageRequest[] { importRequest }));
				});
			}
		});
		return new ComponentItems(subview);
	}

	/**
	 * Creates a table of the liability accounts.
	 */
	public ComponentItems createLiabilityAccountSubview(Document document, ContentBundle source, DataModel dataModel,
			String idModel) {
		TaxNode parameter = null;

		// Takes the first note whose name equals liabilityAccount ignoring case, so
		// LiabilityAccount also matches; later matches are ignored, and with no match the empty
		// subview is returned.
		for (TaxNode node : source.getNotes()) {
			if ("liabilityAccount".equalsIgnoreCase(node.getName())) {
				parameter = node;
				break;
			}
		}
		if (parameter != null) {
			// The same column array feeds both the header row and the repeating element, so both
			// see the columns in the same array order.
			ColumnDefinition[] columns = createLiabilityAccountColumns();
			TableSubview subview = new TableSubview();

			subview.setTitle(translate("taxstatement-liabilityaccount-view.title"));
			subview.setDescription(null);
			subview.setIcon(null);
			subview.setCollapsed(false);
			subview.setBordered(true);
			subview.getTable().setRows(toRows(columns));

			// The note's path must resolve to a PathExpression; any other Expression type makes
			// this cast throw ClassCastException.
			PathExpression expression = (PathExpression) parseExpression(parameter.getPath());
			// The method parameter is replaced by the rewritten model, so the domain context below
			// is built with the note's scope id rather than the model passed in.
			dataModel = this.subview.rewriteScopeId(dataModel, idModel, parameter.getPath(), parameter.getScopeId());

			RepeatingElement element = new RepeatingElement(toDomainModel(dataModel), expression, subview,
					parameter.getName(), subviewFactory, columns);
			// The element starts hidden and is carried in the item list next to the table, which
			// is the wrapper's main component.
			element.setHidden(true);

			ComponentItems statement = new ComponentItems(subview);
			statement.getItems().add(element);
			return statement;
		} else {

			logger.info("Subview 'taxStatement-liabilityAccount' is rendered empty.");
			// The fallback still gives callers a ComponentItems object rather than null.
			return createEmptySubview(document, dataModel, idModel);
		}
	}

	/**
	 * Returns the columns contained in the table.
	 */
	protected ColumnDefinition[] createLiabilityAccountColumns() {
		// The subtitle color is looked up once and shared by all five column headers.
		Color color = ColorPalette.getInstance().getColor(ColorRole.TEXT_SUBTITLE);
		List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
		ColumnDefinition definition;

		// Type is the only SELECT column, with its options taken from the liabilityTypes key; the
		// other four are OUTPUT columns.
		definition = new ColumnDefinition();
		definition.setPath("/taxStatements/taxStatement/liabilities/liabilityAccount/type");
		definition.setItemsKey("liabilityTypes");
		definition.setKind(Kind.SELECT);
		definition.setTitle(translate("taxstatement-liabilityaccount-view.col.type.title"));
		definition.setStyle("bold");
		definition.setColor(color);
		definition.setOrder(3);
		columns.add(definition);

		definition = new ColumnDefinition();
		definition.setPath("/taxStatements/taxStatement/liabilities/liabilityAccount/bankAccount/name");
		definition.setKind(Kind.OUTPUT);
		definition.setTitle(translate("taxstatement-liabilityaccount-view.col.name.title"));
		definition.setStyle("bold");
		definition.setColor(color);
		definition.setOrder(4);
		columns.add(definition);

		definition = new ColumnDefinition();
		definition.setPath("/taxStatements/taxStatement/liabilities/liabilityAccount/bankAccount/currency");
		definition.setKind(Kind.OUTPUT);
		definition.setTitle(translate("taxstatement-liabilityaccount-view.col.currency.title"));
		definition.setStyle("bold");
		definition.setColor(color);
		definition.setOrder(1);
		columns.add(definition);

		// Amount and interests are the two right-aligned columns and share the same format
		// pattern.
		definition = new ColumnDefinition();
		definition.setPath("/taxStatements/taxStatement/liabilities/liabilityAccount/amount");
		definition.setKind(Kind.OUTPUT);
		definition.setTitle(translate("taxstatement-liabilityaccount-view.col.amount.title"));
		definition.setStyle("bold");
		definition.setColor(color);
		definition.setAlignment(Alignment.RIGHT);
		definition.setFormat("{0:0,0.00}");
		definition.setOrder(2);
		columns.add(definition);

		definition = new ColumnDefinition();
		definition.setPath("/taxStatements/taxStatement/liabilities/liabilityAccount/interests");
		definition.setKind(Kind.OUTPUT);
		definition.setTitle(translate("taxstatement-liabilityaccount-view.col.interests.title"));
		definition.setStyle("bold");
		definition.setColor(color);
		definition.setAlignment(Alignment.RIGHT);
		definition.setFormat("{0:0,0.00}");
		definition.setOrder(2);
		columns.add(definition);
		// The array keeps insertion order (type, name, currency, amount, interests); the order
		// values set above stay on each definition and do not reorder this array.
		return columns.toArray(new ColumnDefinition[0]);
	}

	/**
	 * Create table header.
	 */
	private List<TableCell> toRows(ColumnDefinition[] columns) {
		List<TableCell> rows = new ArrayList<TableCell>();

		// Builds one header cell per column in array order, so the header has exactly as many
		// cells as there are columns.
		for (ColumnDefinition column : columns) {
			TextLabelComponent row = new TextLabelComponent();
			row.setKind(column.getKind());
			row.setAlignment(column.getAlignment());
			row.setPath(column.getPath());
			row.getLabel().setText(column.getTitle());
			// Without a color the label keeps its default foreground.
			if (column.getColor() != null) {
				row.getLabel().setForeground(column.getColor());
			}
			row.initialize();
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Translates the message {@code key} through the {@link MessageResourceService}.
	 * 
	 * @param key The message key.
	 * @return The translation.
	 */
	private final String translate(String key, Object... arguments) {
		// Messages are always looked up in the client scope, with the arguments passed on
		// unchanged.
		return messageResourceService.getMessage(MessageScope.Client, key, arguments);
	}

	/**
	 * Converts a data model to a domain context.
	 */
	private com.beltavia.core.domain.context.DomainContext toDomainModel(DataModel dataModel) {
		// Depends on the hosting editor being set; a null editor makes this throw
		// NullPointerException.
		return subview.getDataContext().toDomainContext(dataModel);
	}

	/**
	 * Looks up the expression for the given path.
	 */
	private Expression parseExpression(String expression) {
		// Lookup is delegated to the hosting editor, which must already be set.
		return subview.findExpression(expression);
	}
}
