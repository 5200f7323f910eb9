package com.beltavia.etax.desktop.tools.messageformat;

import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract class for choice templates like:
 * <p/>
 * {{PLURAL:$1|aaa|bbb|ccc}}
 */
public abstract class ChoiceElement implements MessageElement {
    private static final Logger log = LoggerFactory.getLogger(ChoiceElement.class.getName());

    private int index;
    private List<CompositeTemplate> choices;

    /**
     * Construct ChoiceElement.
     *
     * @param index index of parameter to use.
     * @param choices list of choice templates.
     */
    public ChoiceElement(int index, List<CompositeTemplate> choices) {
        this.index = index;
        this.choices = choices;
    }

    /**
     * Selects index of the choice to render.
     *
     * @param arg    argument to use
     * @param locale locale to select by (optional).
     * @return index of the choice (starting with 0-th)
     */
    protected abstract int selectIndex(Object arg, Locale locale);

    /**
     * @return keyword to use in template: like PLURAL.
     */
    public abstract String getKeyword();

    /* internal accessors */
    public List<CompositeTemplate> getChoices() {
        return choices;
    }

    /* {@inheritDoc} */
    @Override
    public String format2(Object[] arguments, Locale locale) {
        if (arguments.length < index) {
            log.warn("No param with index {} found", index);
            return getKeyword() + ":$" + index;
        } else {
            int x = selectIndex(arguments[index - 1], locale);
            // fall back to the last choice when fewer choices are given
            if (x >= choices.size()) {
                x = choices.size() - 1;
            }

            return choices.get(x).format2(arguments, locale);
        }
    }
}
