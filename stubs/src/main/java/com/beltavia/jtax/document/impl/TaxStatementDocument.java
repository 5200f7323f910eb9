// Stand-in for the maker's jtax document library (com.beltavia.jtax.document.impl).
package com.beltavia.jtax.document.impl;

import com.beltavia.jtax.document.TaxDocument;

/**
 * An e-tax statement (eCH-0196): its root element {@code taxStatement} carries the statement's {@code id}.
 */
public class TaxStatementDocument implements TaxDocument {

	private final String id;

	TaxStatementDocument(final String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	public boolean isValid() {
		return id != null && !id.isEmpty();
	}
}
