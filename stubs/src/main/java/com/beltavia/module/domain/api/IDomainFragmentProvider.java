// Stand-in for the maker's domain-module SPI (com.beltavia.module.domain.api).
package com.beltavia.module.domain.api;

import java.util.Collection;
import java.util.List;

import com.beltavia.core.attachments2.dto.AnchorModelDto;
import com.beltavia.core.domain.DomainContextValue;
import com.beltavia.core.domain.DomainDefinition;

/** A domain module: provides domain models, their resources and anchor models. */
public interface IDomainFragmentProvider {

	String getModule();

	String getVersion();

	Collection<String> getDomainModelIds();

	String getDefaultLanguage();

	List<String> getSupportedLanguages();

	DataModelUpgrader getDataModelUpgrader();

	MetaDataExtractor getMetaDataExtractor(String domainModelId);

	Iterable<DomainContextValue> getDomainContextValues();

	Iterable<AnchorModelDto> getAnchorModelDtoList();

	/** The module's data file. */
	DomainDefinition getDefinition();
}
