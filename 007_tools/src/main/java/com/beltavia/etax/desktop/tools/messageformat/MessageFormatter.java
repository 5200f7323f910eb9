package com.beltavia.etax.desktop.tools.messageformat;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple message formatter supporting positional arguments ($1, $2, ...)
 * and plural templates like {{PLURAL:$1|one|many}}.
 */
public class MessageFormatter {
    private static final Logger log = LoggerFactory.getLogger(MessageFormatter.class.getName());

    private final CompositeTemplate template;
    private final Locale locale;

    /**
     * Creates new MessageFormatter for given template and locale.
     * @param messageTemplate message template.
     * @param locale locale for text rendering.
     */
    public MessageFormatter(String messageTemplate, Locale locale) {
        TemplateParser parser = new TemplateParser();
        this.template = parser.parse(messageTemplate);
        this.locale = locale;
    }

    /**
     * Performs template rendering.
     * @param arguments arguments to use by template.
     * @return rendered template.
     */
    public String format(Object ... arguments) {
        return template.format2(arguments, locale);
    }

}
