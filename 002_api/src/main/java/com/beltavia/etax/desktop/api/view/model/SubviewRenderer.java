/*
 * Builds Swing components from an array of search results.
 */
package com.beltavia.etax.desktop.api.view.model;

import java.util.List;

import javax.swing.JComponent;

public interface SubviewRenderer {

	List<JComponent> buildComponents(SearchResult[] findViewsByKeywordItems);

}
