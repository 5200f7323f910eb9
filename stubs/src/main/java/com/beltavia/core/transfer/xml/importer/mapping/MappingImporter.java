// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.transfer.xml.importer.mapping;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.beltavia.core.datamodel.DataSet;
import com.beltavia.core.datamodel.importer.config.jaxb.Config;
import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.core.domain.DomainModel;
import com.beltavia.core.domain.impl.DomainModelImpl;
import com.beltavia.core.transfer.xml.importer.DefaultImportHandler;
import com.beltavia.module.domain.api.XmlDataModelImporter;

/**
 * Imports {@code <datamodel>} XML of one domain model into the data of another: each value's path is renamed by the
 * longest {@code <map from to/>} of the config that is a prefix of it (without a map it is left out; an empty config
 * takes every path as it is). Rows stay rows.
 */
public class MappingImporter {

	public void importData(final InputStream in, final DomainModel domainModel, final DataSet data, final Config config,
			final DefaultImportHandler handler) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			Element source = factory.newDocumentBuilder().parse(in).getDocumentElement();
			Document target = factory.newDocumentBuilder().newDocument();
			Element root = target.createElement("datamodel");
			target.appendChild(root);
			map(source, "", new int[0], root, config.getMappings(), handler);
			XmlDataModelImporter.readInto((DomainModelImpl) domainModel, root, (DataModelImpl) data);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Import failed: " + e.getMessage(), e);
		}
	}

	private void map(final Element element, final String path, final int[] indexes, final Element target,
			final Map<String, String> mappings, final DefaultImportHandler handler) {
		boolean leaf = true;
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				leaf = false;
				int[] childIndexes = java.util.Arrays.copyOf(indexes, indexes.length + 1);
				childIndexes[indexes.length] = siblingIndex((Element) n);
				map((Element) n, path.isEmpty() ? n.getNodeName() : path + "/" + n.getNodeName(), childIndexes, target, mappings, handler);
			}
		}
		if (!leaf || path.isEmpty()) {
			return;
		}
		String from = null;
		for (String candidate : mappings.keySet()) {
			if ((path.equals(candidate) || path.startsWith(candidate + "/")) && (from == null || candidate.length() > from.length())) {
				from = candidate;
			}
		}
		if (from == null && !mappings.isEmpty()) {
			if (handler != null) {
				handler.skipped(path);
			}
			return;
		}
		String[] fromParts = from == null ? new String[0] : from.split("/");
		String to = from == null ? "" : mappings.get(from);
		String rest = from == null ? path : path.substring(from.length());
		String targetPath = (to + rest).replaceAll("^/+", "");
		String[] parts = targetPath.split("/");
		String[] toParts = to.isEmpty() ? new String[0] : to.replaceAll("^/+", "").split("/");
		Element current = target;
		for (int i = 0; i < parts.length; i++) {
			int index;
			if (i < toParts.length) {
				index = i == toParts.length - 1 && fromParts.length > 0 ? indexes[fromParts.length - 1] : 0;
			} else {
				index = indexes[fromParts.length + i - toParts.length];
			}
			current = child(current, parts[i], index);
		}
		current.setTextContent(element.getTextContent().trim());
		if (handler != null) {
			handler.imported(path, targetPath);
		}
	}

	private static int siblingIndex(final Element element) {
		int index = 0;
		for (Node n = element.getPreviousSibling(); n != null; n = n.getPreviousSibling()) {
			if (n instanceof Element && n.getNodeName().equals(element.getNodeName())) {
				index++;
			}
		}
		return index;
	}

	/** The index-th child of that name, created with its predecessors when missing. */
	private static Element child(final Element parent, final String name, final int index) {
		int seen = 0;
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(name) && seen++ == index) {
				return (Element) n;
			}
		}
		Element created = null;
		for (; seen <= index; seen++) {
			created = parent.getOwnerDocument().createElement(name);
			parent.appendChild(created);
		}
		return created;
	}
}
