// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel;

/** Identifies a scope (a node) of a data model. */
public interface ScopeId {
}
