// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.user.context;

import java.util.UUID;

/** The user on whose behalf declarations are imported and exported. */
public interface UserContext {

	UUID getInstanceId();

	String getUserName();

	String getTenant();

	String getLocale();

	String getRegion();

	boolean isAllowed(String action);
}
