// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.impl;

/** The entity an {@link EntitySelector} chose. */
public interface SelectedEntity {
}
