// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

import com.beltavia.core.domain.context.DataContext;
import com.beltavia.core.domain.expression.Expression;

/** A value read and written through a data context. */
public interface ValueField extends Expression {

	Object getValue(DataContext context);

	void updateValue(DataContext context, Object value, ChangeSource source);
}
