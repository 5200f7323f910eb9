// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

import com.beltavia.core.domain.context.DomainContext;

/** A value of the domain model (text, amount, date, yes/no, choice, attachment). */
public interface Attribute extends DomainEntity, ValueField {

	ValueType getType();

	/** The constraints of the value: {@code ValueConstraints}, {@code DateConstraints}, {@code YearConstraint}. */
	Object getConstraints();

	Object getValue(DomainContext context);

	/** A variant of the value, e.g. {@code imported}. */
	Object getValue(DomainContext context, String variant);

	boolean isOverridden(DomainContext context);

	void updateValue(DomainContext context, Object value, UpdateSource source);

	void updateOverrideState(DomainContext context, boolean overridden, UpdateSource source);

	void updateOverrideState(DomainContext context, boolean overridden, ChangeSource source);
}
