// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.impl;

/** A decimal attribute with its rounding. */
public interface DecimalEntity {

	DecimalRound getRound();
}
