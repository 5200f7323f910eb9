/*
 * Resolves Spring message codes from JSON files on the class path, with one merged set per
 * language. getMessageInternal lowercases the locale's language and asks getLocalizedMessages for
 * that language's map. On first use, that method loads and merges the JSON files for every
 * basename and caches the result. Found texts are formatted with the arguments, and missing codes
 * go to the parent source. The per-language cache is shared between threads and replaced as a
 * whole when a language is added, so lookups of loaded languages take no lock.
 */
package com.beltavia.etax.desktop.tools.spring;

import com.google.gson.Gson;
import com.beltavia.etax.desktop.tools.messageformat.MessageFormatter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanClassLoaderAware;
import org.springframework.context.support.AbstractResourceBasedMessageSource;
import org.springframework.lang.Nullable;

public class ResourceJsonMessageSource extends AbstractResourceBasedMessageSource implements BeanClassLoaderAware {

    private static final Logger logger = LoggerFactory.getLogger(ResourceJsonMessageSource.class.getName());
    public final String DEFAULT_JSON_RESOURCE_SUFFIX = ".json";

    /**
     * Trimmed when appended to resource names; a null or blank suffix adds nothing.
     */
    private String resourceSuffix = DEFAULT_JSON_RESOURCE_SUFFIX;
    /**
     * When empty, names follow basename-language-suffix. Otherwise each occurrence of this text in
     * a basename is replaced by the language.
     */
    private String langPlaceholder;

    private ClassLoader beanClassLoader;
    private ClassLoader bundleClassLoader;

    // copy-on-write messages cache per language
    private Map<String, Map<String, Object>> messagesCache = Collections.emptyMap();

    public void setBundleClassLoader(ClassLoader classLoader) {

        bundleClassLoader = classLoader;
    }

    public void setLangPlaceholder(String placeholder) {
        langPlaceholder = placeholder;
    }

    @Nullable
    protected ClassLoader getBundleClassLoader() {
        // Prefers an explicitly set bundle class loader and falls back to the loader Spring
        // injects through setBeanClassLoader.
        return this.bundleClassLoader != null ? this.bundleClassLoader : this.beanClassLoader;
    }

    @Override
    public void setBeanClassLoader(ClassLoader classLoader) {
        beanClassLoader = classLoader;
    }

    public void setResourceSuffix(String suffix) {
        resourceSuffix = suffix;
    }

    /**
     * Try to load messages with supplied resource suffix and lang placeholder from basenames.
     *
     * If no resources to load, return empty.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> loadMessages(String lang) throws IOException {

        ClassLoader classLoader = getBundleClassLoader();
        Gson gson = new Gson();
        Map<String, Object> messages = new HashMap<>();

        for (String basename : getBasenameSet()) {

            String resource;
            // With language "de", basename "i18n/messages" gives "i18n/messages-de.json". With
            // placeholder "{lang}", basename "i18n/{lang}/messages" gives "i18n/de/messages.json".
            if (StringUtils.isEmpty(langPlaceholder)) {
                // default resource name format: {basename}-{language}{suffix}
                resource = basename + "-" + lang + StringUtils.trimToEmpty(resourceSuffix);
            } else {
                resource = StringUtils.replaceEach(basename, new String[]{langPlaceholder}, new String[]{lang})
                        + StringUtils.trimToEmpty(resourceSuffix);
            }

            URL resourceURL = classLoader.getResource(resource);

            // A missing file for one basename is logged and skipped, so the language can still
            // resolve codes from the other basenames.
            if (resourceURL == null) {
                logger.warn("Error loading resource {} for language {}: not found", basename, lang);
                continue;
            }

            // Decodes each file with the configured default encoding, or with UTF-8 when none is
            // set.
            try (Reader reader = new InputStreamReader(resourceURL.openStream(),
                    StringUtils.defaultIfEmpty(getDefaultEncoding(), "UTF-8"))) {

                Map<String, Object> resourceMessages = gson.fromJson(reader, Map.class);
                // Keys from later basenames overwrite those from earlier ones, in the basename
                // set's iteration order.
                messages.putAll(resourceMessages);
            }
        }

        return messages;
    }

    private Map<String, Object> getLocalizedMessages(String lang) {

        // The fast path reads the current cache snapshot without locking.
        Map<String, Object> messages = messagesCache.get(lang);
        if (messages != null) {
            return messages;
        }

        synchronized (this) {

            // Checks again under the lock, because another thread may have loaded this language
            // while this one waited.
            messages = messagesCache.get(lang);
            if (messages != null) {
                return messages;
            }

            try {
                messages = loadMessages(lang);
            } catch (IOException ex) {
                // A read failure caches an empty map, so the language is not retried and all its
                // codes fall through to the parent.
                messages = new HashMap<>();
                logger.error("Error loading localized messages from JSON", ex);
            }

            // Copies the old cache and publishes an unmodifiable replacement, so readers never see
            // a map while it is being changed.
            Map<String, Map<String, Object>> newCache = new HashMap<>(messagesCache);
            newCache.put(lang, messages);

            messagesCache = Collections.unmodifiableMap(newCache);
        }

        return messages;
    }

    @Nullable
    protected String getMessageInternal(String code, @Nullable Object[] args, Locale locale) {
        // Uses only the language, so "de_AT" and "de_DE" share the "de" files.
        Map<String, Object> messages = getLocalizedMessages(StringUtils.lowerCase(locale.getLanguage()));
        Object message = messages.get(code);

        if (message == null) {
            message = getMessageFromParent(code, args, locale);

            if (message != null) {
                return formatMessage(ObjectUtils.toString(message), args, locale);
            }

            // Returning null lets Spring's base class apply a default message or report the code
            // as missing.
            return null;
        }

        // Turns non-string JSON values into text with toString, so a numeric value 2 becomes
        // "2.0".
        return formatMessage(ObjectUtils.toString(message), args, locale);
    }

    @Override
    @Nullable
    protected MessageFormat resolveCode(String code, @Nullable Locale locale) {
        // Lookups go through the overridden getMessageInternal, which never calls this method.
        throw new IllegalArgumentException("Not implemented");
    }

    protected String formatMessage(String text, @Nullable Object[] args, Locale locale) {
        // Without arguments the text is returned unformatted, so pattern syntax such as doubled
        // quotes stays as written.
        if (args == null || args.length == 0) {
            return text;
        }

        return new MessageFormatter(text, locale).format(args);
    }
}
