// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachments2.store;

/** Stores the attachments of a declaration. */
public interface AttachmentStore {
}
