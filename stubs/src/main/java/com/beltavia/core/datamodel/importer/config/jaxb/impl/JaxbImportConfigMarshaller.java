// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.importer.config.jaxb.impl;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.beltavia.core.datamodel.importer.config.jaxb.Config;
import com.beltavia.core.datamodel.importer.config.jaxb.ImportConfigMarshaller;

/** Reads an import mapping file: {@code <config><map from="a/b" to="c/d"/>…</config>}. */
public class JaxbImportConfigMarshaller implements ImportConfigMarshaller {

	@Override
	public Config unmarshal(final InputStream in) {
		try {
			NodeList maps = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("map");
			Config config = new Config();
			for (int i = 0; i < maps.getLength(); i++) {
				Element map = (Element) maps.item(i);
				config.getMappings().put(map.getAttribute("from"), map.getAttribute("to"));
			}
			return config;
		} catch (Exception e) {
			throw new IllegalArgumentException("Invalid import config: " + e.getMessage(), e);
		}
	}
}
