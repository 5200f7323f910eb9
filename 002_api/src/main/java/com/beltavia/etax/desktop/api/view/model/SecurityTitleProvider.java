/*
 * Displays a list of search results and reports a name for itself.
 */
package com.beltavia.etax.desktop.api.view.model;

import com.beltavia.etax.desktop.api.ui.items.SearchResultItem;

import java.util.List;

public interface SecurityTitleProvider {

	void show(List<SearchResultItem> url);

	String getName();
}
