package com.beltavia.etax.desktop.components.theme;

import java.awt.Color;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.tools.ColorUtils;

/**
 * Button theme for the default color theme.
 * 
 * Defines the colors of every button type for its states by combining
 * colors from ColorPalette with shades derived through ColorUtils:
 * 
 * <ul>
 *   <li>Default state</li>
 *   <li>Rollover/hover state</li>
 *   <li>Pressed state</li>
 *   <li>Disabled state</li>
 *   <li>Focused state</li>
 * </ul>
 * 
 * Each state covers the fill, border, inner shadow, drop shadow, text shadow,
 * text and icon colors where defined.
 * 
 * @see ComponentTheme
 * @see ColorPalette
 * @see ColorUtils
 * @see ComponentColorResource
 * @see ButtonType
 */
public class DefaultButtonTheme extends ComponentTheme {
    
    private static final Logger logger = LoggerFactory.getLogger(DefaultButtonTheme.class);
    /**
     * Create a new DefaultButtonTheme.
     */
    public DefaultButtonTheme() {
        super(ColorVariant.DEFAULT);
    }

    @Override
    public String getThemeName() {
        return "Default";
    }

    /**
     * Initialize all button type color definitions by delegating to the
     * individual button type builders.
     */
    @Override
    protected void defineStyles() {
        buildPrimaryButton();
        buildSecondaryButton();
        buildListItemButton();
        buildIconButton();
        buildContextMenuButton();
        buildMessageListButton();
        buildCheckboxRadioButton();
    }

    /**
     * Build color definitions for PRIMARY_BUTTON type.
     * 
     * - Default state: fill, border, shadows use base primaryButton color
     * - Rollover: fill, border, shadows use primaryButtonRollover color
     * - Pressed: fill uses primaryButtonRollover, border/shadows use base
     * - Disabled: fill/border/text shadow and foregrounds at 0.6 opacity
     * - Focused: border uses white, outer glow uses base primaryButton color
     */
    private void buildPrimaryButton() {
        ColorPalette palette = ColorPalette.getInstance();
        ComponentColors colors = new ComponentColors(ButtonType.PRIMARY_BUTTON);

        // Default state - use base color for all visual elements
        Color defaultColor = palette.getColor(ColorRole.PRIMARY_BUTTON);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_BORDER, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_INNER_SHADOW, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_DROP_SHADOW, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_TEXT_SHADOW, defaultColor);
        
        // White for text and icons
        Color textColor = palette.getColor(ColorRole.WHITE);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_TEXT, textColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_ICON, textColor);
        
        // Rollover state - use rollover color for all visual elements
        Color rolloverColor = palette.getColor(ColorRole.PRIMARY_BUTTON_ROLLOVER);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER, rolloverColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_BORDER, rolloverColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_INNER_SHADOW, rolloverColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_DROP_SHADOW, rolloverColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_TEXT_SHADOW, rolloverColor);
        
        // White for rollover text and icons
        Color rolloverTextColor = palette.getColor(ColorRole.WHITE);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_TEXT, rolloverTextColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_ICON, rolloverTextColor);
        
        // Pressed state - background rollover color, everything else base color
        Color pressedBg = palette.getColor(ColorRole.PRIMARY_BUTTON_ROLLOVER);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED, pressedBg);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_BORDER, palette.getColor(ColorRole.PRIMARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_INNER_SHADOW, palette.getColor(ColorRole.PRIMARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_DROP_SHADOW, palette.getColor(ColorRole.PRIMARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_TEXT_SHADOW, palette.getColor(ColorRole.PRIMARY_BUTTON));
        
        // White for text and icons
        Color pressedTextColor = palette.getColor(ColorRole.WHITE);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_TEXT, pressedTextColor);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_ICON, pressedTextColor);
        
        // Disabled state - fill, border, text shadow at 0.6 opacity
        Color disabledBg = palette.getColor(ColorRole.PRIMARY_BUTTON);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED, withOpacity(disabledBg, 0.6));
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_BORDER, withOpacity(palette.getColor(ColorRole.PRIMARY_BUTTON), 0.6));
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_TEXT_SHADOW, withOpacity(palette.getColor(ColorRole.PRIMARY_BUTTON), 0.6));
        
        // Keep remaining disabled elements at 0.6 opacity
        Color disabledTextColor = withOpacity(palette.getColor(ColorRole.WHITE), 0.6);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_TEXT, disabledTextColor);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_ICON, disabledTextColor);
        
        // Focused state - border uses white, outer glow uses base primaryButton color
        colors.putColor(ComponentColorResource.BUTTON_FOCUSED_BORDER, palette.getColor(ColorRole.WHITE));
        colors.putColor(ComponentColorResource.BUTTON_FOCUSED_OUTER_GLOW, palette.getColor(ColorRole.PRIMARY_BUTTON));
        
        registerColors(colors);
    }

    private void buildSecondaryButton() {
        ColorPalette palette = ColorPalette.getInstance();
        ComponentColors colors = new ComponentColors(ButtonType.SECONDARY_BUTTON);

        // Default state - use white fill with secondary base color for borders and shadows
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT, palette.getColor(ColorRole.WHITE));
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_BORDER, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_INNER_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_DROP_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_TEXT_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        
        // Secondary base color for text and icons
        Color textColor = palette.getColor(ColorRole.SECONDARY_BUTTON);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_TEXT, textColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_ICON, textColor);
        
        // Rollover state - white shaded by 0.9 for background, secondary elements
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER, ColorUtils.shade(palette.getColor(ColorRole.WHITE), 0.9));
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_BORDER, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_INNER_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_DROP_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_TEXT_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        
        // Secondary for rollover text and icons
        Color rolloverTextColor = palette.getColor(ColorRole.SECONDARY_BUTTON);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_TEXT, rolloverTextColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_ICON, rolloverTextColor);
        
        // Pressed state - white shaded by 0.9 for background, secondary elements
        colors.putColor(ComponentColorResource.BUTTON_PRESSED, ColorUtils.shade(palette.getColor(ColorRole.WHITE), 0.9));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_BORDER, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_INNER_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_DROP_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_TEXT_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        
        // Secondary for pressed text and icons
        Color pressedTextColor = palette.getColor(ColorRole.SECONDARY_BUTTON);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_TEXT, pressedTextColor);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_ICON, pressedTextColor);
        
        // Disabled state - mostly secondary at 0.6 opacity, fill uses white
        colors.putColor(ComponentColorResource.BUTTON_DISABLED, palette.getColor(ColorRole.WHITE));
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_BORDER, withOpacity(palette.getColor(ColorRole.SECONDARY_BUTTON), 0.6));
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_TEXT_SHADOW, withOpacity(palette.getColor(ColorRole.SECONDARY_BUTTON), 0.6));
        
        // Disabled at 0.6 opacity
        Color disabledColor = withOpacity(palette.getColor(ColorRole.SECONDARY_BUTTON), 0.6);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_ICON, disabledColor);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_TEXT, disabledColor);
        
        // Focused state - border uses white shaded by 0.9, outer glow uses secondary color
        colors.putColor(ComponentColorResource.BUTTON_FOCUSED_BORDER, ColorUtils.shade(palette.getColor(ColorRole.WHITE), 0.9));
        colors.putColor(ComponentColorResource.BUTTON_FOCUSED_OUTER_GLOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        
        registerColors(colors);
    }

    private void buildListItemButton() {
        ColorPalette palette = ColorPalette.getInstance();
        ComponentColors colors = new ComponentColors(ButtonType.LIST_ITEM_BUTTON);

        // Default state - use list item button color for all visual elements
        Color defaultColor = palette.getColor(ColorRole.LIST_ITEM_BUTTON);
        Color rolloverColor = palette.getColor(ColorRole.LIST_ITEM_BUTTON_ROLLOVER);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_BORDER, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_INNER_SHADOW, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_DROP_SHADOW, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_TEXT_SHADOW, defaultColor);
        
        // List item text color for text and icons
        Color textColor = palette.getColor(ColorRole.LIST_ITEM_TEXT);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_TEXT, textColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_ICON, textColor);
        
        // Rollover state - use list item button rollover for background, list item button for other elements
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER, rolloverColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_BORDER, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_INNER_SHADOW, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_DROP_SHADOW, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_TEXT_SHADOW, defaultColor);
        
        // List item text color for rollover text and icons
        Color rolloverTextColor = palette.getColor(ColorRole.LIST_ITEM_TEXT);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_TEXT, rolloverTextColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_ICON, rolloverTextColor);
        
        // Pressed state - use background rollover color, secondary for other visual elements
        colors.putColor(ComponentColorResource.BUTTON_PRESSED, rolloverColor);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_BORDER, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_INNER_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_DROP_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_TEXT_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        
        // List item text color for pressed text and icons
        Color pressedTextColor = palette.getColor(ColorRole.LIST_ITEM_TEXT);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_TEXT, pressedTextColor);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_ICON, pressedTextColor);
        
        // Disabled state - background and shadows use list item button color
        colors.putColor(ComponentColorResource.BUTTON_DISABLED, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_BORDER, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_TEXT_SHADOW, defaultColor);
        
        // List item text color at 0.6 opacity for text and icons
        Color disabledTextColor = palette.getColor(ColorRole.LIST_ITEM_TEXT);
        Color disabledColor = withOpacity(disabledTextColor, 0.6);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_ICON, disabledColor);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_TEXT, disabledColor);
        
        // Focused state - border and outer glow use base secondary color
        colors.putColor(ComponentColorResource.BUTTON_FOCUSED_BORDER, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_FOCUSED_OUTER_GLOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        
        registerColors(colors);
    }

    private void buildIconButton() {
        ColorPalette palette = ColorPalette.getInstance();
        ComponentColors colors = new ComponentColors(ButtonType.ICON_BUTTON);

        // Derive shades of white for rollover and pressed states
        Color whiteBase = palette.getColor(ColorRole.WHITE);
        Color lightWhite = ColorUtils.shade(whiteBase, 0.95);  // Lightly shaded white
        Color darkerWhite = ColorUtils.shade(whiteBase, 0.80); // More strongly shaded white for borders

        // Default state - use white fill color for all visual elements
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT, whiteBase);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_BORDER, whiteBase);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_INNER_SHADOW, whiteBase);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_DROP_SHADOW, whiteBase);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_TEXT_SHADOW, whiteBase);
        
        // Default icon color for text and icons
        Color iconColor = palette.getColor(ColorRole.ICON);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_TEXT, iconColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_ICON, iconColor);
        
        // Rollover state - shaded white for background and shadows
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER, lightWhite);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_BORDER, darkerWhite);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_INNER_SHADOW, darkerWhite);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_DROP_SHADOW, darkerWhite);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_TEXT_SHADOW, darkerWhite);
        
        // Icon color for rollover text and icons
        Color rolloverIconColor = palette.getColor(ColorRole.ICON);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_TEXT, rolloverIconColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_ICON, rolloverIconColor);
        
        // Pressed state - background uses lightly shaded white, secondary for other visual elements
        colors.putColor(ComponentColorResource.BUTTON_PRESSED, lightWhite);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_BORDER, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_INNER_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_DROP_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_TEXT_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        
        // Icon color for pressed text and icons
        Color pressedIconColor = palette.getColor(ColorRole.ICON);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_TEXT, pressedIconColor);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_ICON, pressedIconColor);
        
        // Disabled state - all visual elements use white, text and icons use icon color at 0.6 opacity
        colors.putColor(ComponentColorResource.BUTTON_DISABLED, whiteBase);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_BORDER, whiteBase);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_TEXT_SHADOW, whiteBase);
        
        // Icon color at 0.6 opacity for text and icons
        Color iconDisabledColor = withOpacity(palette.getColor(ColorRole.ICON), 0.6);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_ICON, iconDisabledColor);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_TEXT, iconDisabledColor);
        
        // Focused state - border and outer glow use secondary color
        colors.putColor(ComponentColorResource.BUTTON_FOCUSED_BORDER, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_FOCUSED_OUTER_GLOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        
        registerColors(colors);
    }

    private void buildContextMenuButton() {
        ColorPalette palette = ColorPalette.getInstance();
        ComponentColors colors = new ComponentColors(ButtonType.CONTEXT_MENU_BUTTON);

        // Default state - use context menu background for all visual elements
        Color defaultColor = palette.getColor(ColorRole.CONTEXT_MENU_BUTTON);
        Color rolloverColor = palette.getColor(ColorRole.CONTEXT_MENU_BUTTON_ROLLOVER);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_BORDER, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_INNER_SHADOW, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_DROP_SHADOW, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_TEXT_SHADOW, defaultColor);
        
        // List item text color for text and icons
        Color textColor = palette.getColor(ColorRole.LIST_ITEM_TEXT);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_TEXT, textColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_ICON, textColor);
        
        // Rollover state - use context menu rollover for background, context menu for other visual elements
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER, rolloverColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_BORDER, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_INNER_SHADOW, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_DROP_SHADOW, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_TEXT_SHADOW, defaultColor);
        
        // List item text color for rollover text and icons
        Color rolloverTextColor = palette.getColor(ColorRole.LIST_ITEM_TEXT);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_TEXT, rolloverTextColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_ICON, rolloverTextColor);
        
        // Pressed state - use background rollover color, secondary for other visual elements
        colors.putColor(ComponentColorResource.BUTTON_PRESSED, rolloverColor);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_BORDER, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_INNER_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_DROP_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_TEXT_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        
        // List item text color for pressed text and icons
        Color pressedTextColor = palette.getColor(ColorRole.LIST_ITEM_TEXT);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_TEXT, pressedTextColor);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_ICON, pressedTextColor);
        
        // Disabled state - background and shadows use context menu color
        colors.putColor(ComponentColorResource.BUTTON_DISABLED, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_BORDER, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_TEXT_SHADOW, defaultColor);
        
        // List item text color at 0.6 opacity for text and icons
        Color disabledTextColor = palette.getColor(ColorRole.LIST_ITEM_TEXT);
        Color disabledColor = withOpacity(disabledTextColor, 0.6);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_ICON, disabledColor);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_TEXT, disabledColor);
        
        // Focused state - border and outer glow use secondary color
        colors.putColor(ComponentColorResource.BUTTON_FOCUSED_BORDER, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_FOCUSED_OUTER_GLOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        
        registerColors(colors);
    }

    private void buildMessageListButton() {
        ColorPalette palette = ColorPalette.getInstance();
        ComponentColors colors = new ComponentColors(ButtonType.MESSAGE_LIST_BUTTON);

        // Default state - use message list button color for all visual elements
        Color defaultColor = palette.getColor(ColorRole.MESSAGE_LIST_BUTTON);
        Color rolloverColor = palette.getColor(ColorRole.MESSAGE_LIST_BUTTON_ROLLOVER);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_BORDER, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_INNER_SHADOW, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_DROP_SHADOW, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_TEXT_SHADOW, defaultColor);
        
        // List item text color for text and icons
        Color textColor = palette.getColor(ColorRole.LIST_ITEM_TEXT);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_TEXT, textColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_ICON, textColor);
        
        // Rollover state - use message list button rollover for background, message list button for other visual elements
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER, rolloverColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_BORDER, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_INNER_SHADOW, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_DROP_SHADOW, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_TEXT_SHADOW, defaultColor);
        
        // List item text color for rollover text and icons
        Color rolloverTextColor = palette.getColor(ColorRole.LIST_ITEM_TEXT);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_TEXT, rolloverTextColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_ICON, rolloverTextColor);
        
        // Pressed state - use background rollover color, secondary for other visual elements
        colors.putColor(ComponentColorResource.BUTTON_PRESSED, rolloverColor);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_BORDER, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_INNER_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_DROP_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_TEXT_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        
        // List item text color for pressed text and icons
        Color pressedTextColor = palette.getColor(ColorRole.LIST_ITEM_TEXT);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_TEXT, pressedTextColor);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_ICON, pressedTextColor);
        
        // Disabled state - background and shadows use message list button color
        colors.putColor(ComponentColorResource.BUTTON_DISABLED, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_BORDER, defaultColor);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_TEXT_SHADOW, defaultColor);
        
        // List item text color at 0.6 opacity for text and icons
        Color disabledTextColor = palette.getColor(ColorRole.LIST_ITEM_TEXT);
        Color disabledColor = withOpacity(disabledTextColor, 0.6);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_ICON, disabledColor);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_TEXT, disabledColor);
        
        // Focused state - border and outer glow use secondary color
        colors.putColor(ComponentColorResource.BUTTON_FOCUSED_BORDER, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_FOCUSED_OUTER_GLOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        
        // Separator color from context menu button separator
        colors.putColor(ComponentColorResource.SEPARATOR, palette.getColor(ColorRole.CONTEXT_MENU_BUTTON_SEPARATOR));
        
        registerColors(colors);
    }

    private void buildCheckboxRadioButton() {
        ColorPalette palette = ColorPalette.getInstance();
        ComponentColors colors = new ComponentColors(ButtonType.CHECKBOX_RADIO_BUTTON);

        // Derive shades of white for rollover and pressed states
        Color whiteBase = palette.getColor(ColorRole.WHITE);
        Color lightWhite = ColorUtils.shade(whiteBase, 0.95);  // Lightly shaded white
        Color darkerWhite = ColorUtils.shade(whiteBase, 0.80); // More strongly shaded white for borders

        // Default state - use white fill color for all visual elements
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT, whiteBase);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_BORDER, whiteBase);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_INNER_SHADOW, whiteBase);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_DROP_SHADOW, whiteBase);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_TEXT_SHADOW, whiteBase);
        
        // Default icon color for text and icons
        Color iconColor = palette.getColor(ColorRole.ICON);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_TEXT, iconColor);
        colors.putColor(ComponentColorResource.BUTTON_DEFAULT_ICON, iconColor);
        
        // Rollover state - shaded white for background and shadows
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER, lightWhite);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_BORDER, darkerWhite);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_INNER_SHADOW, darkerWhite);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_DROP_SHADOW, darkerWhite);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_TEXT_SHADOW, darkerWhite);
        
        // Icon color for rollover text and icons
        Color rolloverIconColor = palette.getColor(ColorRole.ICON);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_TEXT, rolloverIconColor);
        colors.putColor(ComponentColorResource.BUTTON_ROLLOVER_ICON, rolloverIconColor);
        
        // Pressed state - background uses lightly shaded white, secondary for other visual elements
        colors.putColor(ComponentColorResource.BUTTON_PRESSED, lightWhite);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_BORDER, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_INNER_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_DROP_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_TEXT_SHADOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        
        // Icon color for pressed text and icons
        Color pressedIconColor = palette.getColor(ColorRole.ICON);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_TEXT, pressedIconColor);
        colors.putColor(ComponentColorResource.BUTTON_PRESSED_ICON, pressedIconColor);
        
        // Disabled state - all visual elements use white, text and icons use icon color at 0.6 opacity
        colors.putColor(ComponentColorResource.BUTTON_DISABLED, whiteBase);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_BORDER, whiteBase);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_TEXT_SHADOW, whiteBase);
        
        // Icon color at 0.6 opacity for text and icons
        Color iconDisabledColor = withOpacity(palette.getColor(ColorRole.ICON), 0.6);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_ICON, iconDisabledColor);
        colors.putColor(ComponentColorResource.BUTTON_DISABLED_TEXT, iconDisabledColor);
        
        // Focused state - border and outer glow use secondary color
        colors.putColor(ComponentColorResource.BUTTON_FOCUSED_BORDER, palette.getColor(ColorRole.SECONDARY_BUTTON));
        colors.putColor(ComponentColorResource.BUTTON_FOCUSED_OUTER_GLOW, palette.getColor(ColorRole.SECONDARY_BUTTON));
        
        registerColors(colors);
    }

}
