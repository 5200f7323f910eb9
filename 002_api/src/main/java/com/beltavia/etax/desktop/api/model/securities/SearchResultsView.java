package com.beltavia.etax.desktop.api.model.securities;

import java.util.List;

/**
 * Shows the securities a search found and gives the one the user chose.
 */
public interface SearchResultsView {

	void setRows(List<SecurityItem> items);

	String getValue();
}
