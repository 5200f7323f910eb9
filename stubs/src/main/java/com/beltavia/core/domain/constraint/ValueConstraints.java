// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.constraint;

import java.util.List;

import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.enumeration.EnumerationData;

/** The allowed values of an attribute. */
public interface ValueConstraints {

	EnumerationData getEnumerationData(DomainContext context);

	List<String> getEnumerationValues(DomainContext context);

	/** The longest allowed text, 0 for any. */
	int getMaxLength();
}
