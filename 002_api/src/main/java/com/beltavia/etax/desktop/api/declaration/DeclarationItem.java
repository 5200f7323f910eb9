package com.beltavia.etax.desktop.api.declaration;

/**
 * Маркер за елемент от декларация.
 */
public interface DeclarationItem {
}
