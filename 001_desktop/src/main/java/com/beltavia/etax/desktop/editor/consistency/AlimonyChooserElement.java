/*
 * Shows alimony persons as table rows, rebuilt on each refresh by the subview renderer from the
 * persons path, the data root and the value attribute. The items of each row become this element's
 * children. They are refreshed after the table has its new rows, and then the row count is passed
 * to the linked error element.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.core.domain.expression.ExpressionElement;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.components.subview.TableComponent;
import com.beltavia.etax.desktop.editor.ComponentItems;
import com.beltavia.etax.desktop.editor.SubViewRenderer;
import com.beltavia.taxcloud.declaration.Note;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Lists the alimony persons as rows to choose from; the chosen person's uuid is the value of the alimony.
 */
public class AlimonyChooserElement extends AbstractConsistencyItem {

	private ExpressionElement persons;
	private DomainContext valueContext;
	private Attribute valueAttribute;
	private TableComponent view;
	private SubViewRenderer renderer;
	private AlimonyErrorElement errorElement;
	private Note note;
	/**
	 * getChildren returns this same list instance, and refresh refills it in place, so a caller
	 * holding the list sees the current rows.
	 */
	private List<ComponentItem> children = new ArrayList<>();

	public AlimonyChooserElement(ExpressionElement persons, DomainContext typeContext, Attribute typeAttribute,
			DomainContext valueContext, Attribute valueAttribute, TableComponent view, String key,
			SubViewRenderer renderer, AlimonyErrorElement errorElement) {
		super(typeContext, typeAttribute, key);
		this.persons = persons;
		this.valueContext = valueContext;
		this.valueAttribute = valueAttribute;
		this.view = view;
		this.renderer = renderer;
		this.errorElement = errorElement;
	}

	/**
	 * The note only takes effect when refresh next passes it to the renderer.
	 */
	public void setNote(Note note) {
		this.note = note;
	}

	@Override
	public Expression getExpression() {
		return persons;
	}

	@Override
	public List<ComponentItem> getChildren() {
		return children;
	}

	@Override
	public JComponent getComponent() {
		return view;
	}

	@Override
	public void refresh() {
		view.setVisible(isActive());
		List<ComponentItems> rows = renderer.buildAlimonyChoosers(getKey(), persons.getPath(),
				context.getDataRoot(), valueContext, valueAttribute, note);
		// Clearing first drops the items of earlier rows, so persons removed from the data don't
		// linger as children.
		children.clear();
		List<JComponent> components = new ArrayList<>();
		for (ComponentItems row : rows) {
			components.add(row.getComponent());
			children.addAll(row.getItems());
		}
		view.setRows(components);
		// Children are refreshed only after setRows, so their components are already in the table.
		for (ComponentItem child : children) {
			child.refresh();
		}
		// With zero rows no error shows; with two rows and no chosen value, the error element asks
		// for a person.
		errorElement.update(rows.size());
	}
}
