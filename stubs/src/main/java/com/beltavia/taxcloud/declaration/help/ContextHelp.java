// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration.help;

import com.beltavia.taxcloud.declaration.dialog.DialogModel;

/** Help text for a field, shown in a dialog. */
public class ContextHelp implements DialogModel {

	private String title;
	private String description;

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}
}
