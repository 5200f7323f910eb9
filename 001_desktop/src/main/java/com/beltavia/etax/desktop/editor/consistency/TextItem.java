/*
 * Displays an attribute's value through a lookup map instead of a message source. refresh sets
 * visibility from the active state, reads the value as a string, and shows the mapped text in
 * whichever of the three supported text component types the view is. Any other view type only
 * produces a warning, and a null view turns refresh into a no-op.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.FieldModel;
import com.beltavia.etax.desktop.components.subview.TextLabelComponent;

import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Basically this is just a wrapper around a text component. The displayed
 * text is messages-Map.get(domain-modelValue).
 *
 */
public class TextItem implements FieldModel {
	private static final Logger logger = LoggerFactory.getLogger(TextItem.class.getName());

	private DomainContext context;
	private Attribute expression;
	private JComponent view;
	private String key;
	/**
	 * Keyed by the raw attribute value, and kept as the map the constructor received.
	 */
	private Map<String, String> messages;
	private DataNode dataModel;

	public TextItem(DomainContext context, Attribute expression, JComponent view, Map<String, String> messages,
			String key) {
		this.context = context;
		this.expression = expression;
		this.view = view;
		this.messages = messages;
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
		return view;
	}

	@Override
	public void refresh() {
		if (view != null) {
			view.setVisible(isActive());

			// The cast assumes the attribute yields a String or null.
			String value = (String) expression.getValue(context);
			if (view instanceof JTextComponent) {
				((JTextComponent) view).setText(translate(value));
			} else if (view instanceof JLabel) {
				((JLabel) view).setText(translate(value));
			} else if (view instanceof TextLabelComponent) {
				((TextLabelComponent) view).setLabelText(translate(value));
			} else {
				logger.warn("Unexpected. Unsupported view component: " + view);
			}
		}
	}

	/**
	 * Example: with messages {"A": "Alpha"}, value "A" shows "Alpha". A value missing from the
	 * map, or a blank or null value, passes null text to the view.
	 */
	private String translate(String value) {
		if (StringUtils.isNotBlank(value)) {
			return this.messages.get(value);
		}
		return null;
	}

	@Override
	public Object getModelKey() {
		return getDataModel();
	}
}
