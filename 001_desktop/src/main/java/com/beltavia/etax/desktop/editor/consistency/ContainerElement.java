package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.FieldModel;
import com.beltavia.etax.desktop.components.subview.ContainerPanel;
import com.beltavia.etax.desktop.editor.SubviewFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles the visibility for a group of elements. Calculates the visibility from the expression.
 */
public class ContainerElement implements FieldModel {
	
	private static final Logger LOG = LoggerFactory.getLogger(ContainerElement.class.getName());
	
	/**
	 * The domain context.
	 */
	private DomainContext context;
	
	// The conditional expression.
	private Expression expression;
	
	// The widget.
	private ContainerPanel widget;
	
	// The label
	private String label;
	
	// The data model node.
	private DataNode dataModel;
	
	// The view factory.
	private SubviewFactory parent;
	
	
	// The children.
	private List<ComponentItem> children = new ArrayList<>();
	

	
	public ContainerElement(DomainContext context, Expression expression, ContainerPanel widget, String label, SubviewFactory parent) {
		this.context = context;
		this.expression = expression;
		this.widget = widget;
		this.label = label;
		this.parent = parent;
		
		this.dataModel = new DataReference(context.getDataRoot(), expression.getId());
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
		return widget;
	}
	
	/**
	 * @return True if the expression is active.
	 */
	public boolean isActive() {
		return expression.isActive(context);
	}
	
	/**
	 * Update the container.
	 */
	@Override
	public void refresh() {
		// Update the visibility.
		getComponent().setVisible(isActive());
	}
	
	@Override
	public Object getModel() {
		return getDataModel();
	}
}
