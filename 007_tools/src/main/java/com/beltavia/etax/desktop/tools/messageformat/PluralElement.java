/*
 * Selects one of several alternative texts by turning the argument into a number and passing it,
 * with the locale, to PluralRules, whose result is the choice index used by ChoiceElement.
 */
package com.beltavia.etax.desktop.tools.messageformat;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PluralElement extends ChoiceElement {
    public static final String KEYWORD = "PLURAL";

    public PluralElement(int index, List<CompositeTemplate> texts) {
        super(index, texts);
    }

    private static final Logger log = LoggerFactory.getLogger(PluralElement.class.getName());

    /* {@inheritDoc} */
    @Override
    protected int selectIndex(Object arg, Locale locale) {
        // A null argument counts as 0, a Number is used as is, and anything else is converted to a
        // string and parsed as a BigDecimal, so "3" becomes 3.
        Number num;
        if (arg == null) {
            num = 0;
        } else if (arg instanceof Number) {
            num = (Number) arg;
        } else {
            String val = ObjectUtils.toString(arg);
            try {
                num = new BigDecimal(val);
            } catch (NumberFormatException e) {
                // Non-numeric input such as "abc" is logged and treated as 0 instead of failing
                // the whole message.
                log.warn("Not a numeric value: <{}>", arg);
                num = 0;
            }
        }
        return PluralRules.pluralIndex(num, locale);
    }

    @Override
    public String getKeyword() {
        return KEYWORD;
    }
}
