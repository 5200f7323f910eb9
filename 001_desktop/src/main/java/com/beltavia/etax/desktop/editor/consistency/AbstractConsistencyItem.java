/*
 * Base for field models bound to one attribute. The constructor builds a DataReference from the
 * context's data root and the attribute id, and that one object is both the data model and the
 * model key. Activity is evaluated against the stored context on every call. There are no children
 * and no component, and subclasses must supply refresh.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.FieldModel;

import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractConsistencyItem implements FieldModel {
	private static final Logger logger = LoggerFactory.getLogger(AbstractConsistencyItem.class.getName());

	protected DomainContext context;
	protected Attribute expression;
	private String key;
	private DataNode dataModel;

	public AbstractConsistencyItem(DomainContext context, Attribute expression, String key) {
		this.context = context;
		this.expression = expression;
		this.key = key;
		// Built once here, so the reference stays tied to the data root the context returned at
		// construction; getModelKey hands out this same object.
		this.dataModel = new DataReference(context.getDataRoot(), expression.getId());
	}

	public String getKey() {
		return this.key;
	}

	public DataNode getDataModel() {
		return this.dataModel;
	}

	public Expression getExpression() {
		return this.expression;
	}

	public boolean isActive() {
		return expression.isActive(context);
	}

	@Override
	public List<ComponentItem> getChildren() {
		// nothing to do here
		return List.of();
	}

	@Override
	public JComponent getComponent() {
		// No Swing component exists at this level, so any caller that casts or focuses
		// getComponent() must be ready for null.
		return null;
	}

	@Override
	public abstract void refresh();

	@Override
	public Object getModelKey() {
		return getDataModel();
	}
}
