/*
 * Holds one shared table that maps named color roles to AWT Color objects for the desktop
 * components. The private constructor fills the table once. Base roles are decoded from hex
 * strings first. Derived roles then reuse those objects, decode their own strings, or pass a
 * decoded color through ColorUtils.scale. getInstance builds the single object on its first call
 * and returns it from then on. getColor reads from the table, and for a role with no entry it logs
 * a warning and returns null.
 */
package com.beltavia.etax.desktop.components.theme;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import com.beltavia.etax.desktop.tools.ColorUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class ColorPalette.
 *
 *
 */
public class ColorPalette {
	
	/**
	 * meaningful roles of colors
	 */
	public enum ColorRole {
		/**
		 * The constructor puts no entry for LIGHTEST_HOVER, LIGHTER_HOVER or LIGHT_HOVER, so
		 * getColor returns null for these three and logs a warning.
		 */
		PRIMARY, DARKEST, DARK, MEDIUM, LIGHT, LIGHTER, LIGHTEST, WHITE, ERROR, ERROR_OVERLAY, WARNING, CORRECTED, LIGHTEST_HOVER, LIGHTER_HOVER, LIGHT_HOVER,
		// Derived colors
		MAIN_BLACK, PRIMARY_BUTTON, PRIMARY_BUTTON_ROLLOVER, SECONDARY_BUTTON, TEXT_TITLE, TEXT_SUBTITLE, ICON, LIST_ITEM, LIST_ITEM_ROLLOVER, LIST_ITEM_TEXT, LIST_ITEM_BUTTON, LIST_ITEM_BUTTON_ROLLOVER, CARD, CARD_ROLLOVER, CARD_TEXT, CARD_BORDER_ROLLOVER,
		CONTEXT_MENU_BUTTON, CONTEXT_MENU_BUTTON_ROLLOVER, CONTEXT_MENU_BUTTON_SEPARATOR, MESSAGE_LIST_BUTTON, MESSAGE_LIST_BUTTON_ROLLOVER,
		INPUT_LABEL, INPUT_TEXT, INPUT_TEXT_DISABLED, INPUT_BACKGROUND_DISABLED, INPUT_BORDER, INPUT_BORDER_ROLLOVER, INPUT_BORDER_FOCUS,
		COLLAPSIBLE_PANE_FOOTER,
		CONSISTENCY_EDITOR_PANE_ERROR, CONSISTENCY_EDITOR_PANE_WARNING, CONSISTENCY_EDITOR_PANE_NOT_IMPORTED, CONSISTENCY_EDITOR_PANE_CORRECTED,
		CONFIRMATION_VIEW_BACKGROUND,
		// mandatory
		THUMBNAIL_MANDATORY_BORDER, THUMBNAIL_MANDATORY_CONTROLS, THUMBNAIL_MANDATORY_FILL, THUMBNAIL_MANDATORY_DIVIDER, THUMBNAIL_MANDATORY_TEXT,
		// optional
		THUMBNAIL_OPTIONAL_BORDER, THUMBNAIL_OPTIONAL_CONTROLS, THUMBNAIL_OPTIONAL_FILL, THUMBNAIL_OPTIONAL_DIVIDER, THUMBNAIL_OPTIONAL_TEXT,
		// full
		THUMBNAIL_FULL_BORDER, THUMBNAIL_FULL_CONTROLS, THUMBNAIL_FULL_FILL, THUMBNAIL_FULL_DIVIDER, THUMBNAIL_FULL_TEXT,
		// failed
		THUMBNAIL_FAILED_BORDER, THUMBNAIL_FAILED_CONTROLS, THUMBNAIL_FAILED_FILL, THUMBNAIL_FAILED_DIVIDER, THUMBNAIL_FAILED_TEXT
	}
	/**
	 * Used only by getColor, to report a role that has no entry.
	 */
	private final static Logger logger = LoggerFactory.getLogger(ColorPalette.class.getName());

	/** The instance. */
	private static ColorPalette instance;

	/** The colors. */
	private Map<ColorRole, Color> colors;

	/**
	 *
	 * Gets the single instance of ColorPalette.
	 *
	 * @return single instance of ColorPalette
	 */
	public static ColorPalette getInstance() {
		// The first call runs the constructor and builds the whole table. Later calls return that
		// same object, so the table is built only once.
		if (instance == null) {
			instance = new ColorPalette();
		}
		return instance;
	}

	/**
	 * Instantiates a new color palette.
	 */
	private ColorPalette() {
		// Keyed by the enum constant. A second put for the same role would replace the earlier
		// color, so each role is set only once below.
		colors = new HashMap<>();

		colors.put(ColorRole.PRIMARY, Color.decode("#0082C7"));
		colors.put(ColorRole.DARKEST, Color.decode("#011926"));
		colors.put(ColorRole.DARK, Color.decode("#727475"));
		colors.put(ColorRole.MEDIUM, Color.decode("#939596"));
		colors.put(ColorRole.LIGHT, Color.decode("#C0C3C4"));
		colors.put(ColorRole.LIGHTER, Color.decode("#E3E5E6"));
		colors.put(ColorRole.LIGHTEST, Color.decode("#F0F1F2"));
		colors.put(ColorRole.WHITE, Color.decode("#FFFFFF"));
		colors.put(ColorRole.ERROR, Color.decode("#D0021B"));
		colors.put(ColorRole.WARNING, Color.decode("#FF4401"));
		colors.put(ColorRole.CORRECTED, Color.decode("#31bf49"));
		colors.put(ColorRole.MAIN_BLACK, Color.decode("#260101"));
		colors.put(ColorRole.ERROR_OVERLAY, Color.decode("#F25D5F"));

		// MAIN_BLACK must already be in the map at this point. Read any earlier, mainBlack would
		// be null, and every role below that reuses it would be stored as null; getColor would
		// then warn and return null for those roles.
		Color mainBlack = colors.get(ColorRole.MAIN_BLACK);
		colors.put(ColorRole.PRIMARY_BUTTON, mainBlack);
		colors.put(ColorRole.PRIMARY_BUTTON_ROLLOVER, Color.decode("#3C1A1A"));
		colors.put(ColorRole.SECONDARY_BUTTON, mainBlack);
		colors.put(ColorRole.TEXT_TITLE, mainBlack);
		colors.put(ColorRole.TEXT_SUBTITLE, Color.decode("#757272"));
		colors.put(ColorRole.ICON, mainBlack);

		// LIST_ITEM and LIST_ITEM_BUTTON share this one Color object. CARD below decodes the same
		// string on its own, so it gets an equal but separate object.
		Color listItemColor = Color.decode("#F2F0F0");
		colors.put(ColorRole.LIST_ITEM, listItemColor);
		colors.put(ColorRole.LIST_ITEM_ROLLOVER, Color.decode("#EDEBEB"));
		colors.put(ColorRole.LIST_ITEM_TEXT, mainBlack);
		colors.put(ColorRole.LIST_ITEM_BUTTON, listItemColor);
		colors.put(ColorRole.LIST_ITEM_BUTTON_ROLLOVER, Color.decode("#E6E3E3"));

		colors.put(ColorRole.CARD, Color.decode("#F2F0F0"));
		colors.put(ColorRole.CARD_ROLLOVER, Color.decode("#E6E3E3"));
		colors.put(ColorRole.CARD_TEXT, mainBlack);
		colors.put(ColorRole.CARD_BORDER_ROLLOVER, Color.decode("#E6E3E3"));

		colors.put(ColorRole.CONTEXT_MENU_BUTTON, Color.decode("#FFFFFF"));
		colors.put(ColorRole.CONTEXT_MENU_BUTTON_SEPARATOR, Color.decode("#E6E3E3"));
		colors.put(ColorRole.CONTEXT_MENU_BUTTON_ROLLOVER, Color.decode("#F2F0F0"));

		colors.put(ColorRole.MESSAGE_LIST_BUTTON, Color.decode("#FFFFFF"));
		colors.put(ColorRole.MESSAGE_LIST_BUTTON_ROLLOVER, Color.decode("#EDEBEB"));

		colors.put(ColorRole.INPUT_LABEL, mainBlack);
		colors.put(ColorRole.INPUT_TEXT, mainBlack);
		colors.put(ColorRole.INPUT_TEXT_DISABLED, Color.decode("#757272"));
		// The stored value is the result of ColorUtils.scale on the decoded white string with
		// factor 0.97, not a hex constant.
		colors.put(ColorRole.INPUT_BACKGROUND_DISABLED, ColorUtils.scale(Color.decode("#FFFFFF"), 0.97));
		colors.put(ColorRole.INPUT_BORDER, Color.decode("#c4c0c0"));
		// Built from the same string as INPUT_BORDER but passed through ColorUtils.scale with
		// factor 0.5. The base string is decoded a second time here rather than read back from the
		// map.
		colors.put(ColorRole.INPUT_BORDER_ROLLOVER, ColorUtils.scale(Color.decode("#c4c0c0"), 0.5));
		colors.put(ColorRole.INPUT_BORDER_FOCUS, mainBlack);

		colors.put(ColorRole.COLLAPSIBLE_PANE_FOOTER, Color.decode("#F2F0F0"));

		colors.put(ColorRole.CONSISTENCY_EDITOR_PANE_ERROR, Color.decode("#FDE7E7"));
		colors.put(ColorRole.CONSISTENCY_EDITOR_PANE_WARNING, Color.decode("#FFF3E7"));
		colors.put(ColorRole.CONSISTENCY_EDITOR_PANE_NOT_IMPORTED, Color.decode("#F2F0F0"));
		colors.put(ColorRole.CONSISTENCY_EDITOR_PANE_CORRECTED, Color.decode("#E5FDE9"));

		colors.put(ColorRole.CONFIRMATION_VIEW_BACKGROUND, Color.decode("#E6E3E3"));

		// Four thumbnail states (mandatory, optional, full, failed) each set the same five roles.
		// TEXT is mainBlack in all four. Some strings repeat base values: mandatory CONTROLS
		// matches WARNING, full CONTROLS matches CORRECTED (Color.decode ignores hex letter case),
		// and failed CONTROLS and FILL match ERROR and ERROR_OVERLAY.
		colors.put(ColorRole.THUMBNAIL_MANDATORY_BORDER, Color.decode("#FFB499"));
		colors.put(ColorRole.THUMBNAIL_MANDATORY_CONTROLS, Color.decode("#FF4401"));
		colors.put(ColorRole.THUMBNAIL_MANDATORY_FILL, Color.decode("#FEF7F0"));
		colors.put(ColorRole.THUMBNAIL_MANDATORY_DIVIDER, Color.decode("#E7E2DD"));
		colors.put(ColorRole.THUMBNAIL_MANDATORY_TEXT, mainBlack);

		colors.put(ColorRole.THUMBNAIL_OPTIONAL_BORDER, Color.decode("#E7E6E6"));
		colors.put(ColorRole.THUMBNAIL_OPTIONAL_CONTROLS, Color.decode("#757272"));
		colors.put(ColorRole.THUMBNAIL_OPTIONAL_FILL, Color.decode("#F2F0F0"));
		colors.put(ColorRole.THUMBNAIL_OPTIONAL_DIVIDER, Color.decode("#E0DDDD"));
		colors.put(ColorRole.THUMBNAIL_OPTIONAL_TEXT, mainBlack);

		colors.put(ColorRole.THUMBNAIL_FULL_BORDER, Color.decode("#ACE5B6"));
		colors.put(ColorRole.THUMBNAIL_FULL_CONTROLS, Color.decode("#31BF49"));
		colors.put(ColorRole.THUMBNAIL_FULL_FILL, Color.decode("#CAEDD1"));
		colors.put(ColorRole.THUMBNAIL_FULL_DIVIDER, Color.decode("#C8DCCB"));
		colors.put(ColorRole.THUMBNAIL_FULL_TEXT, mainBlack);

		colors.put(ColorRole.THUMBNAIL_FAILED_BORDER, Color.decode("#EC99A3"));
		colors.put(ColorRole.THUMBNAIL_FAILED_CONTROLS, Color.decode("#D0021B"));
		colors.put(ColorRole.THUMBNAIL_FAILED_FILL, Color.decode("#F25D5F"));
		colors.put(ColorRole.THUMBNAIL_FAILED_DIVIDER, Color.decode("#E08586"));
		colors.put(ColorRole.THUMBNAIL_FAILED_TEXT, mainBlack);

    }

	/**
	 * Gets the color.
	 * 
	 * @param colorRole the color role
	 * @return the color, or null if none is defined for the role
	 */
	public Color getColor(ColorRole colorRole) {
		// A null here means only that the role has no entry, because no null value is ever put
		// into the map.
		Color color = colors.get(colorRole);
		if (color != null)
			return color;

		// The exception is not thrown; it is passed only so the log shows the caller's stack. For
		// example, getColor(ColorRole.LIGHT_HOVER) finds no entry, logs this warning and returns
		// null, so callers must be ready for null.
		logger.warn("Unexpected.", new IllegalStateException("Color '" + colorRole + "' is not defined."));
		return null;
	}
}
