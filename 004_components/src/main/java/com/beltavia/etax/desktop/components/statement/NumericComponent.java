package com.beltavia.etax.desktop.components.statement;

/**
 * A view that shows numbers as they are, without the formatting of amounts.
 */
public interface NumericComponent {
}
