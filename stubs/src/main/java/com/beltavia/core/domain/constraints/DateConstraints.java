// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.constraints;

import com.beltavia.core.domain.context.DomainContext;

/** The allowed dates of an attribute. */
public interface DateConstraints {

	/** The year every date must lie in, or null. */
	Integer getFixedYear(DomainContext context);
}
