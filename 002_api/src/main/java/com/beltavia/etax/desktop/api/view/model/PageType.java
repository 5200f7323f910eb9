/*
 * Page kinds, with a lookup by name.
 */
package com.beltavia.etax.desktop.api.view.model;

public enum PageType {

	SUMMARY, COMMON, HELP, HELPSUMMARY, ATTACHMENTS, SNAPQR, COMPLETENESSCHECK, SUBMISSIONSTATE, NOTIFICATIONS, ONBOARDING;

	/**
	 * Compares names ignoring case, so fromId("snapqr") gives SNAPQR; an unknown name or null
	 * gives null.
	 */
	public static final PageType fromId(String name) {
		for (PageType section : PageType.values()) {
			if (section.name().equalsIgnoreCase(name)) {
				return section;
			}
		}
		return null;
	}

}
