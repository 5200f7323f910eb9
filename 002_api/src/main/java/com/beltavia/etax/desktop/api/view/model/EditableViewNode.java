package com.beltavia.etax.desktop.api.view.model;

public interface EditableViewNode extends DataViewNode {

	void setReadOnly(boolean readOnly);

	void setHidden(boolean hidden);

	boolean isSelected();

}
