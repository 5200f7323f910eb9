// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** The place where a page takes attachments. */
public interface AttachmentAnchor extends DeclarationNode {

	String getAnchorId();

	String getDomainPath();

	String getPageName();

	String getTitleKey();

	String getSubtitleKey();
}
