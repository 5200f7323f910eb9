// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachments2.api;

import java.util.List;
import java.util.Map;

/** The attachment anchors of a domain model. */
public interface AnchorModel {

	String getDomainModelId();

	List<Map<String, Object>> getAnchors();
}
