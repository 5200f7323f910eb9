/*
 * Model for a computed component whose only state handled here is visibility. refresh shows or
 * hides the component through isShown. The DataReference built from the expression id is returned
 * by both getValueRef and getValue.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.DerivedExpression;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.core.domain.expression.ExpressionElement;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.FieldModel;
import com.beltavia.etax.desktop.components.subview.ComputedComponent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VisibilityField implements FieldModel {
	private static final Logger log = LoggerFactory.getLogger(VisibilityField.class.getName());

	private DomainContext context;

	private ExpressionElement expression;

	private ComputedComponent component;

	private String label;

	private DataNode valueRef;

	/**
	 * Starts empty. getChildren returns this same list rather than a copy.
	 */
	private List<ComponentItem> children = new ArrayList<>();

	public VisibilityField(DomainContext context,
		ExpressionElement expression,
		ComputedComponent component,
		String label) {
		this.context = context;
		this.expression = expression;
		this.component = component;
		this.label = label;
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

	/**
	 * A DerivedExpression is always shown. Any other expression element is shown only while it is
	 * active in the context.
	 */
	public boolean isShown() {
		if (!(expression instanceof DerivedExpression)) {
			return expression.isActive(context);
		}
		return true;
	}

	@Override
	public List<ComponentItem> getChildren() {
		return children;
	}

	@Override
	public JComponent getView() {
		return component;
	}

	@Override
	public void refresh() {
		// Only visibility is updated, so the component's content is left as it is.
		getView().setVisible(isShown());
	}

	@Override
	public Object getValue() {
		return getValueRef();
	}
}
