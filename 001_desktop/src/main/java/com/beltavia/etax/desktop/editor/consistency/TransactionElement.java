/*
 * Rebuilds the transaction rows of one security on every refresh. The securities renderer creates
 * the rows from the node's xpath, the context's data model, the node and the quotation type field.
 * The row components fill the quantity panel, and the row items replace this element's children,
 * which are then refreshed one by one.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.core.domain.expression.ExpressionElement;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.FieldModel;
import com.beltavia.etax.desktop.components.panels.StockQuantityPanel;
import com.beltavia.etax.desktop.editor.ComponentItems;
import com.beltavia.etax.desktop.editor.SecuritiesSubviewRenderer;
import com.beltavia.taxcloud.form.ElementField;
import com.beltavia.taxcloud.form.ElementNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The transactions of a security: regenerates one row per transaction in the quantity panel on refresh.
 */
public class TransactionElement implements FieldModel {

	private static final Logger LOG = LoggerFactory.getLogger(TransactionElement.class.getName());

	private DomainContext context;
	private ExpressionElement expression;
	private StockQuantityPanel panel;
	private ElementNode node;
	private ElementField quotationType;
	private String label;
	private SecuritiesSubviewRenderer renderer;
	private DataNode dataModel;

	/**
	 * getChildren returns this list itself, and refresh refills it in place.
	 */
	private List<ComponentItem> children = new ArrayList<>();

	public TransactionElement(final DomainContext context, final ExpressionElement expression,
			final StockQuantityPanel panel, final ElementNode node, final ElementField quotationType, final String label,
			final SecuritiesSubviewRenderer renderer) {
		this.context = context;
		this.expression = expression;
		this.panel = panel;
		this.node = node;
		this.quotationType = quotationType;
		this.label = label;
		this.renderer = renderer;
		// The data reference points at the expression id under the data root; the rows themselves
		// are built from the context's data model.
		this.dataModel = new DataReference(context.getDataRoot(), expression.getId());
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public DataNode getDataModel() {
		return dataModel;
	}

	@Override
	public Expression getExpression() {
		return expression;
	}

	public boolean isActive() {
		return expression.isActive(context);
	}

	@Override
	public List<ComponentItem> getChildren() {
		return children;
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	/**
	 * Builds the rows of the transactions anew and refreshes their fields.
	 */
	@Override
	public void refresh() {
		// The renderer decides the rows: three transactions under the node give three rows, and
		// none gives an empty panel.
		List<ComponentItems> rows = renderer.createEvaluatedSubviews(node.getXpath(), context.getDataModel(), node,
				quotationType);
		LOG.debug("{} transaction rows for {}.", rows.size(), node.getXpath());

		// Clearing first removes the items of rows from the previous refresh.
		children.clear();
		List<JComponent> components = new ArrayList<>();
		for (ComponentItems row : rows) {
			children.addAll(row.getItems());
			components.add(row.getComponent());
		}
		// The panel gets its new components before the children refresh, so each child updates a
		// component that is already shown.
		panel.setContent(components);

		for (ComponentItem child : children) {
			child.refresh();
		}
		// Visibility is set last; rows are rebuilt even while the expression is inactive and the
		// panel is hidden.
		panel.setVisible(isActive());
	}
}
