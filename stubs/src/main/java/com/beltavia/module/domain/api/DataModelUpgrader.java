// Stand-in for the maker's domain-module SPI (com.beltavia.module.domain.api).
package com.beltavia.module.domain.api;

import com.beltavia.core.domain.DomainModel;
import com.beltavia.core.domain.context.DomainContext;

/** Brings a stored data model up to the current domain model. */
public interface DataModelUpgrader {

	void upgrade(DomainModel model, DomainContext context);
}
