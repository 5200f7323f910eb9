/*
 * Describes StyledPanel to bean tools and sets the isContainer attribute, which tools that read it
 * use to allow other components to be placed inside the panel.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bean info that marks {@code StyledPanel} as a container.
 */
public class StyledPanelBeanInfo extends SimpleBeanInfo {

    private static final Logger LOG = LoggerFactory.getLogger(StyledPanelBeanInfo.class);

    @Override
    public BeanDescriptor getBeanDescriptor() {
        final BeanDescriptor beanDesc = new BeanDescriptor(StyledPanel.class);
        beanDesc.setValue("isContainer", Boolean.TRUE);
        return beanDesc;
    }
}
