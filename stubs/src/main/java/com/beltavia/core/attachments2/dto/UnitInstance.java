// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachments2.dto;

import java.util.List;

/** The documents of one anchor. */
public interface UnitInstance {

	String getId();

	List<AttachmentRefInstance> getAttachmentRefs();
}
