// Stand-in for the install4j runtime API (com.install4j.api.update).
package com.install4j.api.update;

/**
 * One offered update of an update descriptor.
 */
public class UpdateDescriptorEntry {

	private final String newVersion;
	private final String fileName;
	private final String updatableVersionMin;
	private final String updatableVersionMax;
	private final String comment;

	UpdateDescriptorEntry(final String newVersion, final String fileName, final String updatableVersionMin,
			final String updatableVersionMax, final String comment) {
		this.newVersion = newVersion;
		this.fileName = fileName;
		this.updatableVersionMin = updatableVersionMin;
		this.updatableVersionMax = updatableVersionMax;
		this.comment = comment;
	}

	public String getNewVersion() {
		return newVersion;
	}

	public String getFileName() {
		return fileName;
	}

	public String getUpdatableVersionMin() {
		return updatableVersionMin;
	}

	public String getUpdatableVersionMax() {
		return updatableVersionMax;
	}

	public String getComment() {
		return comment;
	}

	boolean isUpdateFor(final String installedVersion) {
		if (installedVersion == null || installedVersion.isEmpty()) {
			return true;
		}
		if (UpdateDescriptor.compareVersions(newVersion, installedVersion) <= 0) {
			return false;
		}
		if (!updatableVersionMin.isEmpty() && UpdateDescriptor.compareVersions(installedVersion, updatableVersionMin) < 0) {
			return false;
		}
		return updatableVersionMax.isEmpty() || UpdateDescriptor.compareVersions(installedVersion, updatableVersionMax) <= 0;
	}

	@Override
	public String toString() {
		return newVersion + " (" + fileName + ")";
	}
}
