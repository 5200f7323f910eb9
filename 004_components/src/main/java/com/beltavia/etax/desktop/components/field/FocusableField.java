package com.beltavia.etax.desktop.components.field;

/**
 * An input that takes the focus itself (not through an inner component): a message that points at it
 * focuses it, and it gets the focus back when the messages are refreshed.
 */
public interface FocusableField {
}
