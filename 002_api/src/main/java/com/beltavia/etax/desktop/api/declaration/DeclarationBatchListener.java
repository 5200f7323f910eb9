package com.beltavia.etax.desktop.api.declaration;

import java.util.List;

/**
 * Слушател (listener) за получаване на елементи от декларация.
 */
@FunctionalInterface
public interface DeclarationBatchListener {
	void onDeclarations(List<DeclarationItem> items);
}
