/*
 * Shows an attribute's value as translated enumeration text in a text component, label or
 * TextLabelComponent. refresh evaluates the attribute in its context, sets visibility from the
 * active state, and passes the raw value through formatValue. formatValue translates the value
 * under keyPrefix and, when a formatter is set, merges it into the fallback template. The
 * formatter and fallback are set after construction, so they apply from the next refresh.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.core.message.MessageSource2;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.FieldModel;
import com.beltavia.etax.desktop.components.subview.TextLabelComponent;
import com.beltavia.etax.desktop.editor.PlaceholderFormatter;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Basically this is just a wrapper around a text component. The domain value
 * is translated as an enumeration message (keyPrefix + "." + value) and, if a
 * formatter is set, formatted with the fallback value.
 *
 */
public class EnumerationTextItem implements FieldModel {
	private static final Logger logger = LoggerFactory.getLogger(EnumerationTextItem.class.getName());

	private DomainContext context;
	private Attribute expression;
	private JComponent view;
	private String key;
	private MessageSource2 messageSource;
	private String keyPrefix;
	private DataNode dataModel;
	private PlaceholderFormatter formatter;
	private String fallbackValue;

	public EnumerationTextItem(DomainContext context, Attribute expression, JComponent view, MessageSource2 messageSource,
			String keyPrefix, String key) {
		this.context = context;
		this.expression = expression;
		this.view = view;
		this.messageSource = messageSource;
		this.keyPrefix = keyPrefix;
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

	public void setFormatter(PlaceholderFormatter formatter) {
		this.formatter = formatter;
	}

	public void setFallbackValue(String fallbackValue) {
		this.fallbackValue = fallbackValue;
	}

	@Override
	public void refresh() {
		// Without a view nothing happens, not even evaluation of the value.
		if (view != null) {
			view.setVisible(isActive());

			// The cast assumes the attribute yields a String or null.
			String value = (String) expression.getValue(context);
			if (view instanceof JTextComponent) {
				((JTextComponent) view).setText(formatValue(value));
			} else if (view instanceof JLabel) {
				((JLabel) view).setText(formatValue(value));
			} else if (view instanceof TextLabelComponent) {
				((TextLabelComponent) view).setLabelText(formatValue(value));
			} else {
				// Other view types only get a warning, and their text is left unchanged.
				logger.warn("Unexpected. Unsupported view component: " + view);
			}
		}
	}

	/**
	 * Example: keyPrefix "status" and value "open" look up "status.open" in the Enumeration
	 * category. A blank or null value returns null without any lookup.
	 */
	private String translateKey(String value) {
		if (StringUtils.isNotBlank(value)) {
			String fullKey = keyPrefix + "." + value;
			return messageSource.getMessage(MessageSource2.MessageCategory.Enumeration, LocaleContextHolder.getLocale(),
					fullKey, new Object[0]);
		}
		return null;
	}

	/**
	 * With no formatter, the translation is returned as is, possibly null. With a formatter and a
	 * non-null value, a non-blank fallback is used as a template filled with the translation;
	 * otherwise String.valueOf turns a null translation into "null". With a null value, the
	 * fallback is formatted with null only if it holds a placeholder, and is otherwise returned
	 * unchanged, null included.
	 */
	private String formatValue(String value) {
		String translated = translateKey(value);
		if (formatter != null) {
			// a formatter is required in order to use fallbackValue
			if (value != null) {
				// A blank but non-null value reaches this point with a null translation, so the
				// template is filled with null.
				if (StringUtils.isNotBlank(fallbackValue)) {
					return formatter.format2(fallbackValue, translated);
				}
				return String.valueOf(translated);
			}
			if (PlaceholderFormatter.hasAnyPlaceholder(fallbackValue)) {
				return formatter.format2(fallbackValue, (Object) null);
			}
			return fallbackValue;
		}
		return translated;
	}

	@Override
	public Object getModelKey() {
		return getDataModel();
	}
}
