// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model;

/** How attachments are shown. */
public interface AttachmentMode {

	/** Whether a collapsible part is open. */
	enum CollapsibleState {
		EXPANDED, COLLAPSED
	}
}
