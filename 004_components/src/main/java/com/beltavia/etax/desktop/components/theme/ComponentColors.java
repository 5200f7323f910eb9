package com.beltavia.etax.desktop.components.theme;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class ComponentColors.
 *
 *
 */
public class ComponentColors {
	/** The logger. */
	private final static Logger logger = LoggerFactory.getLogger(ComponentColors.class);

	/** The component type. */
	private ButtonType componentType;

	/** The colors. */
	private Map<ComponentColorResource, Color> colors;

	/**
	 *
	 * Instantiates a new component colors.
	 *
	 * @param componentType
	 *
	 */
	public ComponentColors(ButtonType componentType) {
		this.componentType = componentType;
		colors = new HashMap<>();
	}

	/**
	 *
	 * Put color.
	 *
	 * @param colorResource
	 *
	 * @param color
	 *
	 */
	public void putColor(ComponentColorResource colorResource, Color color) {
		if (colors.containsKey(colorResource)) {
			logger.warn("Attention! Setter: " + componentType + "; colorResource: " + colorResource + " already exists!");
		}
		colors.put(colorResource, color);
	}

	/**
	 * Gets the component type.
	 *
	 * @return the component type
	 */
	public ButtonType getComponentType() {
		return componentType;
	}

	/**
	 * Gets the colors.
	 *
	 * @return the colors
	 */
	public Map<ComponentColorResource, Color> getColors() {
		return colors;
	}
}
