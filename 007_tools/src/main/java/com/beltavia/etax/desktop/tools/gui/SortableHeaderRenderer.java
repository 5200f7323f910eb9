package com.beltavia.etax.desktop.tools.gui;

import com.beltavia.etax.desktop.tools.ui.MultiLineListRenderer;

/**
 * A table header renderer that shows multi-line titles and the sort direction (see {@link MultiLineListRenderer}).
 */
public class SortableHeaderRenderer extends MultiLineListRenderer {

	public void setTextAlignment(final int alignment) {
		setAlignment(alignment);
	}
}
