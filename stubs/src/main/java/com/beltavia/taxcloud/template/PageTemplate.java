// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.template;

import com.beltavia.taxcloud.model.CloudItem;

/** A page template with the declaration heading shown above it. */
public interface PageTemplate extends com.beltavia.taxcloud.declaration.PageTemplate {

	/** The anchor of the page's root element (its row scope). */
	String getRootElement();

	/** The heading of the declaration shown above the page. */
	CloudItem getDeclaration();

	/** The title of the declaration in its translated form. */
	CloudItem getTranslation();
}
