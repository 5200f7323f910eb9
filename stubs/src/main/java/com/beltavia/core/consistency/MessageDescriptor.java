// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency;

import java.util.List;

import com.beltavia.core.domain.context.DomainContext;

/** The text key of a consistency message and its arguments. */
public interface MessageDescriptor {

	String getKey();

	List<Object> getArguments(DomainContext context);
}
