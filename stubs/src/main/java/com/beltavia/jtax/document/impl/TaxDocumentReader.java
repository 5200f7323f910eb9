// Stand-in for the maker's jtax document library (com.beltavia.jtax.document.impl).
package com.beltavia.jtax.document.impl;

import com.beltavia.jtax.document.TaxDocument;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * Reads a tax document from its XML.
 */
public final class TaxDocumentReader {
	private static final Logger LOG = LoggerFactory.getLogger(TaxDocumentReader.class);

	private TaxDocumentReader() {
	}

	/**
	 * @param version the version of the document format the caller expects
	 * @return the tax statement; not valid when it has no id
	 * @throws IllegalArgumentException when the XML is no tax statement
	 */
	public static TaxDocument read(final String version, final InputStream xml) {
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			final Element root = factory.newDocumentBuilder().parse(xml).getDocumentElement();
			final String name = root.getLocalName() != null ? root.getLocalName() : root.getTagName();
			if ("taxStatement".equals(name)) {
				return new TaxStatementDocument(root.getAttribute("id"));
			}
			LOG.info("Not a tax statement (format {}): root element {}", version, name);
		}
		catch (final Exception e) {
			LOG.info("Not a readable tax statement (format {}): {}", version, e.getMessage());
		}
		throw new IllegalArgumentException("Not a tax statement (format " + version + ")");
	}
}
