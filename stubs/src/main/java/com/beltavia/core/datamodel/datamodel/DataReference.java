// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.datamodel;

import java.util.Objects;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.ScopeId;
import com.beltavia.core.datamodel.impl.PathContext;

/** The value of an entity in a scope; equal references name the same value. */
public class DataReference implements DataNode {

	private final DataModel scope;
	private final String id;

	public DataReference(final ScopeId scope, final String id) {
		this.scope = scope instanceof DataModel ? (DataModel) scope : new PathContext(scope == null ? "/" : scope.toString());
		this.id = id;
	}

	/** A reference written as {@code scopePath#entityId}. */
	public DataReference(final String reference) {
		this(new PathContext(reference.contains("#") ? reference.substring(0, reference.indexOf('#')) : "/"),
				reference.contains("#") ? reference.substring(reference.indexOf('#') + 1) : reference);
	}

	public DataModel getScope() {
		return scope;
	}

	@Override
	public DataModel getDataModel() {
		return scope;
	}

	@Override
	public DataModel getScopeId() {
		return scope;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getPath() {
		return scope.getPath() + "#" + id;
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof DataReference && Objects.equals(getPath(), ((DataReference) o).getPath());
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
