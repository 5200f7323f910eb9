package com.beltavia.etax.desktop.api.declaration;

import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaxDeclarationItem implements DeclarationItem {
	private static final Logger logger = LoggerFactory.getLogger(TaxDeclarationItem.class.getName());

	private TaxDeclarationDto declaration;

	public TaxDeclarationItem(TaxDeclarationDto declaration) {
		super();
		this.declaration = declaration;
	}

	public TaxDeclarationDto getDeclaration() {
		return declaration;
	}
}
