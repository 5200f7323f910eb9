/*
 * The radio button for one alimony person: refresh selects it when the shared attribute holds this
 * person's uuid, and enables it according to the attribute's enabled state in the context.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.context.DomainContext;

import java.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * Binds the radio button of one alimony person to the attribute that holds the chosen person's uuid.
 */
public class AlimonyPersonElement extends AbstractConsistencyItem {

	private String uuid;

	private AbstractButton button;

	public AlimonyPersonElement(DomainContext context, Attribute expression, String uuid, AbstractButton button,
			String key) {
		super(context, expression, key);
		this.uuid = uuid;
		this.button = button;
	}

	public DomainContext getContext() {
		return context;
	}

	public Attribute getAttribute() {
		return expression;
	}

	@Override
	public JComponent getComponent() {
		return button;
	}

	@Override
	public void refresh() {
		// The null check keeps a button with no uuid unselected even while the attribute's value
		// is also null.
		button.setSelected(uuid != null && Objects.equals(uuid, expression.getValue(context)));
		button.setEnabled(expression.isEnabled(context));
	}
}
