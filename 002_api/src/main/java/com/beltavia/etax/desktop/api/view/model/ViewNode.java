package com.beltavia.etax.desktop.api.view.model;

import java.util.List;

import javax.swing.JComponent;

public interface ViewNode {

	Object getValue();

	String getTitle();

	void refresh();

	JComponent getComponent();

	List<ViewNode> getChildren();

}
