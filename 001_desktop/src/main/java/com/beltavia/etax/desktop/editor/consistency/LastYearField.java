/*
 * Binds an attribute that has both a current value and a value stored under the "imported"
 * qualifier to an ImportComponent. refresh sets visibility and read-only state from the attribute.
 * It then hands the imported value to the LastYearSetter when both exist and selects the current
 * value in the component. The DataReference built in the constructor from the attribute id is what
 * getValueRef and getValue return.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.EditableFieldModel;
import com.beltavia.etax.desktop.components.statement.ImportComponent;
import com.beltavia.etax.desktop.components.subview.LastYearSetter;

import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LastYearField implements EditableFieldModel {
	private static final Logger log = LoggerFactory.getLogger(LastYearField.class.getName());

	private DomainContext context;

	private Attribute attribute;

	/**
	 * Must also be a JComponent, because getView casts it to one.
	 */
	private ImportComponent component;

	private LastYearSetter lastYearSetter;

	private String label;

	private DataNode valueRef;

	public LastYearField(DomainContext context, Attribute attribute, ImportComponent view,
		LastYearSetter lastYearSetter,
		String label) {
		this.context = context;
		this.attribute = attribute;
		component = view;
		this.lastYearSetter = lastYearSetter;
		this.label = label;
		valueRef = new DataReference(context.getDataModel(), attribute.getId());
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public DataNode getValueRef() {
		return valueRef;
	}

	public Attribute getAttribute() {
		return attribute;
	}

	public boolean isActive() {
		return attribute.isActive(context);
	}

	public List<ComponentItem> getChildren() {
		return List.of();
	}

	@Override
	public JComponent getView() {
		return (JComponent) component;
	}

	@Override
	public void setEnabled(boolean enabled) {
		component.setFieldEnabled(enabled);
	}

	@Override
	public void setEditable(boolean editable) {
		component.setFieldEditable(editable);
	}

	@Override
	public boolean isEmpty() {
		Object value = attribute.getValue(context);
		return value == null;
	}

	public void refresh() {
		component.setVisible(isActive());
		component.setReadOnly(!attribute.isEnabled(context));
		// Read under the "imported" qualifier, separately from the current value selected below.
		Object value = attribute.getValue(context, "imported");
		// When the imported value is null the setter is not called at all, and no warning is
		// logged even if the setter is missing.
		if (value != null) {
			if (lastYearSetter != null) {
				lastYearSetter.setLastYearValue(value);
			} else {
				log.warn("Member 'lastYearValueSetter' is missing.");
			}
		}
		// The current value is selected on every refresh, whether or not an imported value exists.
		component.setSelectedValue(attribute.getValue(context));
	}

	@Override
	public Expression getExpression() {
		return getAttribute();
	}

	public Object getValue() {
		return getValueRef();
	}
}
