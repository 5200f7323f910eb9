/*
 * Ties a PanelView to an expression element, so that refresh shows the panel only while that
 * element is active in the context. The children list starts empty and is returned directly, so
 * callers fill it after construction, and refresh never touches it. The model key is the data
 * reference built from the element's id.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.core.domain.expression.ExpressionElement;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.FieldModel;
import com.beltavia.etax.desktop.components.subview.PanelView;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The panel item only handles visibility of the panel.
 *
 */
public class PanelItem implements FieldModel {
	private static final Logger logger = LoggerFactory.getLogger(PanelItem.class.getName());

	private DomainContext context;
	private ExpressionElement expression;
	private PanelView view;
	private String key;
	private DataNode dataModel;
	private List<ComponentItem> children = new ArrayList<ComponentItem>();

	public PanelItem(DomainContext context, ExpressionElement expression, PanelView view, String key) {
		this.context = context;
		this.expression = expression;
		this.view = view;
		this.key = key;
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

	@Override
	public List<ComponentItem> getChildren() {
		// The live list is returned, so any additions a caller makes change this item's children.
		return children;
	}

	@Override
	public JComponent getComponent() {
		return view;
	}

	public boolean isActive() {
		return expression.isActive(context);
	}

	@Override
	public void refresh() {
		// This needs a non-null view, because unlike the text items there is no null check here.
		// Only visibility is updated, never content.
		getComponent().setVisible(isActive());
	}

	@Override
	public Object getModelKey() {
		return getDataModel();
	}
}
