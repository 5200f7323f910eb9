/*
 * Binds one enumerated attribute to an EnumComponent. The constructor builds a DataReference from
 * the context's data model and the attribute id, and both getValueRef and getValue return it.
 * refresh syncs the view with the attribute. It sets visibility and read-only state, and for an
 * active attribute it rebuilds the options from the attribute's ValueConstraints when the allowed
 * values differ from the view's, then selects the current value. Option labels come from the
 * message source through translateOption and pass through the PlaceholderFormatter.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.message.MessageSource2;
import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.constraint.ValueConstraints;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.EditableFieldModel;
import com.beltavia.etax.desktop.components.subview.EnumComponent;
import com.beltavia.etax.desktop.editor.PlaceholderFormatter;

import java.util.List;

import javax.swing.JComponent;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;

public class EnumField implements EditableFieldModel {
	private static final Logger LOG = LoggerFactory.getLogger(EnumField.class.getName());

	private DomainContext context;

	private Attribute attribute;

	private EnumComponent view;

	private MessageSource2 messageSource;

	/**
	 * Prefix for option messages: each option's label is looked up under this prefix, a dot and
	 * the option text.
	 */
	private String key;

	private String label;

	private PlaceholderFormatter formatter;

	private DataNode valueRef;

	public EnumField(DomainContext context, Attribute attribute, EnumComponent view, PlaceholderFormatter formatter,
		MessageSource2 messageSource,
		String key,
		String label) {
		this.context = context;
		this.attribute = attribute;
		this.view = view;
		this.formatter = formatter;
		this.messageSource = messageSource;
		this.key = key;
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
		view.setFieldEnabled(enabled);
	}

	@Override
	public void setEditable(boolean editable) {
		view.setFieldEditable(editable);
	}

	@Override
	public boolean isEmpty() {
		Object value = attribute.getValue(context);
		return value == null;
	}

	public void refresh() {
		boolean active = isActive();
		view.setVisible(active);
		// Read-only state follows the attribute's enabled state in the context and is set even
		// when the field is inactive.
		boolean readonly = !attribute.isEnabled(context);
		view.setReadOnly(readonly);
		if (active) {
			if (attribute.getConstraints() instanceof ValueConstraints) {
				ValueConstraints constraints = (ValueConstraints) attribute.getConstraints();
				List enumerationValues = constraints.getEnumerationValues(context);
				// List equality depends on order, so the options are rebuilt when the allowed
				// values change in content or in order. An equal list keeps the existing options.
				boolean updateEnums = !enumerationValues.equals(view.getEnumerationValues());
				if (updateEnums) {
					view.clearOptions();
					for (Object enumerationValue : enumerationValues) {
						view.addOption(enumerationValue, translateOption(key, String.valueOf(enumerationValue)));
					}
				}
				// The selection is set after any rebuild so the value can match one of the newly
				// added options.
				Object value = attribute.getValue(context);
				view.setSelectedValue(value);
			} else {
				// Without ValueConstraints the options and selection stay as they were, and only
				// this warning is logged.
				LOG.warn("Unexpected. Enumeration constraint is missing: " + valueRef);
			}
		}
	}

	/**
	 * Builds the label for one option. For key "status" and option "2", the message is looked up
	 * under "status.2" in the Enumeration category for the current locale, then formatted with the
	 * raw option as argument. A blank option gets a null label.
	 */
	private String translateOption(String key, String option) {
		if (StringUtils.isNotBlank(option)) {
			String key0 = key + "." + option;
			String value = messageSource.getMessage(MessageSource2.MessageCategory.Enumeration,
				LocaleContextHolder.getLocale(),
				key0,
				new Object[0]);
			return formatter.format2(value, (Object) option);
		}
		return null;
	}

	@Override
	public Expression getExpression() {
		return getAttribute();
	}

	/**
	 * Returns the same DataReference as getValueRef, not the attribute's current value.
	 */
	public Object getValue() {
		return getValueRef();
	}
}
