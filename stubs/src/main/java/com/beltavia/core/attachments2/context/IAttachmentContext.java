// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachments2.context;

import java.util.List;

import com.beltavia.core.attachments2.dto.AnchorFilter;
import com.beltavia.core.attachments2.dto.AnchorInstance;
import com.beltavia.core.attachments2.dto.UnitInstance;

/** The anchors of a declaration. */
public interface IAttachmentContext {

	List<AnchorInstance> findAnchors(AnchorFilter filter);

	/** The documents attached to the anchors, one unit per anchor instance; {@code purpose} names the use. */
	List<UnitInstance> findUnits(String purpose);
}
