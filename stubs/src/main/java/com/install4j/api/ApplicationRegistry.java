// Stand-in for the install4j runtime API (com.install4j.api).
package com.install4j.api;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads what the installer recorded about an installed application in its installation directory
 * ({@code .install4j/i4jparams.conf}).
 */
public final class ApplicationRegistry {

	static final String PARAMS_FILE = ".install4j/i4jparams.conf";

	private ApplicationRegistry() {
	}

	/**
	 * Returns the application installed in the given directory, or {@code null} if there is none.
	 */
	public static ApplicationInfo getApplicationInfoByDir(final File directory) {
		final File paramsFile = new File(directory, PARAMS_FILE);
		if (!paramsFile.isFile()) {
			return null;
		}
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			final Document document = factory.newDocumentBuilder().parse(paramsFile);
			final Element general = (Element) document.getElementsByTagName("general").item(0);
			final Map<String, String> variables = new HashMap<>();
			final NodeList nodes = document.getElementsByTagName("variable");
			for (int i = 0; i < nodes.getLength(); i++) {
				final Element variable = (Element) nodes.item(i);
				variables.put(variable.getAttribute("name"), variable.getAttribute("value"));
			}
			final String name = general == null ? "" : general.getAttribute("applicationName");
			String version = general == null ? "" : general.getAttribute("applicationVersion");
			if (version.isEmpty()) {
				version = variables.get("sys.version");
			}
			return new ApplicationInfo(name, version, directory, variables);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + paramsFile, e);
		}
	}

	/**
	 * An installed application.
	 */
	public static class ApplicationInfo {

		private final String name;
		private final String version;
		private final File installationDirectory;
		private final Map<String, String> compilerVariables;

		ApplicationInfo(final String name, final String version, final File installationDirectory,
				final Map<String, String> compilerVariables) {
			this.name = name;
			this.version = version;
			this.installationDirectory = installationDirectory;
			this.compilerVariables = compilerVariables;
		}

		public String getName() {
			return name;
		}

		public String getVersion() {
			return version;
		}

		public File getInstallationDirectory() {
			return installationDirectory;
		}

		public String getCompilerVariable(final String variableName) {
			return compilerVariables.get(variableName);
		}

		@Override
		public String toString() {
			return name + " " + version + " (" + installationDirectory + ")";
		}
	}
}
