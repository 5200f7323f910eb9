package com.beltavia.etax.desktop.api.impex;

import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;

/**
 * Called after the import of a tax data model, to adapt the imported declaration.
 */
public interface ImportPostProcessor {

	void process(TaxDeclarationDto dto);
}
