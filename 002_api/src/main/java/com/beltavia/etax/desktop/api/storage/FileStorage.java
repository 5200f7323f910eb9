package com.beltavia.etax.desktop.api.storage;

/**
 * Marker of a file based declaration storage.
 */
public interface FileStorage {
}
