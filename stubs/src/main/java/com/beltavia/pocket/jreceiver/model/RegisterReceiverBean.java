// Stand-in for the maker's Snap.Share receiver library (com.beltavia.pocket.jreceiver).
package com.beltavia.pocket.jreceiver.model;

/**
 * Who registers as a receiver: the computer's name and the company of the program.
 */
public class RegisterReceiverBean {

	private String name;

	private String company;

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(final String company) {
		this.company = company;
	}
}
