package com.beltavia.etax.desktop.api.request;

import org.springframework.core.io.Resource;

/**
 * A static HTML page shown in a subview: its content, title, link and the link's action.
 */
public class StaticResource {

	private final Resource resource;

	private final String title;

	private final String link;

	private final Object action;

	public StaticResource(final Resource resource, final String title, final String link, final Object action) {
		this.resource = resource;
		this.title = title;
		this.link = link;
		this.action = action;
	}

	public Resource getResource() {
		return resource;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	/** The action of the link, in the type of the panel that shows it. */
	@SuppressWarnings("unchecked")
	public <T> T getAction() {
		return (T) action;
	}
}
