/*
 * Looks up classpath resources relative to a given class. getResourceStream uses the class's own
 * lookup rules. findResource searches with Spring's pattern resolver in the class's loader, trying
 * the name as given and then in upper case. It returns path plus the matching file name, or null.
 */
package com.beltavia.etax.desktop.tools;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

public class ResourceLocator {
    private static final Logger log = LoggerFactory.getLogger(ResourceLocator.class.getName());

    /**
     * Anchor class for both lookups; its class loader is used for the pattern search.
     */
    private Class clazz;

    public ResourceLocator(Class clazz) {
        this.clazz = clazz;
    }

    public InputStream getResourceStream(String resourceLocation) {
        return clazz.getResourceAsStream(resourceLocation);
    }

    /**
     * Sucht eine Resource obwohl die Gross-/Kleinschreibung nicht zu trifft.
     */
    public String findResource(String path, String filename) {
        try {
            PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver(clazz.getClassLoader());

            String searchFilename = filename;
            // The wildcard before the file name lets a search for a.pdf also match names such as
            // xa.pdf. The first match in the resolver's listing order wins.
            Resource[] resources = resolver.getResources(path + "*" + searchFilename);
            for (Resource resource : resources) {
                if (resource.getFilename() != null) {
                    String found = resource.getFilename();
                    if (StringUtils.endsWith(found, searchFilename)) {
                        return path + found;
                    }
                }
            }

            // Second attempt with the whole name upper-cased, e.g. report.pdf becomes REPORT.PDF.
            // Other mixes of case are not tried.
            searchFilename = filename.toUpperCase();
            resources = resolver.getResources(path + "*" + searchFilename);
            for (Resource resource : resources) {
                if (resource.getFilename() != null) {
                    String found = resource.getFilename();
                    if (StringUtils.endsWith(found, searchFilename)) {
                        return path + found;
                    }
                }
            }

            return null;
        } catch (IOException e) {
            // Resolver I/O errors are logged and treated as not found.
            log.warn("unexpected",e);
            return null;
        }
    }

}
