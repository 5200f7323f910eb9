/*
 * Static text helpers for line-break replacement, stack-trace capture and extracting a number from
 * an identifier, plus shared constants.
 */
package com.beltavia.etax.desktop.tools;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TextUtils {
    private static final Logger log = LoggerFactory.getLogger(TextUtils.class);

    public static final String EMPTY = StringUtils.EMPTY;
    /**
     * Day-first date format with dots as separators.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");

    private TextUtils() {
    }

    public static String clean(final String string) {
        if (StringUtils.isNotBlank(string)) {
            return string.replaceAll("", EMPTY);
        }
        return EMPTY;
    }

    /**
     * Both \n and \r\n count as one break, while a lone \r is kept. A null replacement removes the
     * breaks. For example, a\r\nb with a space gives a b. A null value throws
     * NullPointerException.
     */
    public static String replaceMatches(String value, String replaceWith) {
        if (replaceWith == null) {
            replaceWith = EMPTY;
        }
        return value.replaceAll("\\r?\\n", replaceWith);
    }

    /**
     * Prints the full trace, including causes, into an in-memory writer and returns it as text.
     */
    public static String stackTraceToString(Throwable e) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }

    public static int extractSteTypeNumber(String domainModelId) {
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(domainModelId);
        // The whole match is parsed as an int, and a non-numeric match makes Integer.valueOf throw
        // NumberFormatException. Without a match, a warning is logged and 1 is returned.
        if (matcher.find()) {
            return Integer.valueOf(matcher.group(0));
        }
        log.warn("Unable to guess SteTypeNumber from domainModelId: " + domainModelId + ". Using number 1.");
        return 1;
    }
}
