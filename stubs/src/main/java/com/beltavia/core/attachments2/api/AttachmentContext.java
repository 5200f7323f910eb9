// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachments2.api;

import com.beltavia.core.attachments2.context.IAttachmentContext;

/** The anchors of a declaration. */
public interface AttachmentContext extends IAttachmentContext {
}
