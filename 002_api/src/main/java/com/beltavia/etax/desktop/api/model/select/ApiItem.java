package com.beltavia.etax.desktop.api.model.select;

import java.util.Objects;

/**
 * One choice of a select box: the value that is stored and the label that is shown.
 */
public class ApiItem {

	private final Object value;
	private final String label;

	public ApiItem(final Object value, final String label) {
		this.value = value;
		this.label = label;
	}

	public Object getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof ApiItem)) {
			return false;
		}
		final ApiItem other = (ApiItem) obj;
		return Objects.equals(value, other.value) && Objects.equals(label, other.label);
	}

	@Override
	public int hashCode() {
		return Objects.hash(value, label);
	}

	@Override
	public String toString() {
		return label;
	}
}
