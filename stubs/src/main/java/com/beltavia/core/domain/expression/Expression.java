// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.expression;

import com.beltavia.core.domain.Entity;
import com.beltavia.core.domain.context.DomainContext;

/** A domain model entity addressed by its path. */
public interface Expression extends Entity {

	String getPath();

	boolean isActive(DomainContext context);

	boolean isEnabled(DomainContext context);
}
