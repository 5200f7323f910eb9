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

/** In-memory data model: a tree of scopes holding values and lists of element scopes. */
public class DataModelImpl implements com.beltavia.core.datamodel.api.DataModel {

	private final DataModelImpl parent;
	private final String listKey;
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, List<DataModel>> lists = new LinkedHashMap<>();
	private long upgradeLevel;

	public DataModelImpl() {
		this(null, null);
	}

	private DataModelImpl(final DataModelImpl parent, final String listKey) {
		this.parent = parent;
		this.listKey = listKey;
	}

	@Override
	public DataModel getRootScope() {
		return parent == null ? this : parent.getRootScope();
	}

	@Override
	public DataModel getParent() {
		return parent;
	}

	@Override
	public String getPath() {
		if (parent == null) {
			return "";
		}
		String prefix = parent.getPath();
		return (prefix.isEmpty() ? "" : prefix + "/") + listKey + "[" + parent.getElements(listKey).indexOf(this) + "]";
	}

	@Override
	public Object getValue(final String key) {
		return values.get(key);
	}

	@Override
	public void setValue(final String key, final Object value) {
		if (value == null || "".equals(value)) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}

	@Override
	public Set<String> getKeys() {
		return Collections.unmodifiableSet(values.keySet());
	}

	public Set<String> getListKeys() {
		return Collections.unmodifiableSet(lists.keySet());
	}

	@Override
	public List<DataModel> getElements(final String key) {
		return Collections.unmodifiableList(lists.getOrDefault(key, Collections.emptyList()));
	}

	@Override
	public DataModel insertElement(final String key, final int index) {
		List<DataModel> list = lists.computeIfAbsent(key, k -> new ArrayList<>());
		DataModelImpl element = new DataModelImpl(this, key);
		list.add(index < 0 || index > list.size() ? list.size() : index, element);
		return element;
	}

	@Override
	public void removeElement(final String key, final DataModel element) {
		List<DataModel> list = lists.get(key);
		if (list != null) {
			list.remove(element);
		}
	}

	@Override
	public void moveElement(final String key, final DataModel element, final int index) {
		List<DataModel> list = lists.get(key);
		if (list != null && list.remove(element)) {
			list.add(Math.max(0, Math.min(index, list.size())), element);
		}
	}

	@Override
	public DataModel findScope(final String path) {
		DataModel scope = this;
		if (path == null || path.isEmpty() || "/".equals(path)) {
			return scope;
		}
		for (String part : path.split("/")) {
			if (part.isEmpty()) {
				continue;
			}
			int open = part.indexOf('[');
			if (open < 0 || !part.endsWith("]")) {
				return null;
			}
			List<DataModel> list = scope.getElements(part.substring(0, open));
			int index = Integer.parseInt(part.substring(open + 1, part.length() - 1));
			if (index < 0 || index >= list.size()) {
				return null;
			}
			scope = list.get(index);
		}
		return scope;
	}

	@Override
	public long getUpgradeLevel() {
		return upgradeLevel;
	}

	public void setUpgradeLevel(final long upgradeLevel) {
		this.upgradeLevel = upgradeLevel;
	}

	@Override
	public void writeTo(final ModelOutputStream out) throws IOException {
		out.writeModel(this);
	}

	@Override
	public String toString() {
		return parent == null ? "/" : getPath();
	}
}
