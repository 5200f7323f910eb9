// Stand-in for the maker's domain-module SPI (com.beltavia.module.domain.api).
package com.beltavia.module.domain.api;

/** A domain model as seen by importers. */
public interface DomainModel extends com.beltavia.core.domain.DomainModel {
}
