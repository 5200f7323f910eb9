// Stand-in for the maker's domain-module SPI (com.beltavia.module.domain.api).
package com.beltavia.module.domain.api;

import com.beltavia.core.attachments2.api.AttachmentStore;
import com.beltavia.core.consistency.ConsistencyChecker;
import com.beltavia.core.domain.DomainModel;
import com.beltavia.core.i18n.MessageSource2;

/** A resolved domain model with everything that belongs to it. */
public interface DomainReference {

	DomainModel getDomainModel();

	ConsistencyChecker getConsistencyChecker();

	AttachmentStore getAttachmentStore();

	MessageSource2 getMessageSource();

	MetaDataExtractor getMetaDataExtractor();

	DataModelUpgrader getUpgrader();
}
