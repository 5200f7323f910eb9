// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

import java.util.List;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.domain.context.DomainContext;

/** An entity with rows (element scopes). */
public interface ListEntity extends DomainEntity {

	List<DataModel> getElementScopes(DomainContext context);
}
