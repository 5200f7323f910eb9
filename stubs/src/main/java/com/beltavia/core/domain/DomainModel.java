// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.ExpressionElement;

/** The entities of a declaration with their types, rules and calculations; as an expression it is the root. */
public interface DomainModel extends ExpressionElement {

	DomainEntity findEntity(String path);

	/** Sets the initial values and computes the totals. */
	void initializeDataModel(DomainContext context);

	/** Checks the upgrade level of the data and recomputes its totals. */
	void verifyDataModel(DomainContext context);

	boolean isUpgradeLevelTooLow(long upgradeLevel);

	/** Brings the data to the current upgrade level and recomputes its totals. */
	void upgradeDataModel(DomainContext context);
}
