/*
 * getValue is redirected from the model key to the value node.
 */
package com.beltavia.etax.desktop.api.view.model;

public interface FieldModel extends ComponentItem {

	/** The value node the item shows. */
	default com.beltavia.core.datamodel.DataNode getDataModel() {
		// getDataModel and getValueRef call each other, so implementers must override one of them,
		// or both recurse without end.
		return getValueRef();
	}

	default com.beltavia.core.datamodel.DataNode getValueRef() {
		return getDataModel();
	}

	com.beltavia.core.domain.expression.Expression getExpression();

	@Override
	default Object getValue() {
		return getDataModel();
	}

	default String getLabel() {
		return null;
	}

}
