package com.beltavia.etax.desktop.tools.messageformat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents composite message template. Contains list
 * of template elements.
 */
public class CompositeTemplate implements MessageElement {
    private static final Logger log = LoggerFactory.getLogger(CompositeTemplate.class.getName());

    private List<MessageElement> elements = new ArrayList<MessageElement>();

    /**
     * Adds element to this composite template.
     * @param element element to add.
     */
    public void add(MessageElement element) {
        elements.add(element);
    }

    /**
     * @return list of all elements of this template.
     */
    public List<MessageElement> getElements() {
        return elements;
    }

    /* {@inheritDoc} */
    @Override
    public String format2(Object[] arguments, Locale locale) {
        StringBuilder b = new StringBuilder();
        for (MessageElement element : elements) {
            b.append(element.format2(arguments, locale));
        }
        return b.toString();
    }
}
