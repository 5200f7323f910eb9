/*
 * Logs every command-line argument it receives as one string, so a launched JVM shows which
 * arguments reached it.
 */
package com.beltavia.etax.desktop.tools.process;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestMainClass {
    private static final Logger log = LoggerFactory.getLogger(TestMainClass.class);
    /**
     * Tests the command launcher class in a JVM
     */
    public static void main(String args[]) {
       log.info("Test Main Class: " + ArrayUtils.toString(args));
    }
 }
