// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.impl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.DataStore;
import com.beltavia.core.domain.DomainModel;

/**
 * In-memory data model: a tree of scopes holding values and lists of element scopes. The root is the store of a
 * declaration; every scope is also its own scope id (equal to any scope id of the same path).
 */
public class DataModelImpl implements com.beltavia.core.datamodel.api.DataModel {

	private final DataModelImpl parent;
	private final String listKey;
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, List<DataModelImpl>> lists = new LinkedHashMap<>();
	private long upgradeLevel;
	private long version;
	private String domainModelId;
	private transient DomainModel domainModel;

	public DataModelImpl() {
		this(null, null);
	}

	private DataModelImpl(final DataModelImpl parent, final String listKey) {
		this.parent = parent;
		this.listKey = listKey;
	}

	@Override
	public DataModelImpl getRootScope() {
		return parent == null ? this : parent.getRootScope();
	}

	public DataModelImpl getParent() {
		return parent;
	}

	public String getListKey() {
		return listKey;
	}

	@Override
	public String getPath() {
		if (parent == null) {
			return "/";
		}
		List<DataModelImpl> siblings = parent.lists.get(listKey);
		int index = 0;
		while (index < siblings.size() && siblings.get(index) != this) {
			index++;
		}
		return PathContext.child(parent.getPath(), listKey, index);
	}

	public Object getValue(final String key) {
		return values.get(key);
	}

	public void setValue(final String key, final Object value) {
		if (value == null || "".equals(value)) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
		getRootScope().version++;
	}

	public Set<String> getKeys() {
		return Collections.unmodifiableSet(values.keySet());
	}

	public Set<String> getListKeys() {
		return Collections.unmodifiableSet(lists.keySet());
	}

	/** The element scopes of a list (never null). */
	public List<DataModelImpl> getElements(final String key) {
		return Collections.unmodifiableList(lists.getOrDefault(key, Collections.emptyList()));
	}

	public DataModelImpl insertElement(final String key, final int index) {
		List<DataModelImpl> list = lists.computeIfAbsent(key, k -> new ArrayList<>());
		DataModelImpl element = new DataModelImpl(this, key);
		list.add(index < 0 || index > list.size() ? list.size() : index, element);
		getRootScope().version++;
		return element;
	}

	public void removeElement(final String key, final DataModelImpl element) {
		List<DataModelImpl> list = lists.get(key);
		if (list != null && list.removeIf(e -> e == element)) {
			getRootScope().version++;
		}
	}

	public void moveElement(final String key, final DataModelImpl element, final int index) {
		List<DataModelImpl> list = lists.get(key);
		if (list != null && list.removeIf(e -> e == element)) {
			list.add(Math.max(0, Math.min(index, list.size())), element);
			getRootScope().version++;
		}
	}

	/** Resolves a scope path as given by {@link #getPath()}; null if there is no such scope. */
	public DataModelImpl findScope(final String path) {
		DataModelImpl scope = getRootScope();
		String pending = "";
		for (String part : PathContext.normalize(path).split("/")) {
			if (part.isEmpty()) {
				continue;
			}
			int colon = part.lastIndexOf(':');
			if (colon < 0) {
				// a segment of a list key that has several (taxStatements/taxStatement:0)
				pending += part + "/";
				continue;
			}
			List<DataModelImpl> list = scope.getElements(pending + part.substring(0, colon));
			pending = "";
			int index = Integer.parseInt(part.substring(colon + 1));
			if (index < 0 || index >= list.size()) {
				return null;
			}
			scope = list.get(index);
		}
		return pending.isEmpty() ? scope : null;
	}

	@Override
	public DataModelImpl findScope(final DataModel scopeId) {
		if (scopeId instanceof DataModelImpl && ((DataModelImpl) scopeId).getRootScope() == getRootScope()) {
			return (DataModelImpl) scopeId;
		}
		return findScope(scopeId == null ? "/" : scopeId.getPath());
	}

	@Override
	public com.beltavia.core.datamodel.DataElement getElement(final DataModel scopeId) {
		DataModelImpl scope = findScope(scopeId);
		return () -> scope == null || !Boolean.FALSE.equals(scope.getValue("@expanded"));
	}

	@Override
	public DataModel parsePath(final String path) {
		return new PathContext(path);
	}

	@Override
	public long getUpgradeLevel() {
		return getRootScope().upgradeLevel;
	}

	@Override
	public void setUpgradeLevel(final long upgradeLevel) {
		getRootScope().upgradeLevel = upgradeLevel;
	}

	@Override
	public long getVersion() {
		return getRootScope().version;
	}

	@Override
	public String getDomainModelId() {
		return getRootScope().domainModelId;
	}

	@Override
	public void setDomainModelId(final String domainModelId) {
		getRootScope().domainModelId = domainModelId;
	}

	@Override
	public DomainModel getDomainModel() {
		return getRootScope().domainModel;
	}

	@Override
	public void setDomainModel(final DomainModel domainModel) {
		getRootScope().domainModel = domainModel;
	}

	@Override
	public void writeTo(final ModelOutputStream out) throws IOException {
		out.writeModel(getRootScope());
	}

	@Override
	public boolean equals(final Object o) {
		return o == this || o instanceof DataModel && getPath().equals(((DataModel) o).getPath());
	}

	@Override
	public int hashCode() {
		return getPath().hashCode();
	}

	@Override
	public String toString() {
		return getPath();
	}
}
