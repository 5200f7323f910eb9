/*
 * Model for a table whose rows are rebuilt from the data model on every refresh. refresh asks the
 * SubviewFactory for one ComponentItems per row and flattens all row items into the children list.
 * It then installs each row's component in the table in the same order, refreshes every child and
 * finally sets visibility from the expression. setParentItem and setItems supply inputs to the row
 * builder and must be called before refresh, because refresh passes them on as they are, including
 * null.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.core.domain.expression.ExpressionElement;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.ContainerModel;
import com.beltavia.etax.desktop.api.view.model.FieldModel;
import com.beltavia.etax.desktop.components.subview.TableComponent;
import com.beltavia.etax.desktop.editor.ComponentItems;
import com.beltavia.etax.desktop.editor.SubviewFactory;
import com.beltavia.taxcloud.declaration.CloudItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableField implements ContainerModel,
		FieldModel {
	private static final Logger log = LoggerFactory.getLogger(TableField.class.getName());

	private DomainContext context;

	private ExpressionElement expression;

	private TableComponent table;

	private String label;

	private DataNode valueRef;

	private CloudItem parentItem;

	private List<CloudItem> items;

	private SubviewFactory rowBuilder;

	private List<ComponentItem> children = new ArrayList<>();

	/**
	 * Data models handed to the row builder on each refresh, as given to the constructor.
	 */
	private List<DataModel> entries;

	public TableField(DomainContext context, ExpressionElement expression, TableComponent table, String label,
			SubviewFactory rowBuilder, List<DataModel> entries) {
		this.context = context;
		this.expression = expression;
		this.table = table;
		this.label = label;
		this.rowBuilder = rowBuilder;
		this.entries = entries;
		valueRef = new DataReference(context.getDataModel(), expression.getId());
	}

	public String getLabel() {
		return label;
	}

	public DataNode getValueRef() {
		return valueRef;
	}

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
	public JComponent getView() {
		return table;
	}

	@Override
	public void refresh() {
		String path = expression.getPath();
		// A blank or null path is replaced by "/" before the rows are built.
		if (StringUtils.isBlank(path)) {
			path = "/";
		}
		List<ComponentItems> rowItems = rowBuilder.buildItems(table.getRowContainer(),
				path,
				context.getDataModel(),
				parentItem,
				items,
				entries,
				table.getRowOptions());

		// Clearing first stops repeated refreshes from piling up items. With three rows of two
		// items each, children ends with six entries and the table gets three row components.
		children.clear();
		for (ComponentItems rowItem : rowItems) {
			children.addAll(rowItem.getItems());
		}

		List components = new ArrayList();
		for (ComponentItems rowItem : rowItems) {
			components.add(rowItem.getComponent());
		}
		table.setRows(components);
		// Children are refreshed only after their rows are installed in the table.
		for (ComponentItem child : children) {
			child.refresh();
		}

		// Visibility is set last, after the rows and children have been rebuilt.
		getView().setVisible(isActive());
	}

	public void setParentItem(CloudItem parentItem) {
		this.parentItem = parentItem;
	}

	public void setItems(List<CloudItem> items) {
		this.items = items;
	}

	@Override
	public Object getValue() {
		return getValueRef();
	}
}
