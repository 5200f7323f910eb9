// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;

import com.beltavia.core.consistency.ConsistencyModel;
import com.beltavia.core.datamodel.DataStore;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.core.datamodel.impl.PathContext;
import com.beltavia.core.domain.DomainDefinition;
import com.beltavia.core.domain.DomainEntity;
import com.beltavia.core.domain.DomainModel;
import com.beltavia.core.domain.UpgradeException;
import com.beltavia.core.domain.UpgradeLevelTooHighException;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.kursliste.api.Kursliste;
import com.beltavia.kursliste.api.KurslisteProvider;
import com.beltavia.kursliste.api.SecuritySearchResult;

/** A domain model built from the entity definitions of a module's data file. */
public class DomainModelImpl implements DomainModel {

	private final String id;
	private final DomainDefinition definition;
	private final Map<String, Object> contextValues;
	private final Map<String, EntityImpl> entities = new LinkedHashMap<>();
	private ConsistencyModel consistencyModel;

	public DomainModelImpl(final String id, final DomainDefinition definition, final Map<String, Object> contextValues) {
		this.id = id;
		this.definition = definition;
		this.contextValues = contextValues;
		for (Map<String, Object> def : definition.getEntities()) {
			String entityId = (String) def.get("id");
			EntityImpl list = null;
			for (String prefix = parent(entityId); prefix != null && list == null; prefix = parent(prefix)) {
				EntityImpl candidate = entities.get(prefix);
				list = candidate != null && candidate.isList() ? candidate : null;
			}
			entities.put(entityId, new EntityImpl(this, def, list));
		}
	}

	private static String parent(final String path) {
		return path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : null;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getPath() {
		return "/";
	}

	@Override
	public boolean isActive(final DomainContext context) {
		return true;
	}

	@Override
	public boolean isEnabled(final DomainContext context) {
		return true;
	}

	/** The root has one scope: the root of the data. */
	@Override
	public List<com.beltavia.core.datamodel.DataModel> getElementScopes(final DomainContext context) {
		return Collections.singletonList(new PathContext("/"));
	}

	public DomainDefinition getDefinition() {
		return definition;
	}

	public Object getContextValue(final String key) {
		return contextValues.get(key);
	}

	/** The rules of the data file, checked on this model's data. */
	public synchronized ConsistencyModel getConsistencyModel() {
		if (consistencyModel == null) {
			consistencyModel = new ConsistencyModel(this);
		}
		return consistencyModel;
	}

	@Override
	public DomainEntity findEntity(final String path) {
		return getEntity(path);
	}

	/** The entity of a domain path, with or without leading slash. */
	public EntityImpl getEntity(final String path) {
		if (path == null) {
			return null;
		}
		return entities.get(path.startsWith("/") ? path.substring(1) : path);
	}

	public Collection<EntityImpl> getEntities() {
		return Collections.unmodifiableCollection(entities.values());
	}

	private DataModelImpl root(final DomainContext context) {
		DataStore.Store store = ((DomainContextImpl) context).getStore();
		store.setDomainModel(this);
		return store.findScope(new PathContext("/"));
	}

	@Override
	public void initializeDataModel(final DomainContext context) {
		DataModelImpl root = root(context);
		root.setUpgradeLevel(definition.getUpgradeLevel());
		root.setDomainModelId(id);
		for (EntityImpl entity : entities.values()) {
			if (!entity.isList() && entity.getList() == null && entity.getDefault() != null && root.getValue(entity.getKey()) == null) {
				root.setValue(entity.getKey(), entity.convert(entity.getDefault()));
			}
		}
		computeTotals(root);
	}

	@Override
	public void verifyDataModel(final DomainContext context) {
		DataModelImpl root = root(context);
		if (root.getUpgradeLevel() < definition.getUpgradeLevel()) {
			throw new UpgradeException("Data level " + root.getUpgradeLevel() + " < " + definition.getUpgradeLevel());
		}
		if (root.getUpgradeLevel() > definition.getUpgradeLevel()) {
			throw new UpgradeLevelTooHighException("Data level " + root.getUpgradeLevel() + " > " + definition.getUpgradeLevel());
		}
		computeTotals(root);
	}

	/**
	 * Sets every value taken from the Kursliste ({@code kursliste}: {@code value} the title, the tax value or the revenue;
	 * {@code valorNumber}, {@code quantity}, {@code taxYear} the paths it is computed from) to the title or to
	 * quantity × price of the row's security in the list of the tax year; a security the list lacks keeps the values
	 * entered by hand. Returns the changed values.
	 */
	public List<DataReference> computeKurslisteValues(final DataModelImpl store) {
		DataModelImpl root = store.getRootScope();
		List<DataReference> changed = new ArrayList<>();
		for (EntityImpl entity : entities.values()) {
			for (DataModelImpl scope : entity.getRule("kursliste") instanceof Map ? entity.valueScopes(root) : List.<DataModelImpl>of()) {
				SecuritySearchResult security = findSecurity(entity, scope);
				Object count = security == null ? null : scope.getValue(getEntity(kurslisteRule(entity).get("quantity")).getKey());
				Object value = security == null ? null : kurslisteValue(kurslisteRule(entity).get("value"), security, count);
				if (value != null && !Objects.equals(value, scope.getValue(entity.getKey()))) {
					scope.setValue(entity.getKey(), value);
					changed.add(new DataReference(new PathContext(scope.getPath()), entity.getId()));
				}
			}
		}
		return changed;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> kurslisteRule(final EntityImpl entity) {
		return (Map<String, String>) entity.getRule("kursliste");
	}

	/** The security of the Kursliste that gives the entity's value in the row; null if the list lacks it (a value by hand). */
	SecuritySearchResult findSecurity(final EntityImpl entity, final DataModelImpl scope) {
		Object provider = contextValues.get("kursliste3");
		if (!(entity.getRule("kursliste") instanceof Map) || !(provider instanceof KurslisteProvider) || scope == null) {
			return null;
		}
		EntityImpl year = getEntity(kurslisteRule(entity).get("taxYear"));
		EntityImpl valorNumber = getEntity(kurslisteRule(entity).get("valorNumber"));
		Object taxYear = year == null ? null : scope.getRootScope().getValue(year.getKey());
		Object valor = valorNumber == null ? null : scope.getValue(valorNumber.getKey());
		Kursliste list = taxYear instanceof Number ? ((KurslisteProvider) provider).getKursliste(((Number) taxYear).intValue()) : null;
		List<SecuritySearchResult> found = list == null || valor == null ? List.of() : list.findByValorNumber(valor.toString().trim());
		return found.isEmpty() ? null : found.get(0);
	}

	/** The title of the security, or its tax value or revenue ({@code payment}) per unit times the quantity; null if unknown. */
	private static Object kurslisteValue(final String column, final SecuritySearchResult security, final Object quantity) {
		if ("title".equals(column)) {
			return security.getTitle();
		}
		BigDecimal price = "payment".equals(column) ? security.getPayment() : security.getTaxValue();
		return price == null || !(quantity instanceof Number) ? null
				: price.multiply(new BigDecimal(quantity.toString())).setScale(2, java.math.RoundingMode.HALF_UP);
	}

	/**
	 * Sets every copy ({@code copyOf}) to its source (several sources: their texts joined by a blank) and every total
	 * ({@code sumOf}) that the user has not overridden to the sum of its rows (less the rows of a term with a leading '-');
	 * returns the changed ones.
	 */
	public List<String> computeTotals(final DataModelImpl store) {
		DataModelImpl root = store.getRootScope();
		computeKurslisteValues(root);
		List<String> changed = new ArrayList<>();
		for (EntityImpl entity : entities.values()) {
			Object copy = entity.getCopyOf() == null ? null : copiedValue(root, entity.getCopyOf().split(" "));
			if (entity.getCopyOf() != null && !Objects.equals(copy, root.getValue(entity.getKey()))) {
				root.setValue(entity.getKey(), copy);
				changed.add(entity.getId());
			}
			if (entity.getSumOf().isEmpty() || Boolean.TRUE.equals(root.getValue(entity.getKey() + "@overridden"))) {
				continue;
			}
			BigDecimal sum = BigDecimal.ZERO;
			for (String term : entity.getSumOf()) {
				EntityImpl row = entities.get(term.startsWith("-") ? term.substring(1) : term);
				for (DataModelImpl scope : row.valueScopes(root)) {
					Object value = scope.getValue(row.getKey());
					if (value instanceof Number) {
						sum = term.startsWith("-") ? sum.subtract(new BigDecimal(value.toString())) : sum.add(new BigDecimal(value.toString()));
					}
				}
			}
			if (!Objects.equals(sum, root.getValue(entity.getKey()))) {
				root.setValue(entity.getKey(), sum);
				changed.add(entity.getId());
			}
		}
		return changed;
	}

	/** The value of a copy: its source's, or the texts of several sources (e.g. first and last name) joined by a blank. */
	private Object copiedValue(final DataModelImpl root, final String[] sources) {
		StringJoiner texts = new StringJoiner(" ");
		for (String source : sources) {
			Object value = root.getValue(entities.get(source).getKey());
			if (sources.length == 1) {
				return value;
			}
			if (value != null && !value.toString().isBlank()) {
				texts.add(value.toString().trim());
			}
		}
		return texts.length() == 0 ? null : texts.toString();
	}

	@Override
	public void upgradeDataModel(final DomainContext context) {
		DataModelImpl root = root(context);
		if (root.getUpgradeLevel() < definition.getUpgradeLevel()) {
			root.setUpgradeLevel(definition.getUpgradeLevel());
		}
		computeTotals(root);
	}

	@Override
	public boolean isUpgradeLevelTooLow(final long upgradeLevel) {
		return upgradeLevel < definition.getUpgradeLevel();
	}

	@Override
	public String toString() {
		return id;
	}
}
