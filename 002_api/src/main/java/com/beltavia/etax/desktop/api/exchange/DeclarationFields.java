/*
 * Field-name constants, implicitly public static final as interface fields, plus one method that
 * fills a declaration DTO.
 */
package com.beltavia.etax.desktop.api.exchange;

import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;

public interface DeclarationFields {
	final String fullName = "fullName";
	final String fullNameP2 = "fullNameP2";
	final String taxYear = "taxYear";
	final String taxMunicipality = "taxMunicipality";
	final String ahvNumber = "ahvNumber";
	
	public void populate(TaxDeclarationDto dto);
}
