// Stand-in for the maker's domain-module SPI (com.beltavia.module.domain.api).
package com.beltavia.module.domain.api;

/** A named module that serves data to the domain model. */
public interface DomainModule {

	String getName();
}
