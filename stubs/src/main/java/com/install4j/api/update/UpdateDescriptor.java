// Stand-in for the install4j runtime API (com.install4j.api.update).
package com.install4j.api.update;

import java.util.List;

/**
 * The update descriptor ({@code updates.xml}) of an application, seen from the installed version.
 */
public class UpdateDescriptor {

	private final String baseUrl;
	private final List<UpdateDescriptorEntry> entries;
	private final String installedVersion;

	UpdateDescriptor(final String baseUrl, final List<UpdateDescriptorEntry> entries, final String installedVersion) {
		this.baseUrl = baseUrl;
		this.entries = entries;
		this.installedVersion = installedVersion;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public UpdateDescriptorEntry[] getEntries() {
		return entries.toArray(new UpdateDescriptorEntry[0]);
	}

	/**
	 * Returns the newest entry that updates the installed version, or {@code null} if there is none.
	 */
	public UpdateDescriptorEntry getPossibleUpdateEntry() {
		UpdateDescriptorEntry result = null;
		for (UpdateDescriptorEntry entry : entries) {
			if (entry.isUpdateFor(installedVersion)
					&& (result == null || compareVersions(entry.getNewVersion(), result.getNewVersion()) > 0)) {
				result = entry;
			}
		}
		return result;
	}

	static int compareVersions(final String first, final String second) {
		final String[] a = first.split("[.\\-_ ]");
		final String[] b = second.split("[.\\-_ ]");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			final String x = i < a.length ? a[i] : "0";
			final String y = i < b.length ? b[i] : "0";
			int result;
			if (x.matches("\\d+") && y.matches("\\d+")) {
				result = Long.compare(Long.parseLong(x), Long.parseLong(y));
			} else {
				result = x.compareTo(y);
			}
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}
}
