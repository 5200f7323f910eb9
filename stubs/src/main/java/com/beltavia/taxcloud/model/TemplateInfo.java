// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model;

/** Describes a page template. */
public interface TemplateInfo {
}
