// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.export.config.jaxb;

/** A path pattern of values to export. */
public class RegexPath {

	private String regex;

	public String getRegex() {
		return regex;
	}

	public void setRegex(final String regex) {
		this.regex = regex;
	}
}
