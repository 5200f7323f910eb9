package com.beltavia.etax.desktop.api.model.filter;

import com.beltavia.etax.desktop.api.model.select.ApiItem;

/**
 * One option of a filter list (e.g. a kind of security) that the user can check.
 */
public class FilterItem extends ApiItem {

	private boolean checked;

	public FilterItem(final Object value, final String label) {
		super(value, label);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(final boolean checked) {
		this.checked = checked;
	}
}
