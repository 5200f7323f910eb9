// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.context;

/** Settings of a domain context. */
public interface DomainSettings {
}
