// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.transfer.xml.importer;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Collects what a mapping import took over and what it left out. */
public class DefaultImportHandler {

	private static final Logger LOG = LoggerFactory.getLogger(DefaultImportHandler.class);

	private final List<String> imported = new ArrayList<>();
	private final List<String> skipped = new ArrayList<>();

	public void imported(final String sourcePath, final String targetPath) {
		imported.add(targetPath);
	}

	public void skipped(final String sourcePath) {
		LOG.debug("Not imported: {}", sourcePath);
		skipped.add(sourcePath);
	}

	public List<String> getImported() {
		return imported;
	}

	public List<String> getSkipped() {
		return skipped;
	}
}
