/*
 * Model for a component with no value or label of its own, shown or hidden according to one
 * expression element. Its refresh only changes visibility. Its DataReference is built from the
 * expression id, and both getValueRef and getValue return it.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.core.domain.expression.ExpressionElement;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.FieldModel;
import com.beltavia.etax.desktop.components.subview.PlainComponent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlainField implements FieldModel {
	private static final Logger log = LoggerFactory.getLogger(PlainField.class.getName());

	private DomainContext context;

	private ExpressionElement expression;

	private PlainComponent view;

	private DataNode valueRef;

	/**
	 * Starts empty. getChildren returns this same list, so any items callers add to it are the
	 * ones reported as children.
	 */
	private List<ComponentItem> children = new ArrayList<>();

	public PlainField(DomainContext context, ExpressionElement expression, PlainComponent view) {
		this.context = context;
		this.expression = expression;
		this.view = view;
		this.valueRef = new DataReference(context.getDataModel(), expression.getId());
	}

	public String getLabel() {
		// Always null, because this field has no label.
		return null;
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
		return view;
	}

	@Override
	public void refresh() {
		// Visibility is the only state refresh changes, so the component's content is left
		// untouched.
		getView().setVisible(isActive());
	}

	@Override
	public Object getValue() {
		return getValueRef();
	}
}
