// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachment.anchors;

/** Identifies an attachment anchor. */
public interface AnchorKey {
}
