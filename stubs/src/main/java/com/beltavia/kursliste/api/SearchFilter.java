// Stand-in for the maker's Kursliste library (com.beltavia.kursliste.api).
package com.beltavia.kursliste.api;

/**
 * The instrument types a securities search lets through.
 */
public class SearchFilter {

	private boolean shares;

	private boolean bonds;

	private boolean funds;

	private boolean derivatives;

	public boolean isShares() {
		return shares;
	}

	public void setShares(final boolean shares) {
		this.shares = shares;
	}

	public boolean isBonds() {
		return bonds;
	}

	public void setBonds(final boolean bonds) {
		this.bonds = bonds;
	}

	public boolean isFunds() {
		return funds;
	}

	public void setFunds(final boolean funds) {
		this.funds = funds;
	}

	public boolean isDerivatives() {
		return derivatives;
	}

	public void setDerivatives(final boolean derivatives) {
		this.derivatives = derivatives;
	}
}
