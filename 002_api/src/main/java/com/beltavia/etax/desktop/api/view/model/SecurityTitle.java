package com.beltavia.etax.desktop.api.view.model;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecurityTitle {

	private static final Logger logger = LoggerFactory.getLogger(SecurityTitle.class.getName());
	
	private String valorNumber;
	private String code;
	private String securityType;
	private String domicile;
	private String description;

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

	public String getSecurityType() {
		return securityType;
	}

	public void setSecurityType(String securityType) {
		this.securityType = securityType;
	}

	public String getDomicile() {
		return domicile;
	}

	public void setDomicile(String domicile) {
		this.domicile = domicile;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return "SecurityTitle [valorNumber=" + valorNumber + ", securityType=" + securityType + ", domicile=" + domicile
				+ "]";
	}


}
