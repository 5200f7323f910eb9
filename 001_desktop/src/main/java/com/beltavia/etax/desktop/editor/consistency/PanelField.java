/*
 * Model for a panel that groups other items and follows the activity of one expression element.
 * refresh copies the expression's active state into the panel, both as its active flag and as its
 * visibility. The DataReference is built in the constructor from the expression id, and both
 * getValueRef and getValue return it.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.core.domain.expression.ExpressionElement;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.FieldModel;
import com.beltavia.etax.desktop.components.subview.PanelComponent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PanelField implements FieldModel {
	private static final Logger log = LoggerFactory.getLogger(PanelField.class.getName());

	private DomainContext context;

	private ExpressionElement expression;

	private PanelComponent panel;

	private String label;

	private DataNode valueRef;

	/**
	 * Starts empty. getChildren returns this same list rather than a copy, so anything callers add
	 * to it becomes the panel's children.
	 */
	private List<ComponentItem> children = new ArrayList<>();

	public PanelField(DomainContext context,
		ExpressionElement expression,
		PanelComponent panel,
		String label) {
		this.context = context;
		this.expression = expression;
		this.panel = panel;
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

	public boolean isActive() {
		return expression.isActive(context);
	}

	@Override
	public List<ComponentItem> getChildren() {
		return children;
	}

	@Override
	public JComponent getView() {
		return panel;
	}

	@Override
	public void refresh() {
		// isActive is evaluated separately for each call. Both calls read the same context, so the
		// flag and visibility match unless the context changes in between.
		panel.setActive(isActive());
		panel.setVisible(isActive());
	}

	@Override
	public Object getValue() {
		return getValueRef();
	}
}
