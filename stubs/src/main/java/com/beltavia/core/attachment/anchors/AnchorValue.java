// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachment.anchors;

/** The description of an attachment anchor. */
public interface AnchorValue {
}
