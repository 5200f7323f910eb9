/*
 * Abstract store of colors keyed by ButtonType and then by ComponentColorResource. Subclasses fill
 * it in defineStyles, which the constructor calls before checkResources warns about any ButtonType
 * left without colors.
 */
package com.beltavia.etax.desktop.components.theme;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.etax.desktop.tools.ColorUtils;

public abstract class ComponentTheme {
	private static final Logger logger = LoggerFactory.getLogger(ComponentTheme.class.getName());

	private ColorVariant colorVariant;
	private Map<ButtonType, Map<ComponentColorResource, Color>> colors;

	public ComponentTheme(ColorVariant colorVariant) {
		this.colorVariant = colorVariant;
		colors = new HashMap<>();
		// Called from the superclass constructor, so subclass field initializers have not run yet;
		// defineStyles and getThemeName must not rely on them.
		defineStyles();
		checkResources();
	}

	public ColorVariant getColorVariant() {
		return colorVariant;
	}

	private void checkResources() {
		for (ButtonType aStyleResource : ButtonType.values()) {
			if (!colors.containsKey(aStyleResource)) {
				logger.warn("Missing theme resource. Resource: " + aStyleResource);
			}
		}
	}

	protected abstract void defineStyles();

	public abstract String getThemeName();

	public final Color getColor(ButtonType styleResource, ComponentColorResource colorResource) {
		// Throws a NullPointerException when no color was ever put for styleResource, and returns
		// null for a missing resource of a known type.
		return colors.get(styleResource).get(colorResource);
	}

	protected final void putColor(ButtonType styleResource, ComponentColorResource colorResource, Color color) {
		Map<ComponentColorResource, Color> map = colors.get(styleResource);
		if (map == null) {
			map = new HashMap<ComponentColorResource, Color>();
			colors.put(styleResource, map);
		}
		// A duplicate key only logs a warning; the later color replaces the earlier one.
		if (map.containsKey(colorResource)) {
			logger.warn("Attention! Theme: " + getThemeName() + "; styleResource: " + styleResource + "; colorResource: "
					+ colorResource + " already exists!");
		}
		map.put(colorResource, color);
	}

	/**
	 * Copies every entry of the bundle under its own component type, with the same duplicate
	 * handling as putColor.
	 */
	protected final void registerColors(ComponentColors componentColors) {
		ButtonType componentType = componentColors.getComponentType();
		for (Map.Entry<ComponentColorResource, Color> entry : componentColors.getColors().entrySet()) {
			putColor(componentType, entry.getKey(), entry.getValue());
		}
	}

	@Override
	public String toString() {
		return getThemeName();
	}

	protected static Color withOpacity(final Color color, final double opacity) {
		return ColorUtils.derive(color, opacity);
	}

	public static Color shade(Color color, double fraction) {
		return ColorUtils.shade(color, fraction);
	}
}
