package com.beltavia.etax.desktop.impex;

import com.beltavia.etax.desktop.api.impex.ImportPostProcessor;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * default implementation of 
 * {@link com.beltavia.etax.desktop.api.impex.ImportPostProcessor}, 
 * that is called after import of a tax data model.
 */
@Component
public class DefaultImportPostProcessor implements ImportPostProcessor
{
	//--- operations -----------------------------------------------
	/**
	 * called after import of a tax data model; this implementation does nothing.
	 * 
	 * @param dto	the declaration, that has been imported.
	 */
	@Override
	public void process(TaxDeclarationDto dto)
	{
	}

	//--- internals ------------------------------------------------
	private static final Logger logger = LoggerFactory.getLogger(DefaultImportPostProcessor.class.getName());
}
