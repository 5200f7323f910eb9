package com.beltavia.etax.desktop.api.view.model;

/** An item whose widget takes input; the setters a widget does not know do nothing. */
public interface EditableFieldModel extends FieldModel {

	default void setReadOnly(boolean readOnly) {
		setEditable(!readOnly);
	}

	default void setHidden(boolean hidden) {
	}

	default boolean isSelected() {
		return false;
	}

	boolean isEmpty();

	default String getKey() {
		return getLabel();
	}

	default void setMarked(boolean marked) {
	}

	default void setHighlighted(boolean highlighted) {
	}

	default void setEnabled(boolean enabled) {
	}

	default void setEditable(boolean editable) {
	}

	default void setDisabled(boolean disabled) {
	}

	/** The value node, as the scope of the item's context. */
	default com.beltavia.core.datamodel.DataNode getReference() {
		return getDataModel();
	}

	default com.beltavia.core.domain.expression.Expression getAttribute() {
		return getExpression();
	}

}
