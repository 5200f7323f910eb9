// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A node of the content of a page. */
public interface DeclarationNode extends TemplateNode {
}
