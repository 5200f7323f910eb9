/*
 * Declares a FileStorage implementation whose body holds only a static SLF4J logger named after
 * the class.
 */
package com.beltavia.etax.desktop.ste.files;

import com.beltavia.etax.desktop.api.storage.FileStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileStorageLogger implements FileStorage {
    private static final Logger LOG = LoggerFactory.getLogger(FileStorageLogger.class.getName());


}
