/*
 * Tells bean-aware GUI builders that SeparatorPanel is a container whose children go into the
 * panel returned by getContentContainer.
 */
package com.beltavia.etax.desktop.tools.forms.panel;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class SeparatorPanelBeanInfo extends SimpleBeanInfo {

    @Override
    public BeanDescriptor getBeanDescriptor() {
    	BeanDescriptor descriptor = new BeanDescriptor(SeparatorPanel.class);
        descriptor.setValue("isContainer",         Boolean.TRUE);
        descriptor.setValue("containerDelegate",  "getContentContainer");
		return descriptor;
    }

}
