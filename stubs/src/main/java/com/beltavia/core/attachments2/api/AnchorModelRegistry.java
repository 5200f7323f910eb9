// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachments2.api;

/** The anchor models by domain model id. */
public interface AnchorModelRegistry {

	AnchorModel getAnchorModel(String domainModelId);
}
