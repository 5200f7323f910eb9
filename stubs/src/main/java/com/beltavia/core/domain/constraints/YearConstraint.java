// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.constraints;

import com.beltavia.core.domain.context.DomainContext;

/** An attribute bound to one year. */
public interface YearConstraint {

	Integer getFixedYear(DomainContext context);
}
