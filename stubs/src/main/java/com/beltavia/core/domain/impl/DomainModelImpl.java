// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.impl;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.domain.DomainDefinition;
import com.beltavia.core.domain.DomainEntity;
import com.beltavia.core.domain.DomainModel;
import com.beltavia.core.domain.context.DomainContext;

/** A domain model built from the entity definitions of a module's data file. */
public class DomainModelImpl implements DomainModel {

	private final String id;
	private final DomainDefinition definition;
	private final Map<String, Object> contextValues;
	private final Map<String, EntityImpl> entities = new LinkedHashMap<>();

	public DomainModelImpl(final String id, final DomainDefinition definition, final Map<String, Object> contextValues) {
		this.id = id;
		this.definition = definition;
		this.contextValues = contextValues;
		for (Map<String, Object> def : definition.getEntities()) {
			String entityId = (String) def.get("id");
			String listId = entityId.contains("/") ? entityId.substring(0, entityId.lastIndexOf('/')) : null;
			EntityImpl list = listId == null ? null : entities.get(listId);
			entities.put(entityId, new EntityImpl(this, def, list != null && list.isList() ? list : null));
		}
	}

	@Override
	public String getId() {
		return id;
	}

	public DomainDefinition getDefinition() {
		return definition;
	}

	public Object getContextValue(final String key) {
		return contextValues.get(key);
	}

	@Override
	public DomainEntity findEntity(final String path) {
		return entities.get(path);
	}

	public EntityImpl getEntity(final String path) {
		return entities.get(path);
	}

	public Collection<EntityImpl> getEntities() {
		return Collections.unmodifiableCollection(entities.values());
	}

	@Override
	public void initializeDataModel(final DomainContext context) {
		DataModel root = context.getDataModel().getRootScope();
		for (EntityImpl entity : entities.values()) {
			if (!entity.isList() && entity.getList() == null && entity.getDefault() != null && root.getValue(entity.getKey()) == null) {
				root.setValue(entity.getKey(), entity.getDefault());
			}
		}
		verifyDataModel(context);
	}

	@Override
	public void verifyDataModel(final DomainContext context) {
		computeTotals(context.getDataModel().getRootScope());
	}

	/** Sets every total ({@code sumOf}) to the sum of its rows. */
	public void computeTotals(final DataModel root) {
		for (EntityImpl entity : entities.values()) {
			String sumOf = entity.getSumOf();
			if (sumOf == null) {
				continue;
			}
			EntityImpl row = entities.get(sumOf);
			BigDecimal sum = BigDecimal.ZERO;
			if (row != null && row.getList() != null) {
				for (DataModel element : root.getElements(row.getList().getId())) {
					Object value = element.getValue(row.getKey());
					if (value instanceof Number) {
						sum = sum.add(new BigDecimal(value.toString()));
					}
				}
			}
			root.setValue(entity.getKey(), sum);
		}
	}

	@Override
	public boolean isUpgradeLevelTooLow(final long upgradeLevel) {
		return upgradeLevel < definition.getUpgradeLevel();
	}
}
