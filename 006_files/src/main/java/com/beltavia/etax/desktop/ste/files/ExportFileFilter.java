/*
 * Swing file-chooser filter that shows every directory, plus files whose name ends in ".zip",
 * contains ".etax" and starts with one of the prefixes given to the constructor; getDescription
 * supplies the label the chooser displays.
 */
package com.beltavia.etax.desktop.ste.files;

import java.io.File;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Filter for *.etax.zip files.
 */
class ExportFileFilter extends FileFilter {

	private static final Logger logger = LoggerFactory.getLogger(ExportFileFilter.class.getName());

	private List<String> modelIdPrefixes;

	public ExportFileFilter(List<String> modelIdPrefixes)
	{
		this.modelIdPrefixes = modelIdPrefixes;
	}

	@Override
	public boolean accept(File f)
	{
		boolean result = false;

		// Allow only a directory, or a file with ".zip" extension
		if (f != null) {
			if (f.isDirectory()) {
				result = true;
			}
			else {
				String filename = f.getName();
				if (StringUtils.endsWith(filename, ".zip") && StringUtils.contains(filename, ".etax")) {
					// An empty prefix list rejects every file, while directories still pass.
					// Example: with prefix "abc", "abc_1.etax.zip" is accepted but "x.etax.zip" is
					// not.
					for (String prefix : modelIdPrefixes) {
						if (StringUtils.startsWith(filename, prefix)) {
							result = true;
							break;
						}
					}
				}
			}
		}

		return result;
	}

	@Override
	public String getDescription()
	{
		return "eTax Exportdateien";
	}
}
