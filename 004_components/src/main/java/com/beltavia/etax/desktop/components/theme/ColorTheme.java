/*
 * Resolves the colors a button should paint with for one ButtonType, based on its current
 * ButtonModel state. The constructor reads every color once from a newly created
 * DefaultButtonTheme into fields, so later reads never touch the theme; calling loadColors again
 * refreshes them. Each model-based getter checks state in the same order: disabled, then pressed
 * or selected, then rollover. It falls back to the default-state color when no state matches or
 * the matching color is null. The plain getters return the stored fields directly, with no
 * fallback.
 */
package com.beltavia.etax.desktop.components.theme;

import java.awt.Color;

import javax.swing.ButtonModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColorTheme {
	private static final Logger logger = LoggerFactory.getLogger(ColorTheme.class.getName());

	/**
	 * Fixed per instance; it selects which ButtonType section of the theme every color is read
	 * from.
	 */
	private final ButtonType buttonType;

	/**
	 * Default-state colors double as the fallback for every state-specific color of the same part,
	 * so a theme may leave rollover, pressed or disabled entries unset.
	 */
	private Color buttonDefault;
	private Color buttonDefaultText;
	private Color buttonDefaultBorder;
	private Color buttonDefaultInnerShadow;
	private Color buttonDefaultDropShadow;
	private Color buttonDefaultTextShadow;
	private Color buttonDefaultIcon;
	private Color buttonDefaultIconShadow;
	private Color buttonDefaultIconShadowBottom;
	private Color buttonRollover;
	private Color buttonRolloverText;
	private Color buttonRolloverBorder;
	private Color buttonRolloverInnerShadow;
	private Color buttonRolloverDropShadow;
	private Color buttonRolloverTextShadow;
	private Color buttonRolloverIcon;
	private Color buttonRolloverIconShadow;
	private Color buttonRolloverIconShadowBottom;
	private Color buttonPressed;
	private Color buttonPressedText;
	private Color buttonPressedBorder;
	private Color buttonPressedInnerShadow;
	private Color buttonPressedDropShadow;
	private Color buttonPressedTextShadow;
	private Color buttonPressedIcon;
	private Color buttonPressedIconShadow;
	private Color buttonPressedIconShadowBottom;
	private Color buttonDisabled;
	private Color buttonDisabledText;
	private Color buttonDisabledBorder;
	private Color buttonDisabledInnerShadow;
	private Color buttonDisabledDropShadow;
	private Color buttonDisabledTextShadow;
	private Color buttonDisabledIcon;
	private Color buttonDisabledIconShadow;
	private Color buttonDisabledIconShadowBottom;

	/**
	 * Focus colors have no state variants and are returned as loaded, possibly null.
	 */
	private Color buttonFocusedBorder;
	private Color buttonFocusedOuterGlow;

	private Color separator;

	public ColorTheme(ButtonType buttonType) {
		this.buttonType = buttonType;
		// Must run in the constructor, because every getter reads fields that stay null until
		// loaded.
		loadColors();
	}

	/**
	 * Each call builds a fresh DefaultButtonTheme and overwrites all 39 color fields. Any resource
	 * the theme lacks for this type comes back null. If the theme has no colors at all for the
	 * type, getColor fails with a NullPointerException.
	 */
	public void loadColors() {
		ComponentTheme theme = new DefaultButtonTheme();

		buttonDefault = theme.getColor(buttonType, ComponentColorResource.BUTTON_DEFAULT);
		buttonDefaultText = theme.getColor(buttonType, ComponentColorResource.BUTTON_DEFAULT_TEXT);
		buttonDefaultBorder = theme.getColor(buttonType, ComponentColorResource.BUTTON_DEFAULT_BORDER);
		buttonDefaultInnerShadow = theme.getColor(buttonType, ComponentColorResource.BUTTON_DEFAULT_INNER_SHADOW);
		buttonDefaultDropShadow = theme.getColor(buttonType, ComponentColorResource.BUTTON_DEFAULT_DROP_SHADOW);
		buttonDefaultTextShadow = theme.getColor(buttonType, ComponentColorResource.BUTTON_DEFAULT_TEXT_SHADOW);
		buttonDefaultIcon = theme.getColor(buttonType, ComponentColorResource.BUTTON_DEFAULT_ICON);
		buttonDefaultIconShadow = theme.getColor(buttonType, ComponentColorResource.BUTTON_DEFAULT_ICON_SHADOW);
		buttonDefaultIconShadowBottom = theme.getColor(buttonType,
				ComponentColorResource.BUTTON_DEFAULT_ICON_SHADOW_BOTTOM);
		buttonRollover = theme.getColor(buttonType, ComponentColorResource.BUTTON_ROLLOVER);
		buttonRolloverText = theme.getColor(buttonType, ComponentColorResource.BUTTON_ROLLOVER_TEXT);
		buttonRolloverBorder = theme.getColor(buttonType, ComponentColorResource.BUTTON_ROLLOVER_BORDER);
		buttonRolloverInnerShadow = theme.getColor(buttonType, ComponentColorResource.BUTTON_ROLLOVER_INNER_SHADOW);
		buttonRolloverDropShadow = theme.getColor(buttonType, ComponentColorResource.BUTTON_ROLLOVER_DROP_SHADOW);
		buttonRolloverTextShadow = theme.getColor(buttonType, ComponentColorResource.BUTTON_ROLLOVER_TEXT_SHADOW);
		buttonRolloverIcon = theme.getColor(buttonType, ComponentColorResource.BUTTON_ROLLOVER_ICON);
		buttonRolloverIconShadow = theme.getColor(buttonType, ComponentColorResource.BUTTON_ROLLOVER_ICON_SHADOW);
		buttonRolloverIconShadowBottom = theme.getColor(buttonType,
				ComponentColorResource.BUTTON_ROLLOVER_ICON_SHADOW_BOTTOM);
		buttonPressed = theme.getColor(buttonType, ComponentColorResource.BUTTON_PRESSED);
		buttonPressedText = theme.getColor(buttonType, ComponentColorResource.BUTTON_PRESSED_TEXT);
		buttonPressedBorder = theme.getColor(buttonType, ComponentColorResource.BUTTON_PRESSED_BORDER);
		buttonPressedInnerShadow = theme.getColor(buttonType, ComponentColorResource.BUTTON_PRESSED_INNER_SHADOW);
		buttonPressedDropShadow = theme.getColor(buttonType, ComponentColorResource.BUTTON_PRESSED_DROP_SHADOW);
		buttonPressedTextShadow = theme.getColor(buttonType, ComponentColorResource.BUTTON_PRESSED_TEXT_SHADOW);
		buttonPressedIcon = theme.getColor(buttonType, ComponentColorResource.BUTTON_PRESSED_ICON);
		buttonPressedIconShadow = theme.getColor(buttonType, ComponentColorResource.BUTTON_PRESSED_ICON_SHADOW);
		buttonPressedIconShadowBottom = theme.getColor(buttonType,
				ComponentColorResource.BUTTON_PRESSED_ICON_SHADOW_BOTTOM);
		buttonDisabled = theme.getColor(buttonType, ComponentColorResource.BUTTON_DISABLED);
		buttonDisabledText = theme.getColor(buttonType, ComponentColorResource.BUTTON_DISABLED_TEXT);
		buttonDisabledBorder = theme.getColor(buttonType, ComponentColorResource.BUTTON_DISABLED_BORDER);
		buttonDisabledInnerShadow = theme.getColor(buttonType, ComponentColorResource.BUTTON_DISABLED_INNER_SHADOW);
		buttonDisabledDropShadow = theme.getColor(buttonType, ComponentColorResource.BUTTON_DISABLED_DROP_SHADOW);
		buttonDisabledTextShadow = theme.getColor(buttonType, ComponentColorResource.BUTTON_DISABLED_TEXT_SHADOW);
		buttonDisabledIcon = theme.getColor(buttonType, ComponentColorResource.BUTTON_DISABLED_ICON);
		buttonDisabledIconShadow = theme.getColor(buttonType, ComponentColorResource.BUTTON_DISABLED_ICON_SHADOW);
		buttonDisabledIconShadowBottom = theme.getColor(buttonType,
				ComponentColorResource.BUTTON_DISABLED_ICON_SHADOW_BOTTOM);

		buttonFocusedBorder = theme.getColor(buttonType, ComponentColorResource.BUTTON_FOCUSED_BORDER);
		buttonFocusedOuterGlow = theme.getColor(buttonType, ComponentColorResource.BUTTON_FOCUSED_OUTER_GLOW);

		separator = theme.getColor(buttonType, ComponentColorResource.SEPARATOR);
	}

	public ButtonType getButtonType() {
		return buttonType;
	}

	/**
	 * A press counts only while the model is armed, so a held button that is disarmed drops back
	 * to the rollover or default look. A selected toggle keeps the pressed look with no mouse
	 * involvement.
	 */
	private boolean isPressedOrSelected(ButtonModel model) {
		return (model.isPressed() && model.isArmed()) || model.isSelected();
	}

	/**
	 * Order matters. A disabled button that is also selected gets the disabled color, and an
	 * enabled selected button under the pointer gets the pressed color, not the rollover one.
	 * Example: enabled, rollover true, not pressed or selected, buttonRollover null gives
	 * buttonDefault.
	 */
	public Color getBackground(ButtonModel model) {
		Color backgroundColor = null;
		if (!model.isEnabled()) {
			backgroundColor = buttonDisabled;
		} else if (isPressedOrSelected(model)) {
			backgroundColor = buttonPressed;
		} else if (model.isRollover()) {
			backgroundColor = buttonRollover;
		}
		// The fallback also covers an enabled button that is neither pressed, selected nor under
		// the pointer.
		return backgroundColor != null ? backgroundColor : buttonDefault;
	}

	/**
	 * Same precedence as getBackground, applied to the text color.
	 */
	public Color getForeground(ButtonModel model) {
		Color fontColor = null;
		if (!model.isEnabled()) {
			fontColor = buttonDisabledText;
		} else if (isPressedOrSelected(model)) {
			fontColor = buttonPressedText;
		} else if (model.isRollover()) {
			fontColor = buttonRolloverText;
		}
		return fontColor != null ? fontColor : buttonDefaultText;
	}

	/**
	 * Same chain for the border; the focused border is kept separately and is not considered here.
	 */
	public Color getBorder(ButtonModel model) {
		Color borderColor = null;
		if (!model.isEnabled()) {
			borderColor = buttonDisabledBorder;
		} else if (isPressedOrSelected(model)) {
			borderColor = buttonPressedBorder;
		} else if (model.isRollover()) {
			borderColor = buttonRolloverBorder;
		}
		return borderColor != null ? borderColor : buttonDefaultBorder;
	}

	public Color getInnerShadow(ButtonModel model) {
		Color innerShadowColor = null;
		if (!model.isEnabled()) {
			innerShadowColor = buttonDisabledInnerShadow;
		} else if (isPressedOrSelected(model)) {
			innerShadowColor = buttonPressedInnerShadow;
		} else if (model.isRollover()) {
			innerShadowColor = buttonRolloverInnerShadow;
		}
		return innerShadowColor != null ? innerShadowColor : buttonDefaultInnerShadow;
	}

	/**
	 * Same precedence, with buttonDefaultDropShadow as the fallback for a null state color.
	 */
	public Color getDropShadow(ButtonModel model) {
		Color dropShadowColor = null;
		if (!model.isEnabled()) {
			dropShadowColor = buttonDisabledDropShadow;
		} else if (isPressedOrSelected(model)) {
			dropShadowColor = buttonPressedDropShadow;
		} else if (model.isRollover()) {
			dropShadowColor = buttonRolloverDropShadow;
		}
		return dropShadowColor != null ? dropShadowColor : buttonDefaultDropShadow;
	}

	public Color getTextShadow(ButtonModel model) {
		Color textShadowColor = null;
		if (!model.isEnabled()) {
			textShadowColor = buttonDisabledTextShadow;
		} else if (isPressedOrSelected(model)) {
			textShadowColor = buttonPressedTextShadow;
		} else if (model.isRollover()) {
			textShadowColor = buttonRolloverTextShadow;
		}
		return textShadowColor != null ? textShadowColor : buttonDefaultTextShadow;
	}

	public Color getIcon(ButtonModel model) {
		Color iconColor = null;
		if (!model.isEnabled()) {
			iconColor = buttonDisabledIcon;
		} else if (isPressedOrSelected(model)) {
			iconColor = buttonPressedIcon;
		} else if (model.isRollover()) {
			iconColor = buttonRolloverIcon;
		}
		return iconColor != null ? iconColor : buttonDefaultIcon;
	}

	/**
	 * Same precedence, with buttonDefaultIconShadow as the fallback.
	 */
	public Color getIconShadow(ButtonModel model) {
		Color iconShadowColor = null;
		if (!model.isEnabled()) {
			iconShadowColor = buttonDisabledIconShadow;
		} else if (isPressedOrSelected(model)) {
			iconShadowColor = buttonPressedIconShadow;
		} else if (model.isRollover()) {
			iconShadowColor = buttonRolloverIconShadow;
		}
		return iconShadowColor != null ? iconShadowColor : buttonDefaultIconShadow;
	}

	/**
	 * Same precedence, with buttonDefaultIconShadowBottom as the fallback.
	 */
	public Color getIconShadowBottom(ButtonModel model) {
		Color iconShadowColor = null;
		if (!model.isEnabled()) {
			iconShadowColor = buttonDisabledIconShadowBottom;
		} else if (isPressedOrSelected(model)) {
			iconShadowColor = buttonPressedIconShadowBottom;
		} else if (model.isRollover()) {
			iconShadowColor = buttonRolloverIconShadowBottom;
		}
		return iconShadowColor != null ? iconShadowColor : buttonDefaultIconShadowBottom;
	}

	/**
	 * No ButtonModel is involved; the caller decides when focus styling applies.
	 */
	public Color getFocusedBorder() {
		return buttonFocusedBorder;
	}

	public Color getFocusedOuterGlow() {
		return buttonFocusedOuterGlow;
	}

	/**
	 * These state getters skip the fallback. A rollover color the theme leaves unset returns null
	 * from getRolloverBackground but buttonDefault from getBackground.
	 */
	public Color getDefaultBackground() {
		return buttonDefault;
	}

	public Color getDefaultForeground() {
		return buttonDefaultText;
	}

	public Color getRolloverBackground() {
		return buttonRollover;
	}

	public Color getRolloverForeground() {
		return buttonRolloverText;
	}

	public Color getPressedBackground() {
		return buttonPressed;
	}

	public Color getPressedForeground() {
		return buttonPressedText;
	}

	public Color getDisabledBackground() {
		return buttonDisabled;
	}

	public Color getDisabledForeground() {
		return buttonDisabledText;
	}

	/**
	 * The separator color is read from the same ButtonType section as the button colors.
	 */
	public Color getSeparator() {
		return separator;
	}
}
