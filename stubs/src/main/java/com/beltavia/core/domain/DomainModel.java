// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

import com.beltavia.core.domain.context.DomainContext;

/** The entities of a declaration with their types, rules and calculations. */
public interface DomainModel {

	String getId();

	DomainEntity findEntity(String path);

	/** Sets the initial values and computes the totals. */
	void initializeDataModel(DomainContext context);

	/** Recomputes the totals of a data model. */
	void verifyDataModel(DomainContext context);

	boolean isUpgradeLevelTooLow(long upgradeLevel);
}
