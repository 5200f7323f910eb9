package com.beltavia.etax.desktop.tools.ui;

public enum ToggleState {
    DEFAULT,
    ON,
    OFF
}
