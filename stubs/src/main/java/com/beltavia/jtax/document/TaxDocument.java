// Stand-in for the maker's jtax document library (com.beltavia.jtax.document).
package com.beltavia.jtax.document;

/**
 * A tax document read from XML (e.g. an e-tax statement of a bank).
 */
public interface TaxDocument {

	/**
	 * @return whether the XML is a tax document of a known kind with its id
	 */
	boolean isValid();
}
