package com.beltavia.etax.desktop.api.model.securities;

/**
 * One security found in the price list: name, valor number, type, domicile and currency.
 */
public class SecurityItem {

	private String name;
	private String valorNumber;
	private String type;
	private String domicile;
	private String currency;

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getValorNumber() {
		return valorNumber;
	}

	public void setValorNumber(final String valorNumber) {
		this.valorNumber = valorNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public String getDomicile() {
		return domicile;
	}

	public void setDomicile(final String domicile) {
		this.domicile = domicile;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(final String currency) {
		this.currency = currency;
	}
}
