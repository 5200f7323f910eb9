/*
 * Wraps a group panel as an editable field model whose visibility follows a group expression
 * evaluated in the domain context. The constructor builds a data reference from the context's data
 * root and the expression id, and both getDataModel and getModel return it. Callers fill the child
 * list. refresh shows or hides the panel according to the expression, setHidden passes straight to
 * the panel, setDisabled has no effect, and isEmpty scans the children.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.core.domain.expression.ExpressionElement;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.EditableFieldModel;
import com.beltavia.etax.desktop.components.subview.GroupPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupElement implements EditableFieldModel {
	
	private static final Logger LOG = LoggerFactory.getLogger(GroupElement.class.getName());
	
	private DomainContext context;
	private ExpressionElement expression;
	private GroupPanel widget;
	private String label;
	private DataNode dataModel;
	private List<ComponentItem> children = new ArrayList<>();
	
	public GroupElement(DomainContext context, ExpressionElement expression, GroupPanel widget, String label) {
		this.context = context;
		this.expression = expression;
		this.widget = widget;
		this.label = label;
		this.dataModel = new DataReference(context.getDataRoot(), expression.getId());
	}
	
	/**
	 * @return The label.
	 */
	@Override
	public String getLabel() {
		return label;
	}
	
	/**
	 * @return The data model node.
	 */
	@Override
	public DataNode getDataModel() {
		return dataModel;
	}
	
	/**
	 * @return The expression.
	 */
	@Override
	public Expression getExpression() {
		return expression;
	}
	
	/**
	 * @return True if the condition of the group is true.
	 */
	public boolean isActive() {
		return expression.isActive(context);
	}
	
	/**
	 * @return The children.
	 */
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
	 * Update the group.
	 */
	public void refresh() {
		// Only visibility is set here. Unlike the conditional element, the panel's active state is
		// not touched.
		getComponent().setVisible(isActive());
	}
	
	/**
	 * Set the hidden flag at the component.
	 */
	@Override
	public void setHidden(boolean hidden) {
		widget.setHidden(hidden);
	}
	
	/**
	 * Does nothing.
	 */
	@Override
	public void setDisabled(boolean disabled) {
		
	}
	
	/**
	 * @return True if all child fields are empty.
	 */
	@Override
	public boolean isEmpty() {
		// Only children that are editable field models count, and nested groups are checked
		// recursively because this class is editable too. A list with no editable children
		// therefore reports empty. Example: children [nested group whose fields are all empty,
		// field holding a value] returns false at the second child.
		for (ComponentItem child : children) {
			if (child instanceof EditableFieldModel) {
				if (!((EditableFieldModel) child).isEmpty()) {
					return false;
				}
			}
		}
		
		return true;
	}
	
	public Object getModel() {
		return getDataModel();
	}
}
