// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

/** A domain entity whose values live in element scopes of a list. */
public interface ScopeEntity extends Entity {
}
