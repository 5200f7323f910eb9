package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.EditableFieldModel;

import java.util.List;
import java.util.Objects;

import javax.swing.JComponent;

/**
 * A field of the page that holds an imported value: confirmed once the value was taken over or the user
 * overrode it.
 */
public class NotImportedItem implements ComponentItem {

	private DomainContext context;

	private EditableFieldModel field;

	public NotImportedItem(final DomainContext context, final EditableFieldModel field) {
		this.context = context;
		this.field = field;
	}

	public EditableFieldModel getField() {
		return field;
	}

	/**
	 * Whether the imported value is the field's value or the user overrode it.
	 */
	public boolean isConfirmed() {
		Attribute attribute = (Attribute) field.getAttribute();
		Object imported = attribute.getValue(context, "imported");
		return imported == null || attribute.isOverridden(context)
				|| Objects.equals(String.valueOf(imported), String.valueOf(attribute.getValue(context)));
	}

	@Override
	public JComponent getComponent() {
		return field.getComponent();
	}

	@Override
	public void refresh() {
		// the field refreshes itself; its state is read by isConfirmed()
	}

	@Override
	public List<ComponentItem> getChildren() {
		return List.of();
	}

	@Override
	public Object getModel() {
		return field.getDataModel();
	}
}
