// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachments2.context;

import java.util.List;

import com.beltavia.core.attachments2.dto.AnchorFilter;
import com.beltavia.core.attachments2.dto.AnchorInstance;

/** The anchors of a declaration. */
public interface IAttachmentContext {

	List<AnchorInstance> findAnchors(AnchorFilter filter);
}
