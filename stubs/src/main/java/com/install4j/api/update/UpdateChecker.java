// Stand-in for the install4j runtime API (com.install4j.api.update).
package com.install4j.api.update;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.install4j.api.ApplicationRegistry;

/**
 * Reads the update descriptor at the URL of a request.
 */
public final class UpdateChecker {

	private UpdateChecker() {
	}

	/**
	 * Reads the update descriptor ({@code <updateDescriptor><entry newVersion=".." .../></updateDescriptor>}) at the
	 * request's URL; its possible update is judged against the version installed in the working directory.
	 */
	public static UpdateDescriptor getUpdateDescriptor(final UpdateCheckRequest request) throws Exception {
		final URLConnection connection = new URL(request.getUrl()).openConnection();
		connection.setConnectTimeout(request.getConnectTimeout());
		connection.setReadTimeout(request.getConnectTimeout());
		final Document document;
		try (InputStream in = connection.getInputStream()) {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			document = factory.newDocumentBuilder().parse(in);
		}
		final Element root = document.getDocumentElement();
		final List<UpdateDescriptorEntry> entries = new ArrayList<>();
		final NodeList nodes = root.getElementsByTagName("entry");
		for (int i = 0; i < nodes.getLength(); i++) {
			final Element entry = (Element) nodes.item(i);
			final NodeList comments = entry.getElementsByTagName("comment");
			entries.add(new UpdateDescriptorEntry(entry.getAttribute("newVersion"), entry.getAttribute("fileName"),
					entry.getAttribute("updatableVersionMin"), entry.getAttribute("updatableVersionMax"),
					comments.getLength() == 0 ? "" : comments.item(0).getTextContent()));
		}
		final ApplicationRegistry.ApplicationInfo installed = ApplicationRegistry
				.getApplicationInfoByDir(new File(System.getProperty("user.dir")));
		return new UpdateDescriptor(root.getAttribute("baseUrl"), entries,
				installed == null ? null : installed.getVersion());
	}
}
