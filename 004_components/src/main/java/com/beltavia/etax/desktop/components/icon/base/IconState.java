/*
 * Seven states an icon may be shown in, from default to disabled-selected.
 */
package com.beltavia.etax.desktop.components.icon.base;

public enum IconState {
	DEFAULT, PRESSED, SELECTED, ROLLOVER, ROLLOVER_SELECTED, DISABLED, DISABLED_SELECTED;
}
