/*
 * Subtype of DatedItem that adds no methods of its own.
 */
package com.beltavia.etax.desktop.api.document;

public interface DatedEntity extends DatedItem {

}
