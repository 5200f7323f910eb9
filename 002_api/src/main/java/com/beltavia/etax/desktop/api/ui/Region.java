package com.beltavia.etax.desktop.api.ui;

/**
 * The region handed to a controller as its "region" parameter.
 */
public interface Region extends ContentContainer {
}
