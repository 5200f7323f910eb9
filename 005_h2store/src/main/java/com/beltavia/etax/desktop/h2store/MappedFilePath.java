/*
 * Wraps H2's file system under a scheme, "etax" by default, renaming the database, lock and trace
 * files to suffixes built from dbMapping. unwrap turns H2's names into alias names on the
 * underlying file system, and wrap turns underlying names back. dbMapping must be set before any
 * path conversion, or it throws. wrap and getPath copy the mapping and scheme into each new
 * instance.
 */
package com.beltavia.etax.desktop.h2store;

import org.h2.store.fs.FilePath;
import org.h2.store.fs.FilePathWrapper;

public class MappedFilePath extends FilePathWrapper {

    public static final String defaultScheme = "etax";
    private String dbMapping;

    private String scheme = defaultScheme;

    public void setDbMapping(String dbMapping) {
        this.dbMapping = dbMapping;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Example: dbMapping "tax" maps the database suffix to ".tax", the lock suffix to ".tax.lock"
     * and the trace suffix to ".tax.trace". A mapping already starting with a dot keeps it.
     */
    private String[][] suffixMappings() {
        if (dbMapping == null || dbMapping.isEmpty()) {
            throw new IllegalArgumentException("h2dbMapping is not defined");
        }

        String[][] result = new String[3][];

        result[0] = new String[] { DbFileSuffixes.mvDbSuffix, withDotPrefix(dbMapping) };
        result[1] = new String[] { DbFileSuffixes.lockDbSuffix, withDotPrefix(dbMapping + ".lock") };
        result[2] = new String[] { DbFileSuffixes.traceDbSuffix, withDotPrefix(dbMapping + ".trace") };

        return result;
    }

    private String withDotPrefix(String str) {
        if (str.startsWith(".")) {
            return str;
        } else {
            return "." + str;
        }
    }

    @Override
    public String getScheme() {
        return scheme;
    }

    @Override
    public FilePathWrapper wrap(FilePath base) {
        // New instances from the superclass don't carry this instance's settings, so they are
        // copied, and the name is rebuilt with H2's own suffix.
        MappedFilePath result = (MappedFilePath) super.wrap(base);
        result.name = getPrefix() + toDbFileName(base.toString());
        result.dbMapping = this.dbMapping;
        result.scheme = this.scheme;
        return result;
    }

    @Override
    public FilePathWrapper getPath(String path) {
        MappedFilePath result = (MappedFilePath) super.getPath(path);
        if (result != null) {
            result.dbMapping = this.dbMapping;
            result.scheme = this.scheme;
        }
        return result;
    }

    @Override
    protected FilePath unwrap(String path) {
        // Strips "scheme:" before mapping H2's suffix to the alias.
        return FilePath.get(toPathAlias(path.substring(getScheme().length() + 1)));
    }

    protected String toDbFileName(String path) {
        // Only the first matching suffix is replaced. A name such as "x.tax.lock" does not end
        // with ".tax", so the database entry does not match it.
        for (String[] mapping : suffixMappings()) {
            if (path.endsWith(mapping[1])) {
                // replace mapped suffix with the h2 suffix
                path = path.substring(0, path.length() - mapping[1].length()) + mapping[0];
                break;
            }
        }
        return path;
    }

    protected String toPathAlias(String dbFileName) {
        for (String[] mapping : suffixMappings()) {
            if (dbFileName.endsWith(mapping[0])) {
                // replace h2 suffix with the mapped suffix
                dbFileName = dbFileName.substring(0, dbFileName.length() - mapping[0].length()) + mapping[1];
                break;
            }
        }
        return dbFileName;
    }

}
