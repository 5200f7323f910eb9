/*
 * Swing file-chooser filter that lets through directories, so the user can still move between
 * folders, and files whose names end in .zip.
 */
package com.beltavia.etax.desktop.ste.files;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Filter for zip files.
 *
 */
class ZipFileFilter extends FileFilter {

  /** Logger instance for this class. */
  private static final Logger log = LoggerFactory.getLogger(ZipFileFilter.class.getName());

  @Override
  public boolean accept(final File f) {
    boolean result = false;
    if (f != null) {
      if (f.isDirectory() == true) {
        result = true;
      } else if (StringUtils.endsWith(f.getName(), ".zip")) {
        result = true;
      }
    }
    return result;
  }

  @Override
  public String getDescription() {
    return "Archiv-Dateien (*.zip)";
  }
}
