// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.expression;

/** An expression given by a domain path. */
public interface PathExpression extends ExpressionElement {
}
