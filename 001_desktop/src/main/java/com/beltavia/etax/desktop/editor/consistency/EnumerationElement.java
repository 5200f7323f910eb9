/*
 * Binds one domain attribute to a choice widget and keeps the widget in step with the domain
 * context. The data reference is fixed at construction. Each refresh then recomputes visibility
 * and read-only state, rebuilds the choice list from the attribute's value constraints, and pushes
 * the current value. Choice labels come from the message source in the current Spring locale, in
 * one of two ways chosen by the key prefix.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.i18n.MessageSource2;
import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.constraint.ValueConstraints;
import com.beltavia.core.domain.enumeration.EnumerationData;
import com.beltavia.core.domain.enumeration.EnumerationEntry;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.etax.desktop.api.view.model.ChoiceItem;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.EditableFieldModel;
import com.beltavia.etax.desktop.components.subview.ChoiceField;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Provides the DM node and widget properties for enumeration elements.
 */
public class EnumerationElement implements EditableFieldModel {
	
	private static final Logger LOG = LoggerFactory.getLogger(EnumerationElement.class.getName());
	
	private DomainContext context;
	private Attribute entity;
	private ChoiceField widget;
	private MessageSource2 translator;
	private String keyPrefix;
	private String label;
	private DataNode dataModel;
	
	public EnumerationElement(DomainContext context, Attribute entity, ChoiceField widget, MessageSource2 translator, String keyPrefix, String label) {
		this.context = context;
		this.entity = entity;
		this.widget = widget;
		this.translator = translator;
		this.keyPrefix = keyPrefix;
		this.label = label;
		// The reference is built once from the data root and the attribute id, so later changes to
		// the context's data root are not picked up.
		this.dataModel = new DataReference(context.getDataRoot(), entity.getId());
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
	 * @return The attribute.
	 */
	public Attribute getEntity() {
		return entity;
	}

	@Override
	public Attribute getAttribute() {
		return entity;
	}

	/**
	 * @return True if the attribute is active.
	 */
	public boolean isActive() {
		return entity.isActive(context);
	}
	
	/**
	 * @return The children.
	 */
	public List<ComponentItem> getChildren() {
		// An enumeration is a leaf: it returns an unmodifiable empty list and never holds child
		// items.
		return List.of();
	}
	
	/**
	 * @return The component.
	 */
	@Override
	public JComponent getComponent() {
		return widget;
	}
	
	/**
	 * Set the hidden flag at the component.
	 */
	@Override
	public void setHidden(boolean hidden) {
		widget.setHidden(hidden);
	}
	
	/**
	 * Set the disabled flag at the component.
	 */
	@Override
	public void setDisabled(boolean disabled) {
		widget.setDisabled(disabled);
	}
	
	/**
	 * @return True if the field is empty.
	 */
	@Override
	public boolean isEmpty() {
		// The value is read as a String; null, empty or whitespace-only values all count as empty.
		return StringUtils.isAllBlank((String) entity.getValue(context));
	}
	
	/**
	 * Update the visibility, the choices and the value of the widget.
	 */
	public void refresh() {
		// Visibility follows the attribute's active state, and read-only is the inverse of its
		// enabled state; both are recomputed on every refresh.
		widget.setVisible(isActive());
		widget.setReadOnly(!entity.isEnabled(context));

		if (entity.getConstraints() instanceof ValueConstraints) {
			// Set the choices.
			ValueConstraints constraints = (ValueConstraints) entity.getConstraints();
			
			// A key prefix starting with '@' names the translation resource.		
			if (StringUtils.startsWith(keyPrefix, "@")) { 
				// Everything after the '@' is the resource name, e.g. prefix "@kinds" gives
				// resource "kinds".
				String rrsxName = StringUtils.substring(keyPrefix, 1);

				//----------------------------------------------------------------------------------
				// Set values from the enumeration data.
				//----------------------------------------------------------------------------------
				EnumerationData enum1 = constraints.getEnumerationData(context);
				
				List<ChoiceItem> itemsList = new ArrayList<>();
				
				for (EnumerationEntry enumEntry : enum1.getEntries()) {
					// Each entry key is translated under the Enumeration category; the entry value
					// becomes the choice value and the translation its label. This branch rebuilds
					// the choices on every refresh.
					String translation = translator.translate(MessageSource2.MessageCategory.Enumeration, LocaleContextHolder.getLocale(), rrsxName, enumEntry.getKey());
				
					// The localized name and the code.
					itemsList.add(new ChoiceItem(enumEntry.getValue(), translation));
				}
				
				widget.setChoices(itemsList);
				
			} else {
			
				//------------------------------------------------------------------------
				// Set local values using the enumerationValues attribute.
				//------------------------------------------------------------------------
				List<?> values = constraints.getEnumerationValues(context);
				// Choices are rebuilt only when the value list differs from the widget's current
				// values; a null list leaves the existing choices untouched.
				if (values != null && !values.equals(widget.getValues())) {
					List<ChoiceItem> itemsList = new ArrayList<>();
					
					for (Object value : values) {
						itemsList.add(new ChoiceItem(value, translateChoice(keyPrefix, String.valueOf(value))));
					}
					
					widget.setChoices(itemsList);
				}
			}
			
			// Set the widgets value.
			Object value = entity.getValue(context);
			// The value is pushed after the choices have been set, on every path through the
			// constraint branch.
			widget.setValue(value);
		}
		else {
			// Without value constraints, only visibility and read-only are updated; the choices
			// and value keep their old state.
			LOG.warn("Unexpected. Enumeration constraint is missing: " + dataModel);
		}
	}
	
	private String translateChoice(String keyPrefix, String key) {
		if (StringUtils.isNotBlank(keyPrefix) && StringUtils.isNotBlank(key)) {
			// With prefix "tax.kind" and key "A" the lookup key is "tax.kind.A"; a blank prefix
			// returns the raw key, and a blank key yields null.
			String value = keyPrefix + "." + key;
			return translator.translate(MessageSource2.MessageCategory.Enumeration, LocaleContextHolder.getLocale(), value);
		}
		else if (StringUtils.isNotBlank(key)) {
			return key;
		}
		else {
			return null;
		}
	}

	@Override
	public Expression getExpression() {
		// The attribute itself is returned as the expression, so callers evaluating the expression
		// evaluate the attribute.
		return getEntity();
	}
	
	public Object getModel() {
		return getDataModel();
	}
}
