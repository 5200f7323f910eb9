package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.etax.desktop.components.subview.TableComponent;

/**
 * Marks the alimony person chooser as wrong while no person is chosen although persons are listed.
 */
public class AlimonyErrorElement extends AbstractConsistencyItem {

	private TableComponent view;

	private boolean error;

	public AlimonyErrorElement(DomainContext context, Attribute expression, TableComponent view, String key) {
		super(context, expression, key);
		this.view = view;
	}

	/**
	 * Sets the error state from the number of persons to choose from.
	 */
	public void update(int personCount) {
		error = personCount > 0 && expression.getValue(context) == null;
		refresh();
	}

	public boolean isError() {
		return error;
	}

	@Override
	public javax.swing.JComponent getComponent() {
		return view;
	}

	@Override
	public void refresh() {
		view.setDescription(error ? "Bitte wählen Sie eine Person aus." : null);
	}
}
