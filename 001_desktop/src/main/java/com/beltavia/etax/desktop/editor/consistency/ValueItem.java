/*
 * Editable field model that binds an attribute to a ValueField. refresh shows the field while the
 * attribute is active, makes it read-only when the attribute is not enabled, and pushes the
 * current value. Marking and highlighting go straight to the field, and isEmpty reports whether
 * the attribute currently evaluates to null. Because it is an EditableFieldModel, a notification
 * can link it as a jump target.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.EditableFieldModel;
import com.beltavia.etax.desktop.components.subview.ValueField;

import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValueItem implements EditableFieldModel {
	private static final Logger logger = LoggerFactory.getLogger(ValueItem.class.getName());

	private DomainContext context;
	private Attribute expression;
	private ValueField view;
	private String key;
	private DataNode dataModel;

	public ValueItem(DomainContext context, Attribute expression, ValueField view, String key) {
		this.context = context;
		this.expression = expression;
		this.view = view;
		this.key = key;
		this.dataModel = new DataReference(context.getDataRoot(), expression.getId());
	}

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public DataNode getDataModel() {
		return this.dataModel;
	}

	public Attribute getAttribute() {
		return this.expression;
	}

	public boolean isActive() {
		return expression.isActive(context);
	}

	public List<ComponentItem> getChildren() {
		// nothing to do here
		return List.of();
	}

	@Override
	public JComponent getComponent() {
		// The cast assumes every ValueField is a JComponent.
		return (JComponent) view;
	}

	@Override
	public void setMarked(boolean e) {
		view.setMarked(e);
	}

	@Override
	public void setHighlighted(boolean flag) {
		view.setHighlighted(flag);
	}

	@Override
	public boolean isEmpty() {
		// Only null counts as empty here, so an empty string or a zero value is not empty.
		return expression.getValue(context) == null;
	}

	public void refresh() {
		view.setVisible(isActive());
		// Enablement is evaluated on every refresh, so enabling rules take effect without
		// rebuilding the item.
		view.setReadOnly(!expression.isEnabled(context));

		Object value = expression.getValue(context);
		view.setValue(value);
	}

	@Override
	public Expression getExpression() {
		return getAttribute();
	}

	public Object getModelKey() {
		return getDataModel();
	}
}
