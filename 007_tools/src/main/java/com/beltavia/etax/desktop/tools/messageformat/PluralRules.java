package com.beltavia.etax.desktop.tools.messageformat;

import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PluralRules {
    private static final Logger log = LoggerFactory.getLogger(PluralRules.class.getName());

    /**
     * Returns index of one of the plural strings, based on rules
     * for given language.
     *
     * @param number number to pick plural for.
     * @param locale locale (language) to get the rule for.
     * @return 0-based index of the plural sentence (0-2 for Polish, 0-1 otherwise).
     * Unsupported languages use the English rules.
     */
    public static int pluralIndex(Number number, Locale locale) {
        String lang = StringUtils.lowerCase(locale.getLanguage());
        int intnum = number.intValue();// we're dealing much with integers anyway
        if ("pl".equals(lang)) {
            int rem10 = intnum % 10;
            int rem100 = intnum % 100;

            if (intnum == 1) {
                return 0;
            }
            if (rem10 >= 2 && rem10 <= 4
                    && !(rem100 >= 12 && rem100 <= 14)) {
                return 1;
            }

            return 2;
        } else if ("fr".equals(lang)) {
            if (intnum == 1 || intnum == 0) {
                return 0;
            }
            return 1;
        } else {
            // english rules (and by default as well...)
            if (intnum == 1) {
                return 0;
            }
            return 1;
        }
    }
}
