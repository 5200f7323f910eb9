// Stand-in for the maker's domain-module SPI (com.beltavia.module.domain.api).
package com.beltavia.module.domain.api;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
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

/**
 * Imports an electronic tax statement (eCH-0196 XML: {@code taxStatement} with {@code institution},
 * {@code listOfBankAccounts/bankAccount} and {@code listOfSecurities/depot/security}) into a declaration: one row of
 * {@code taxStatements/taxStatement} (the statement's id and institution) and one row per bank account and security.
 */
public class TaxStatementImporter implements DataModelImporter {

	private final String id;

	public TaxStatementImporter(final String id) {
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public ImportResult doImport(final DomainModel model, final DomainContext context, final byte[] data, final Map<String, Object> params) {
		final List<String> ids = new ArrayList<>();
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			final Element statement = factory.newDocumentBuilder().parse(new ByteArrayInputStream(data)).getDocumentElement();
			final DataModelImpl root = ((DomainContextImpl) context).getStore().findScope(context.getDataRoot()).getRootScope();
			final DataModelImpl row = root.insertElement("taxStatements/taxStatement", -1);
			row.setValue("id", statement.getAttribute("id"));
			final Element institution = child(statement, "institution");
			row.setValue("institution", institution == null ? null : institution.getAttribute("name"));
			ids.add(row.getPath());
			for (final Element account : descendants(statement, "bankAccount")) {
				final DataModelImpl target = root.insertElement("bankAccounts", -1);
				target.setValue("iban", account.getAttribute("iban"));
				target.setValue("name", account.getAttribute("bankAccountName"));
				target.setValue("taxValue", amount(child(account, "taxValue"), "value"));
				target.setValue("grossRevenue", revenue(account));
				ids.add(target.getPath());
			}
			for (final Element security : descendants(statement, "security")) {
				final DataModelImpl target = root.insertElement("securities", -1);
				target.setValue("valorNumber", security.getAttribute("valorNumber"));
				target.setValue("name", security.getAttribute("securityName"));
				target.setValue("quantity", amount(child(security, "taxValue"), "quantity"));
				target.setValue("taxValue", amount(child(security, "taxValue"), "value"));
				target.setValue("grossRevenue", revenue(security));
				ids.add(target.getPath());
			}
		} catch (final Exception e) {
			throw new IllegalArgumentException("Tax statement import failed: " + e.getMessage(), e);
		}
		((DomainModelImpl) model).computeTotals(((DomainContextImpl) context).getStore().findScope(context.getDataRoot()));
		return () -> ids;
	}

	/** Gross revenue A + B of all payments. */
	private static BigDecimal revenue(final Element position) {
		BigDecimal sum = BigDecimal.ZERO;
		for (final Element payment : descendants(position, "payment")) {
			for (final String attribute : new String[] { "grossRevenueA", "grossRevenueB" }) {
				final BigDecimal value = amount(payment, attribute);
				sum = value == null ? sum : sum.add(value);
			}
		}
		return sum;
	}

	private static BigDecimal amount(final Element element, final String attribute) {
		return element == null || element.getAttribute(attribute).isEmpty() ? null : new BigDecimal(element.getAttribute(attribute));
	}

	private static Element child(final Element parent, final String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}

	private static List<Element> descendants(final Element parent, final String name) {
		final List<Element> result = new ArrayList<>();
		final org.w3c.dom.NodeList nodes = parent.getElementsByTagNameNS("*", name);
		for (int i = 0; i < nodes.getLength(); i++) {
			result.add((Element) nodes.item(i));
		}
		return result;
	}
}
