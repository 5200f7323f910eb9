/*
 * Shows one attribute as text in whatever Swing component it was given. refresh reads the
 * attribute value, resolves string values through a ValueFormatter built from the message source,
 * and turns numbers into strings for a NumericComponent. It then writes the result of formatValue
 * into the view according to the component's type. formatValue applies the optional pattern
 * through the PlaceholderFormatter and falls back to a dotted day, month, year format for dates.
 * For an absent value it may render the pattern on its own.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.message.MessageSource2;
import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.FieldModel;
import com.beltavia.etax.desktop.components.statement.NumericComponent;
import com.beltavia.etax.desktop.components.subview.LabelComponent;
import com.beltavia.etax.desktop.components.subview.TextLabelComponent;
import com.beltavia.etax.desktop.editor.PlaceholderFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormattedField implements FieldModel {
	private static final Logger log = LoggerFactory.getLogger(FormattedField.class.getName());

	private DomainContext context;

	private Attribute attribute;

	private JComponent view;

	private String label;

	private PlaceholderFormatter formatter;

	/**
	 * Optional display pattern. When blank, values are shown as they are. When the value is null,
	 * the pattern itself can become the displayed text.
	 */
	private String pattern;

	private DataNode valueRef;

	private ValueFormatter valueFormatter;

	public FormattedField(DomainContext context, Attribute attribute,
		JComponent view,
		PlaceholderFormatter formatter,
		String pattern,
		MessageSource2 messageSource,
		String label) {
		this.context = context;
		this.attribute = attribute;
		this.view = view;
		this.formatter = formatter;
		this.pattern = pattern;
		this.label = label;
		valueFormatter = new ValueFormatter(messageSource);
		valueRef = new DataReference(context.getDataModel(), attribute.getId());
	}

	public String getLabel() {
		return label;
	}

	public DataNode getValueRef() {
		return valueRef;
	}

	public Expression getExpression() {
		return attribute;
	}

	public boolean isActive() {
		return attribute.isActive(context);
	}

	@Override
	public List<ComponentItem> getChildren() {
		return List.of();
	}

	@Override
	public JComponent getView() {
		return view;
	}

	@Override
	public void refresh() {
		// With a null view, refresh does nothing, not even a visibility change.
		if (view != null) {
			view.setVisible(isActive());
			Object value = attribute.getValue(context);
			if (value instanceof String) {
				value = valueFormatter.resolve((String) value);
			}
			// Converting here means formatValue receives a String, so the Date branch is skipped
			// and a pattern gets the number's text.
			if (value instanceof Number) {
				if (view instanceof NumericComponent) {
					value = String.valueOf(value);
				}
			}

			// The type checks run in this order and the first match wins. A component that matches
			// none keeps its old text and only a warning is logged.
			if (view instanceof JTextComponent) {
				((JTextComponent) view).setText(formatValue(value));
			} else if (view instanceof JLabel) {
				((JLabel) view).setText(formatValue(value));
			} else if (view instanceof JButton) {
				((JButton) view).setText(formatValue(value));
			} else if (view instanceof TextLabelComponent) {
				((TextLabelComponent) view).setLabelText(formatValue(value));
			} else if (view instanceof LabelComponent) {
				((LabelComponent) view).setLabelText(formatValue(value));
			} else {
				log.warn("Unexpected. Unsupported view component: " + view);
			}
		}
	}

	private String formatValue(Object value) {
		if (value != null) {
			// value is present
			if (StringUtils.isNotBlank(pattern)) {
				return formatter.format2(pattern, value);
			}
			// Reached only when there is no pattern. The date prints as two-digit day, two-digit
			// month and four-digit year joined by dots. If formatting throws, the warning is
			// logged and the code falls through to String.valueOf.
			if (value instanceof Date) {
				try {
					return new SimpleDateFormat("dd.MM.yyyy").format((Date) value);
				} catch (Exception e) {
					log.warn("Unexpected. Failed to format date: " + value, e);
				}
			}
			return String.valueOf(value);
		} else {
			// value is absent (null)
			if (PlaceholderFormatter.hasAnyPlaceholder(pattern)) {
				return formatter.format2(pattern, (Object) null);
			}
			if (StringUtils.isNotBlank(pattern) && pattern.contains("|")) {
				return formatter.format2(pattern, (Object) null);
			}
			return pattern;
		}
	}

	@Override
	public Object getValue() {
		return getValueRef();
	}
}
