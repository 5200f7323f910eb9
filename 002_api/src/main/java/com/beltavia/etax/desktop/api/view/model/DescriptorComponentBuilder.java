package com.beltavia.etax.desktop.api.view.model;

import java.util.List;

import javax.swing.JComponent;

public interface DescriptorComponentBuilder {

	List<JComponent> buildComponents(ViewDescriptorList[] viewDescriptors);

}
