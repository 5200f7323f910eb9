// Stand-in for the maker's domain-module SPI (com.beltavia.module.domain.api).
package com.beltavia.module.domain.api;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.core.domain.DomainModel;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.impl.DomainContextImpl;
import com.beltavia.core.domain.impl.DomainModelImpl;
import com.beltavia.core.domain.impl.EntityImpl;

/** Imports {@code <datamodel>} XML (as the data model exporter writes it) into the values and rows of a declaration. */
public class XmlDataModelImporter implements DataModelImporter {

	private final String id;

	public XmlDataModelImporter(final String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public ImportResult doImport(final DomainModel model, final DomainContext context, final byte[] data, final Map<String, Object> params) {
		List<String> ids = new ArrayList<>();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(data)).getDocumentElement();
			read((DomainModelImpl) model, root, "", data(context), "", ids);
		} catch (Exception e) {
			throw new IllegalArgumentException("Import failed: " + e.getMessage(), e);
		}
		((DomainModelImpl) model).computeTotals(data(context));
		return () -> ids;
	}

	/** Reads {@code <datamodel>} XML into the data; returns the scope paths of the created rows. */
	public static List<String> readInto(final DomainModelImpl model, final Element root, final DataModelImpl data) {
		List<String> ids = new ArrayList<>();
		read(model, root, "", data.getRootScope(), "", ids);
		model.computeTotals(data);
		return ids;
	}

	private static void read(final DomainModelImpl model, final Element element, final String path, final DataModelImpl scope, final String listPrefix,
			final List<String> ids) {
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			String childPath = path.isEmpty() ? n.getNodeName() : path + "/" + n.getNodeName();
			EntityImpl entity = model.getEntity(listPrefix + childPath);
			if (entity != null && entity.isList()) {
				DataModelImpl row = scope.insertElement(entity.getKey(), -1);
				ids.add(row.getPath());
				read(model, (Element) n, "", row, entity.getId() + "/", ids);
			} else if (entity != null && !"group".equals(entity.getTypeName())) {
				scope.setValue(entity.getKey(), convert(entity, n.getTextContent().trim()));
			} else {
				read(model, (Element) n, childPath, scope, listPrefix, ids);
			}
		}
	}

	private static DataModelImpl data(final DomainContext context) {
		return ((DomainContextImpl) context).getStore().findScope(new com.beltavia.core.datamodel.impl.PathContext("/"));
	}

	private static Object convert(final EntityImpl entity, final String text) {
		switch (entity.getTypeName()) {
		case "amount":
			return text.isEmpty() ? null : new java.math.BigDecimal(text);
		case "boolean":
			return Boolean.valueOf(text);
		case "date":
			try {
				return text.isEmpty() ? null : new java.text.SimpleDateFormat("yyyy-MM-dd").parse(text);
			} catch (java.text.ParseException e) {
				return null;
			}
		default:
			return text;
		}
	}
}
