// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A template node that takes input. */
public interface InputItem extends TemplateNode {
}
