/*
 * File-name suffixes for an H2 database's main store, lock and trace files.
 */
package com.beltavia.etax.desktop.h2store;

public class DbFileSuffixes {

    public static final String mvDbSuffix = ".mv.db";
    public static final String lockDbSuffix = ".lock.db";
    public static final String traceDbSuffix = ".trace.db";

}
