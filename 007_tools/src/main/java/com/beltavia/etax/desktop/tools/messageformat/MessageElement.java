package com.beltavia.etax.desktop.tools.messageformat;

import java.util.Locale;

/**
 * Parsed message element. Message templates look like:
 * <p/>
 * aaa bbb $1 ccc..
 */
public interface MessageElement {

    /**
     * Renders message element using given arguments and locale.
     *
     * @param arguments list of arguments.
     * @param locale    locale to render with.
     * @return rendered template
     */
    String format2(Object[] arguments, Locale locale);
}
