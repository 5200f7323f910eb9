package com.beltavia.etax.desktop.components.theme;

/**
 * The Enum ColorVariant.
 *
 *
 */
public enum ColorVariant {
	DEFAULT;
}
