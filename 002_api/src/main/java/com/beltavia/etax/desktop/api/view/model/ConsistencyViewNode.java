/*
 * Binds a component item to a consistency model and its rule.
 */
package com.beltavia.etax.desktop.api.view.model;

import com.beltavia.core.consistency.ConsistencyRule;

public interface ConsistencyViewNode extends ComponentItem {

	com.beltavia.core.consistency.model.ConsistencyModel getConsistencyModel();

	ConsistencyRule getRule();

	/**
	 * The item's value is its consistency model.
	 */
	@Override
	default Object getValue() {
		return getConsistencyModel();
	}

}
