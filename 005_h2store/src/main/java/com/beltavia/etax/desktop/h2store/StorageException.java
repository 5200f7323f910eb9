/*
 * Unchecked exception for storage failures, carrying a message and optionally the underlying
 * cause.
 */
package com.beltavia.etax.desktop.h2store;

public class StorageException extends RuntimeException {


    private static final long serialVersionUID = 1L;

    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }

    public StorageException(String message) {
        super(message);
    }

}
