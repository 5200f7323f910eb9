package com.beltavia.etax.desktop.api.view.model;

public interface DataViewNode extends ViewNode {

	com.beltavia.core.datamodel.DataModel getDataModel();

	com.beltavia.core.domain.expression.Expression getExpression();

	@Override
	default Object getValue() {
		return getDataModel();
	}

}
