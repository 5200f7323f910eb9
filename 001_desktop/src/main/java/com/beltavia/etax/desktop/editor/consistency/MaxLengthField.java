/*
 * Binds a text attribute to a TextComponent and displays its value clipped to the maximum length
 * from the attribute's ValueConstraints. refresh sets visibility and the displayed text. Requests
 * to enable or allow editing are accepted but change nothing here. The attribute must hold a
 * String or null, since both isEmpty and refresh cast its value to String.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.constraint.ValueConstraints;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.EditableFieldModel;
import com.beltavia.etax.desktop.components.subview.TextComponent;

import java.util.List;

import javax.swing.JComponent;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MaxLengthField implements EditableFieldModel {
	private static final Logger log = LoggerFactory.getLogger(MaxLengthField.class.getName());

	private DomainContext context;

	private Attribute attribute;

	private TextComponent view;

	private String label;

	private DataNode valueRef;

	public MaxLengthField(DomainContext context, Attribute attribute, TextComponent view, String label) {
		this.context = context;
		this.attribute = attribute;
		this.view = view;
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
		return view;
	}

	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public void setEditable(boolean editable) {
	}

	@Override
	public boolean isEmpty() {
		Object value = attribute.getValue(context);
		// Null, empty and whitespace-only strings all count as empty.
		return StringUtils.isAllBlank((String) value);
	}

	public void refresh() {
		view.setVisible(isActive());
		String value = (String) attribute.getValue(context);
		// Blank or null values skip the length check and are displayed as they are.
		if (StringUtils.isNotBlank(value)) {
			if (attribute.getConstraints() instanceof ValueConstraints) {
				ValueConstraints constraints = (ValueConstraints) attribute.getConstraints();
				// A limit of zero or less means no clipping. With a limit of 5, "Hello world" is
				// displayed as "Hello". Only the display is clipped, and the attribute keeps its
				// full value.
				if (constraints.getMaxLength() > 0) {
					value = StringUtils.left(value, constraints.getMaxLength());
				}
			}
		}
		view.setDisplayValue(value);
	}

	@Override
	public Expression getExpression() {
		return getAttribute();
	}

	public Object getValue() {
		return getValueRef();
	}
}
