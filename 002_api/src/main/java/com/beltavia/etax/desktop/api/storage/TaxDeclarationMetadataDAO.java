package com.beltavia.etax.desktop.api.storage;

import com.beltavia.core.submission.model.Submission;

import java.util.List;

/**
 * Reads what a declaration list shows of a stored declaration, without opening it for writing.
 */
public interface TaxDeclarationMetadataDAO {

	TaxDeclarationMetaData loadMetaData(String declarationId);

	List<Submission> listSubmissions(String declarationId);

	default TaxDeclarationMetaData load(final String declarationId) {
		return loadMetaData(declarationId);
	}

	default TaxDeclarationMetaData readMetaData(final String declarationId) {
		return loadMetaData(declarationId);
	}
}
