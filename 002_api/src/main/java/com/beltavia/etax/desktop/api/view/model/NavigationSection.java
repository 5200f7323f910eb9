package com.beltavia.etax.desktop.api.view.model;

public enum NavigationSection {

	SUMMARY, COMMON, HELP, HELPSUMMARY, ATTACHMENTS, SNAPQR, COMPLETENESSCHECK, SUBMISSIONSTATE, NOTIFICATIONS, ONBOARDING;

	public static final NavigationSection fromName(String name) {
		for (NavigationSection section : NavigationSection.values()) {
			if (section.name().equalsIgnoreCase(name)) {
				return section;
			}
		}
		return null;
	}

}
