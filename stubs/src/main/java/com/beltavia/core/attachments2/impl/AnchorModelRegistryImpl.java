// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachments2.impl;

import java.util.HashMap;
import java.util.Map;

import com.beltavia.core.attachments2.api.AnchorModel;
import com.beltavia.core.attachments2.api.AnchorModelRegistry;
import com.beltavia.core.attachments2.dto.AnchorModelDto;

/** Collects the anchor models of all domain modules. */
public class AnchorModelRegistryImpl implements AnchorModelRegistry {

	private final Map<String, AnchorModelDto> models = new HashMap<>();

	public void addAnchorModel(final AnchorModelDto dto) {
		AnchorModelDto present = models.get(dto.getDomainModelId());
		if (present == null) {
			models.put(dto.getDomainModelId(), dto);
		} else {
			present.getAnchors().addAll(dto.getAnchors());
		}
	}

	@Override
	public AnchorModel getAnchorModel(final String domainModelId) {
		return models.get(domainModelId);
	}
}
