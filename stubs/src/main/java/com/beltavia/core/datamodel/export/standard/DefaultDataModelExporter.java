// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.export.standard;

import java.io.OutputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.beltavia.core.datamodel.DataSet;
import com.beltavia.core.datamodel.export.DataModelExporter;
import com.beltavia.core.datamodel.export.config.jaxb.Config;
import com.beltavia.core.datamodel.export.config.jaxb.RegexPath;
import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.core.domain.DomainModel;

/**
 * Writes a data model as {@code <datamodel>} XML: a value {@code a/b} becomes {@code <a><b>value</b></a>}, each
 * row of a list {@code l} one {@code <l>} element (with {@code index} when the config asks for it).
 */
public class DefaultDataModelExporter implements DataModelExporter {

	@Override
	public void export(final OutputStream out, final DomainModel domainModel, final DataSet data, final Config config,
			final Object filter, final Object listener) throws java.io.IOException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("datamodel");
			doc.appendChild(root);
			writeScope(doc, root, ((DataModelImpl) data).getRootScope(), "", config);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(out));
		} catch (Exception e) {
			throw new IllegalStateException("Export failed: " + e.getMessage(), e);
		}
	}

	private void writeScope(final Document doc, final Element parent, final DataModelImpl scope, final String prefix, final Config config) {
		for (String key : scope.getKeys()) {
			boolean overridden = key.endsWith("@overridden");
			if (overridden && Boolean.TRUE.equals(config == null ? null : config.getExportAttributeOverridden())) {
				child(doc, parent, key.substring(0, key.indexOf('@'))).setAttribute("overridden", "true");
			} else if (!key.contains("@") && accepts(config, prefix + key)) {
				Object value = scope.getValue(key);
				child(doc, parent, key).setTextContent(value instanceof java.util.Date
						? new java.text.SimpleDateFormat("yyyy-MM-dd").format(value) : String.valueOf(value));
			}
		}
		for (String key : scope.getListKeys()) {
			List<DataModelImpl> rows = scope.getElements(key);
			for (int i = 0; i < rows.size(); i++) {
				Element row = child(doc, parent, key, true);
				if (config != null && config.isExportDynamicIndex()) {
					row.setAttribute("index", String.valueOf(i));
				}
				writeScope(doc, row, rows.get(i), prefix + key + "/", config);
			}
		}
	}

	private static boolean accepts(final Config config, final String path) {
		if (config == null || config.getRegexPaths().isEmpty()) {
			return true;
		}
		for (RegexPath regex : config.getRegexPaths()) {
			// domain paths may be given with their leading slash
			if (regex.getRegex() != null && (path.matches(regex.getRegex()) || ("/" + path).matches(regex.getRegex()))) {
				return true;
			}
		}
		return false;
	}

	private static Element child(final Document doc, final Element parent, final String path) {
		return child(doc, parent, path, false);
	}

	private static Element child(final Document doc, final Element parent, final String path, final boolean newLast) {
		Element current = parent;
		String[] parts = path.split("/");
		for (int i = 0; i < parts.length; i++) {
			Element found = null;
			if (!(newLast && i == parts.length - 1)) {
				for (org.w3c.dom.Node n = current.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element && n.getNodeName().equals(parts[i])) {
						found = (Element) n;
					}
				}
			}
			if (found == null) {
				found = doc.createElement(parts[i]);
				current.appendChild(found);
			}
			current = found;
		}
		return current;
	}
}
