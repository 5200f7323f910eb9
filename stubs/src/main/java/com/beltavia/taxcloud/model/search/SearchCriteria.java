// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model.search;

/** What a quick search looks for. */
public class SearchCriteria {

	private String language;
	private String locationAlias;
	private String query;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(final String language) {
		this.language = language;
	}

	public String getLocationAlias() {
		return locationAlias;
	}

	public void setLocationAlias(final String locationAlias) {
		this.locationAlias = locationAlias;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(final String query) {
		this.query = query;
	}
}
