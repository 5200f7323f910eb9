// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A template node bound to a metadata key. */
public interface MetadataItem extends TemplateNode {

	String getMetadata();
}
