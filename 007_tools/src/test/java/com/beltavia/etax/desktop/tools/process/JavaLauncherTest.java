/*
 * Starts TestMainClass in a child JVM through JavaLauncher, in a temporary working folder, and
 * checks the ProcessResult: exit value 0 and the three arguments echoed on stdout. The class path
 * locations of SLF4J, Commons Lang and Logback are joined with the platform path separator and
 * passed to the child as a boot class path append option.
 */
package com.beltavia.etax.desktop.tools.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.StringJoiner;

import org.apache.commons.lang3.ArrayUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

class JavaLauncherTest {

	@Test
	void runsMainClassInChildJvm(@TempDir final Path workDir) throws Exception {
		// the child's class path is the class's own folder; the libraries its main class uses go on the boot class path
		final StringJoiner libraries = new StringJoiner(File.pathSeparator);
		for (Class<?> library : new Class<?>[] { LoggerFactory.class, ArrayUtils.class,
				ch.qos.logback.classic.Logger.class, ch.qos.logback.core.Appender.class }) {
			libraries.add(location(library));
		}

		final ProcessResult result = JavaLauncher.launch(TestMainClass.class, workDir.toFile(),
				new String[] { "-Xbootclasspath/a:" + libraries }, new String[] { "A", "B", "C" });

		final String stdout = new String(result.getStdout(), StandardCharsets.UTF_8);
		// The child's stderr is the failure message, so a non-zero exit shows the child's own
		// error output.
		assertEquals(0, result.getExitValue(), new String(result.getStderr(), StandardCharsets.UTF_8));
		assertTrue(stdout.contains("Test Main Class: {A,B,C}"), stdout);
	}

	private static String location(final Class<?> type) throws IOException {
		try {
			// Turning the code source URL into a URI and then a File gives a file system path with
			// its escapes decoded; a class with no code source or with a location that is not a
			// file ends up as the IOException below.
			return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getAbsolutePath();
		} catch (Exception e) {
			throw new IOException("no location for " + type, e);
		}
	}
}
