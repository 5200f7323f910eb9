/*
 * Formats one positional argument of a message by picking it from the argument array with a
 * one-based index and rendering it according to its runtime type and the given locale.
 */
package com.beltavia.etax.desktop.tools.messageformat;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents argument, specified by position, like $1, $2 etc.
 */
public class ArgumentElement implements MessageElement {
    private static final Logger log = LoggerFactory.getLogger(ArgumentElement.class.getName());

    private int index;

    public ArgumentElement(int index) {
        this.index = index;
    }

    @Override
    public String format2(Object[] arguments, Locale locale) {
        // The index is one-based, so "$2" with three arguments reads arguments[1]; an index of 0
        // or one past the array leaves the placeholder as literal text, so "$5" with two arguments
        // formats as "$5".
        if (index > 0 && arguments.length >= index) {
            Object arg = arguments[index - 1];
            if (arg == null) {
                return "";
            }
            if (arg instanceof String) {
                return (String) arg;
            }
            if (arg instanceof Date) {
                // Dates are rendered as a locale-specific medium-style date only, with no time
                // part.
                return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format((Date) arg);
            }
            if (arg instanceof Number) {
                return NumberFormat.getInstance(locale).format(arg);
            }
            // Types other than String, Date and Number fall back to their own toString.
            return arg.toString();
        } else {
            return "$" + index;
        }
    }

    public int getIndex() {
        return index;
    }


}
