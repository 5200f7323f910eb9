package com.beltavia.etax.desktop.api.impex;

import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;

/**
 * Called after the import of a declaration, before it is saved.
 */
public interface ImportPostProcessor {

	void process(TaxDeclarationDto dto);
}
