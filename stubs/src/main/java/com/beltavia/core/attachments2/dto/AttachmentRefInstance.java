// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachments2.dto;

import java.util.Map;

/** A document attached to an anchor. */
public interface AttachmentRefInstance {

	Iterable<AnchorFieldInstance> getDomainProperties();

	Map<String, Object> getProperties();
}
