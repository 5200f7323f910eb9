// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

import java.util.Map;

/** A subview of a page, rendered by the application by its id. */
public interface Document extends DeclarationNode, com.beltavia.taxcloud.form.Document, com.beltavia.taxcloud.model.Document {

	String getId();

	String getKey();

	String getSubviewId();

	String getDomainPath();

	String getScopeExpression();

	Map<String, Object> getParameters();

	/** The template the subview belongs to. */
	String getSource();
}
