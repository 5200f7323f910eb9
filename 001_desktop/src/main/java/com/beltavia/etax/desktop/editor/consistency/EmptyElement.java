/*
 * Gives a subview section a place in the field model tree without carrying any data. The label,
 * data model, expression and model are all null, and refresh does nothing. The component is
 * fetched from the section's view on each call.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.FieldModel;
import com.beltavia.etax.desktop.components.subview.SubviewSection;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An element for a subview section. It has no label, data model or expression.
 */
public class EmptyElement implements FieldModel {
	
	private static final Logger LOG = LoggerFactory.getLogger(EmptyElement.class.getName());
	
	private SubviewSection source;
	private List<ComponentItem> children = new ArrayList<>();
	
	public EmptyElement(SubviewSection source) {
		this.source = source;
	}
	
	public String getLabel() {
		return null;
	}
	
	public DataNode getDataModel() {
		return null;
	}
	
	public Expression getExpression() {
		return null;
	}
	
	@Override
	public List<ComponentItem> getChildren() {
		return children;
	}

	@Override
	public JComponent getComponent() {
		// The view is looked up on every call rather than stored, so the result follows whatever
		// the section returns at that moment.
		return this.source.getView();
	}

	@Override
	public void refresh() {
	}
	
	@Override
	public Object getModel() {
		return getDataModel();
	}
}
