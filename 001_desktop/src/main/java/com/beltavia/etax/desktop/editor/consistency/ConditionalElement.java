/*
 * Adapts a conditional expression to the field model, so a subview panel is shown and enabled only
 * while the expression is active in the domain context. The constructor tags the panel with the
 * expression id and builds a data reference from the context's data root and that same id. refresh
 * later evaluates the expression again and passes the result to the panel. Children live in a
 * mutable list that callers fill.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.ExpressionElement;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.FieldModel;
import com.beltavia.etax.desktop.components.subview.SubviewPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles a conditional element. Conditional elements group fields which are visible when the condition is true.
 */
public class ConditionalElement implements FieldModel	 {
		
		private static final Logger LOG = LoggerFactory.getLogger(ConditionalElement.class.getName());
		
		private DomainContext context;
		private ExpressionElement expression;
		private SubviewPanel component;
		private String label;
		private DataNode dataModel;
		private List<ComponentItem> children = new ArrayList<>();
		
		public ConditionalElement(DomainContext context, ExpressionElement exp, SubviewPanel component, String label) {
			this.context = context;
			this.expression = exp;
			this.component = component;
			this.label = label;
			this.dataModel = new DataReference(context.getDataRoot(), exp.getId());
			this.component.setExpressionId(exp.getId());
		}
		
		public String getLabel() {
			return label;
		}
		
		public DataNode getDataModel() {
			return dataModel;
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
		public JComponent getComponent() {
			return component;
		}
		
		@Override
		public void refresh() {
			// isActive runs twice here, so the active flag and the visibility come from two
			// separate evaluations of the expression.
			component.setActive(isActive());
			component.setVisible(isActive());
		}
		
		@Override
		public Object getModel() {
			// The model exposed is the data reference built in the constructor, not the
			// expression.
			return getDataModel();
		}
	}
