/*
 * Holds a literal piece of message text that formats to itself whatever the arguments and locale;
 * the parser also reads its text as the name of a choice block.
 */
package com.beltavia.etax.desktop.tools.messageformat;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents simple text token.
 */
public class TextElement implements MessageElement {
    private static final Logger log = LoggerFactory.getLogger(TextElement.class.getName());

    private final String text;

    public TextElement(String text) {
        this.text = text;
    }

    /* {@inheritDoc} */
    @Override
    public String format2(Object[] arguments, Locale locale) {
        return text;
    }

    public String getText() {
        return text;
    }


}
