// Stand-in for the maker's domain-module SPI (com.beltavia.module.domain.api).
package com.beltavia.module.domain.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.beltavia.core.attachments2.dto.AnchorModelDto;
import com.beltavia.core.domain.DomainContextValue;
import com.beltavia.core.domain.DomainDefinition;

/** A domain module whose definition is a data file on the class path. */
public class ResourceDomainFragmentProvider implements IDomainFragmentProvider {

	private final DomainDefinition definition;

	public ResourceDomainFragmentProvider(final String resource) {
		try (InputStream in = ResourceDomainFragmentProvider.class.getClassLoader().getResourceAsStream(resource)) {
			if (in == null) {
				throw new IllegalStateException("Domain module data not found: " + resource);
			}
			definition = DomainDefinition.read(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public DomainDefinition getDefinition() {
		return definition;
	}

	@Override
	public String getModule() {
		return definition.getModule();
	}

	@Override
	public String getVersion() {
		return definition.getVersion();
	}

	@Override
	public Collection<String> getDomainModelIds() {
		return definition.getDomainModelIds();
	}

	@Override
	public String getDefaultLanguage() {
		return definition.getDefaultLanguage();
	}

	@Override
	public List<String> getSupportedLanguages() {
		return definition.getSupportedLanguages();
	}

	@Override
	public DataModelUpgrader getDataModelUpgrader() {
		return (model, context) -> model.initializeDataModel(context);
	}

	@Override
	public MetaDataExtractor getMetaDataExtractor(final String domainModelId) {
		return getDomainModelIds().contains(domainModelId) ? new MetaDataExtractor(definition.getMetaData()) : null;
	}

	@Override
	public Iterable<DomainContextValue> getDomainContextValues() {
		List<DomainContextValue> values = new ArrayList<>();
		values.add(new DomainContextValue("module", getModule()));
		values.add(new DomainContextValue("moduleVersion", getVersion()));
		return values;
	}

	@Override
	public Iterable<AnchorModelDto> getAnchorModelDtoList() {
		List<AnchorModelDto> list = new ArrayList<>();
		for (String id : getDomainModelIds()) {
			AnchorModelDto dto = new AnchorModelDto(id);
			for (Map<String, Object> anchor : definition.getAnchors()) {
				dto.getAnchors().add(anchor);
			}
			list.add(dto);
		}
		return list;
	}
}
