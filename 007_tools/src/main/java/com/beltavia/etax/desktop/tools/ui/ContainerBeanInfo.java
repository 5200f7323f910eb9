/*
 * Describes the Content component to bean-aware GUI builders. It marks Content as a container laid
 * out with BorderLayout, whose children are added through getContentContainer. It exposes every
 * introspected property of Content except viewport and content.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.BorderLayout;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A SimpleBeanInfo for the Content component only showing some properties
 */
public class ContainerBeanInfo extends SimpleBeanInfo
{
	public ContainerBeanInfo()
	{
		super();
	}

	public Class<?> getBeanClass()
	{
		return Content.class;
	}

	@Override
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bd = new BeanDescriptor(Content.class);
		// The descriptor attributes set here are plain named values that a builder reads. They are
		// not used by the Introspector itself.
		bd.setValue("isContainer", Boolean.TRUE);
		bd.setValue("layoutManager", BorderLayout.class);
		// specify the method name (String) or the method (Method)
		bd.setValue("containerDelegate", "getContentContainer");
		return bd;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		List<PropertyDescriptor> properties;
		try
		{
			// IGNORE_IMMEDIATE_BEANINFO skips any explicit BeanInfo attached directly to Content.
			// Superclass BeanInfo and reflection are still used to find its properties.
			properties = Arrays.asList(Introspector.getBeanInfo(getBeanClass(),
					Introspector.IGNORE_IMMEDIATE_BEANINFO)
					.getPropertyDescriptors());
		}
		catch (IntrospectionException e)
		{
			// For a BeanInfo, returning null tells the Introspector to fall back to automatic
			// analysis of the properties.
			return null;
		}
		List<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
		for (PropertyDescriptor propertyDesc : properties)
		{
			if (!"viewport".equals(propertyDesc.getName())
					&& !"content".equals(propertyDesc.getName()))
			{
				list.add(propertyDesc);
			}
		}
		return list.toArray(new PropertyDescriptor[0]);
	}
}
