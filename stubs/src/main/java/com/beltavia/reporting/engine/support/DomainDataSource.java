// Stand-in for the maker's reporting engine (com.beltavia.reporting.engine.support).
package com.beltavia.reporting.engine.support;

import java.io.File;

/**
 * The declaration's data, exported as XML to a file, as input of a report task.
 */
public class DomainDataSource {

	private final File file;

	private final String name;

	public DomainDataSource(final File file, final String name) {
		this.file = file;
		this.name = name;
	}

	public File getFile() {
		return file;
	}

	public String getName() {
		return name;
	}
}
