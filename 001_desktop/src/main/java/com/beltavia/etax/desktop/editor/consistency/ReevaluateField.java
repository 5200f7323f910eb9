/*
 * Base class for a field with a re-evaluation button. Subclasses supply the oldest evaluation
 * timestamp, and each refresh compares it with the current timestamp fixed at construction. The
 * result enables the button, while the attribute's active state in the context decides whether the
 * panel is visible at all.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.FieldModel;
import com.beltavia.etax.desktop.components.panels.ReevaluateButtonPanel;

import java.time.LocalDateTime;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Offers the re-evaluation of the securities when the oldest Kursliste they were evaluated with is older than the
 * current Kursliste.
 */
public abstract class ReevaluateField implements FieldModel {
	private static final Logger log = LoggerFactory.getLogger(ReevaluateField.class.getName());

	private DomainContext context;

	private Attribute attribute;

	private ReevaluateButtonPanel view;

	/**
	 * Set once at construction; when null, refresh never enables the button.
	 */
	private LocalDateTime currentTimestamp;

	private String label;

	private DataNode valueRef;

	public ReevaluateField(final DomainContext context, final Attribute attribute, final ReevaluateButtonPanel view,
			final LocalDateTime currentTimestamp, final String label) {
		this.context = context;
		this.attribute = attribute;
		this.view = view;
		this.currentTimestamp = currentTimestamp;
		this.label = label;
		// The value reference is built from the context's data model and the attribute id.
		valueRef = new DataReference(context.getDataModel(), attribute.getId());
	}

	/**
	 * The timestamp of the oldest Kursliste the securities were evaluated with, null if none.
	 */
	protected abstract LocalDateTime getOldestTimestamp();

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public DataNode getValueRef() {
		return valueRef;
	}

	@Override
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
		// The subclass is asked again on every refresh, so a new evaluation shows on the next
		// refresh.
		LocalDateTime oldestTimestamp = getOldestTimestamp();
		// isBefore is strict: equal timestamps leave the button disabled, as does a null on either
		// side.
		boolean outdated = oldestTimestamp != null && currentTimestamp != null
				&& oldestTimestamp.isBefore(currentTimestamp);
		log.debug("Oldest Kursliste {}, current {}: re-evaluation {}.", oldestTimestamp, currentTimestamp,
				outdated ? "offered" : "not needed");
		// Visibility and enabling are independent: an inactive attribute hides the panel even when
		// re-evaluation is due.
		view.setVisible(isActive());
		view.setButtonEnabled(outdated);
	}
}
