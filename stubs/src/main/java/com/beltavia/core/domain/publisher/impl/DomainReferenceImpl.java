// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.publisher.impl;

import java.util.List;

import com.beltavia.core.attachments2.api.AnchorModel;
import com.beltavia.core.attachments2.api.AttachmentStore;
import com.beltavia.core.consistency.ConsistencyChecker;
import com.beltavia.core.consistency.ConsistencyModel;
import com.beltavia.core.domain.DomainModel;
import com.beltavia.core.i18n.MessageSource2;
import com.beltavia.module.domain.api.DataModelUpgrader;
import com.beltavia.module.domain.api.DomainReference;
import com.beltavia.module.domain.api.MetaDataExtractor;

/** A domain model together with its consistency model, anchors, texts and metadata extractor. */
public class DomainReferenceImpl implements DomainReference {

	private final DomainModel domainModel;
	private final ConsistencyModel consistencyModel;
	private final AnchorModel anchorModel;
	private final DomainResource resource;
	private final MetaDataExtractor metaDataExtractor;
	private DataModelUpgrader upgrader;
	private String defaultLanguage;
	private List<String> supportedLanguages;

	public DomainReferenceImpl(final DomainModel domainModel, final ConsistencyModel consistencyModel, final AnchorModel anchorModel,
			final Object settings, final DomainResource resource, final MetaDataExtractor metaDataExtractor) {
		this.domainModel = domainModel;
		this.consistencyModel = consistencyModel;
		this.anchorModel = anchorModel;
		this.resource = resource;
		this.metaDataExtractor = metaDataExtractor;
	}

	@Override
	public DomainModel getDomainModel() {
		return domainModel;
	}

	@Override
	public ConsistencyChecker getConsistencyChecker() {
		return consistencyModel;
	}

	@Override
	public AttachmentStore getAttachmentStore() {
		return new AttachmentStore(anchorModel);
	}

	@Override
	public MessageSource2 getMessageSource() {
		return (category, locale, key, args) -> java.text.MessageFormat.format(resource.getText(key, locale != null ? locale.getLanguage() : defaultLanguage), args);
	}

	@Override
	public MetaDataExtractor getMetaDataExtractor() {
		return metaDataExtractor;
	}

	@Override
	public DataModelUpgrader getUpgrader() {
		return upgrader;
	}

	public void setDataModelUpgrader(final DataModelUpgrader upgrader) {
		this.upgrader = upgrader;
	}

	public void setDefaultLanguage(final String defaultLanguage) {
		this.defaultLanguage = defaultLanguage;
	}

	public void setSupportedLanguages(final List<String> supportedLanguages) {
		this.supportedLanguages = supportedLanguages;
	}

	public List<String> getSupportedLanguages() {
		return supportedLanguages;
	}
}
