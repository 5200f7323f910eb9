// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachments2.api;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.beltavia.core.attachments2.api.AnchorModel;

/** The attachment anchors of a declaration's domain model. */
public class AttachmentStore {

	private final AnchorModel anchorModel;

	public AttachmentStore(final AnchorModel anchorModel) {
		this.anchorModel = anchorModel;
	}

	public List<Map<String, Object>> getAnchors() {
		return anchorModel == null ? Collections.emptyList() : anchorModel.getAnchors();
	}
}
