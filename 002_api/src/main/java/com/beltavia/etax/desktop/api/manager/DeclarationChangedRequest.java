/*
 * A manager request carrying a declaration whose content changed. Because it is both a
 * DeclarationItem and a ManagerRequest, the same object fits code that expects either type.
 */
package com.beltavia.etax.desktop.api.manager;

import com.beltavia.etax.desktop.api.declaration.DeclarationItem;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeclarationChangedRequest implements DeclarationItem, ManagerRequest {
	private static final Logger logger = LoggerFactory.getLogger(DeclarationChangedRequest.class.getName());

	/**
	 * Set only by the constructor and never replaced, since there is no setter.
	 */
	private TaxDeclarationDto declaration;

	public DeclarationChangedRequest(TaxDeclarationDto declaration) {
		super();
		this.declaration = declaration;
	}

	public TaxDeclarationDto getDeclaration() {
		return declaration;
	}
}
