// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.io.parser;

/** An entry of a tax document container. */
public interface TaxCloudEntry {

	/** The name of the entry in its container. */
	String getName();

	/** The entry's content as stored (possibly compressed). */
	byte[] getPayload();
}
