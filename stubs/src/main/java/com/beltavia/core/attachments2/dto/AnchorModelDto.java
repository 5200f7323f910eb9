// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachments2.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.beltavia.core.attachments2.api.AnchorModel;

/** The attachment anchors of one domain model, as read from the module's data. */
public class AnchorModelDto implements AnchorModel {

	private final String domainModelId;
	private final List<Map<String, Object>> anchors = new ArrayList<>();

	public AnchorModelDto(final String domainModelId) {
		this.domainModelId = domainModelId;
	}

	public AnchorModelDto(final AnchorModelDto other) {
		this(other.domainModelId);
		anchors.addAll(other.anchors);
	}

	@Override
	public String getDomainModelId() {
		return domainModelId;
	}

	@Override
	public List<Map<String, Object>> getAnchors() {
		return anchors;
	}
}
