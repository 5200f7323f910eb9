package com.beltavia.etax.desktop.api.model.filter;

/**
 * One option of a filter list (e.g. a kind of security) that the user can check.
 */
public class FilterItem {

	private final String value;
	private final String label;
	private boolean checked;

	public FilterItem(final String value, final String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(final boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return label;
	}
}
