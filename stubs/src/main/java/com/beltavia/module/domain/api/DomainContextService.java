// Stand-in for the maker's domain-module SPI (com.beltavia.module.domain.api).
package com.beltavia.module.domain.api;

/** A service that the domain model reaches through the domain context under its name. */
public interface DomainContextService {

	String getName();
}
