/*
 * Plain bean of six string fields, each with a getter and a setter and no checks, all null until
 * set.
 */
package com.beltavia.etax.desktop.api.ui.items;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchResultItem {

	private static final Logger logger = LoggerFactory.getLogger(SearchResultItem.class.getName());
	
	private String valorNumber;
	private String code;
	private String instrumentType;
	private String domicile;
	private String title;
	private String currency;

	public String getValorNumber() {
		return valorNumber;
	}

	public void setValorNumber(String valorNumber) {
		this.valorNumber = valorNumber;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getInstrumentType() {
		return instrumentType;
	}

	public void setInstrumentType(String instrumentType) {
		this.instrumentType = instrumentType;
	}

	public String getDomicile() {
		return domicile;
	}

	public void setDomicile(String domicile) {
		this.domicile = domicile;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@Override
	public String toString() {
		// Prints only valorNumber, instrumentType and domicile, and leaves out code, title and
		// currency. For example, a fresh item prints as SearchResultItem [valorNumber=null,
		// instrumentType=null, domicile=null].
		return "SearchResultItem [valorNumber=" + valorNumber + ", instrumentType=" + instrumentType + ", domicile=" + domicile
				+ "]";
	}


}
