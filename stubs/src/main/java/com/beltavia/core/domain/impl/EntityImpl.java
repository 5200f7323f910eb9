// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.impl;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.domain.DomainEntity;
import com.beltavia.core.domain.ScopeEntity;

/** An entity of the data file: a value (text, amount, date, yes/no, choice, attachment) or a list of rows. */
public class EntityImpl implements DomainEntity, ScopeEntity {

	private final DomainModelImpl model;
	private final Map<String, Object> def;
	private final EntityImpl list;

	EntityImpl(final DomainModelImpl model, final Map<String, Object> def, final EntityImpl list) {
		this.model = model;
		this.def = def;
		this.list = list;
	}

	@Override
	public String getId() {
		return (String) def.get("id");
	}

	public String getPath() {
		return getId();
	}

	public DomainModelImpl getModel() {
		return model;
	}

	public String getTypeName() {
		return (String) def.getOrDefault("type", "text");
	}

	public boolean isList() {
		return "list".equals(getTypeName());
	}

	/** The list whose rows hold this entity's values, or null for a value of the root scope. */
	public EntityImpl getList() {
		return list;
	}

	/** The key under which the value is kept in its scope. */
	public String getKey() {
		return list == null ? getId() : getId().substring(list.getId().length() + 1);
	}

	public Object getRule(final String name) {
		return def.get(name);
	}

	public Object getDefault() {
		return def.get("default");
	}

	public String getSumOf() {
		return (String) def.get("sumOf");
	}

	public String getPageId() {
		return (String) def.get("page");
	}

	public boolean isReadOnly() {
		return getSumOf() != null;
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getOptions() {
		Object options = def.get("options");
		return options instanceof Map ? (Map<String, String>) options : Collections.emptyMap();
	}

	@Override
	public DataModel adjustScopeId(final DataModel scopeId) {
		if (scopeId == null) {
			return null;
		}
		if (list == null) {
			return scopeId.getRootScope();
		}
		for (DataModel scope = scopeId; scope != null; scope = scope.getParent()) {
			if (scope.getParent() != null && scope.getParent().getElements(list.getId()).contains(scope)) {
				return scope;
			}
		}
		return null;
	}

	/** The value in the scope, converted to the entity's type. */
	public Object readValue(final DataModel scope) {
		DataModel adjusted = adjustScopeId(scope);
		return adjusted == null || isList() ? null : adjusted.getValue(getKey());
	}

	/** Stores a value in the scope and recomputes the totals. */
	public void writeValue(final DataModel scope, final Object value) {
		DataModel adjusted = adjustScopeId(scope);
		if (adjusted == null || isReadOnly()) {
			return;
		}
		Object converted = value;
		if ("amount".equals(getTypeName()) && value != null && !(value instanceof BigDecimal) && !"".equals(value)) {
			converted = new BigDecimal(value.toString().replace("'", "").trim());
		}
		adjusted.setValue(getKey(), converted);
		model.computeTotals(adjusted.getRootScope());
	}

	/** The rows of a list entity below the scope. */
	public List<DataModel> rows(final DataModel scope) {
		if (!isList() || scope == null) {
			return Collections.emptyList();
		}
		return scope.getRootScope().getElements(getId());
	}

	@Override
	public String toString() {
		return getId();
	}
}
