// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model.content;

/** Context help content usable with every kind of input. */
public class Attachment implements com.beltavia.taxcloud.model.attachment.Attachment, com.beltavia.taxcloud.model.data.Attachment,
		com.beltavia.taxcloud.model.help.Attachment, com.beltavia.taxcloud.domain.model.Attachment {
}
