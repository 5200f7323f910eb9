// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.impl;

import com.beltavia.core.datamodel.DataModel;

/** A scope id given by its path, e.g. {@code /} or {@code /debts:0}; {@code debts[0]} is read as {@code /debts:0}. */
public class PathContext implements DataModel {

	private final String path;

	public PathContext(final String path) {
		this.path = normalize(path);
	}

	@Override
	public String getPath() {
		return path;
	}

	public static String normalize(final String path) {
		if (path == null || path.isBlank() || "/".equals(path.trim())) {
			return "/";
		}
		String p = path.trim().replaceAll("\\[(\\d+)\\]", ":$1");
		if (!p.startsWith("/")) {
			p = "/" + p;
		}
		return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
	}

	/** Path of a row: {@code parent} plus {@code key:index}. */
	public static String child(final String parent, final String key, final int index) {
		return ("/".equals(parent) ? "" : parent) + "/" + key + ":" + index;
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof DataModel && path.equals(((DataModel) o).getPath());
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}

	@Override
	public String toString() {
		return path;
	}
}
