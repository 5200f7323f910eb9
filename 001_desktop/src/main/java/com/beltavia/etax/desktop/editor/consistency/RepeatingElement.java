package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.core.domain.expression.ExpressionElement;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.FieldModel;
import com.beltavia.etax.desktop.components.subview.RepeatingPanel;
import com.beltavia.etax.desktop.components.subview.ColumnDefinition;
import com.beltavia.etax.desktop.editor.ComponentItems;
import com.beltavia.etax.desktop.editor.SubviewFactory;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides the list widget and regenerates its items on refresh.
 */
public class RepeatingElement implements FieldModel	 {
	
	private static final Logger LOG = LoggerFactory.getLogger(RepeatingElement.class.getName());
	
	private DomainContext context;
	private ExpressionElement expression;
	private RepeatingPanel listWidget;
	
	private String label;
	private DataNode dataModel;
	
	private SubviewFactory parent;
	private ColumnDefinition[] columns;
	
	private List<ComponentItem> children = new ArrayList<>();
	private boolean hidden;
	
	public RepeatingElement(DomainContext context, ExpressionElement exp, RepeatingPanel component, String label, SubviewFactory parent, ColumnDefinition[] columns) {
		this.context = context;
		this.expression = exp;
		this.listWidget = component;
		this.label = label;
		this.parent = parent;
		this.columns = columns;
		this.dataModel = new DataReference(context.getDataRoot(), exp.getId());
	}
	
	/**
	 * @return The hidden flag. The component is not visible if the data does not contain any items.
	 */
	public boolean isHidden() {
		return hidden;
	}
	
	/**
	 * Set the hidden flag.
	 * @param hidden True to hide the component when there are no items.
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	/**
	 * @return The label.
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * @return The data model node.
	 */
	public DataNode getDataModel() {
		return dataModel;
	}
	
	/**
	 * @return The expression.
	 */
	public Expression getExpression() {
		return expression;
	}
	
	/**
	 * @return True if the expression is active.
	 */
	public boolean isActive() {
		return expression.isActive(context);
	}
	
	/**
	 * @return The children.
	 */
	@Override
	public List<ComponentItem> getChildren() {
		return children;
	}
	
	/**
	 * @return The component.
	 */
	@Override
	public JComponent getComponent() {
		return listWidget;
	}
	
	/**
	 * Update the container.
	 */
	@Override
	public void refresh() {
		
		// Regenerate the subview.
		String currNodePath = expression.getPath();
		if (StringUtils.isBlank(currNodePath)) {
			currNodePath = "/";
		}
		
		List<ComponentItems> items = parent.createItems(currNodePath, getDataModel().getScopeId(), columns);
		
		// Add the flat list.
		children.clear();
		for (ComponentItems itemFactory : items) {
			children.addAll(itemFactory.getItems());
		}
		
		// Collect the components of the items.
		List<Component> list = new ArrayList<>();
		for (ComponentItems itemFactory : items) {
			list.add(itemFactory.getComponent());
		}
		
		// Update the list widget.
		listWidget.setItems(list);
		
		// Refresh the children.
		for (ComponentItem child : children) {
			child.refresh();
		}
		
		// Visible if the expression is active.
		getComponent().setVisible(isActive());
		
		// In case there are no subview items, the container is not visible.
		if (items.size() == 0 && isHidden()) {
			getComponent().setVisible(false);
		}
	}
	
	@Override
	public Object getModel() {
		return getDataModel();
	}
}
