// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.presentation;

import java.util.ArrayList;
import java.util.List;

/** A presented page: title, elements, notes, annotations and attachments. */
public class TemplateResult {

	private String title;
	private final List<TemplateElement> elements = new ArrayList<>();
	private final List<Object> notes = new ArrayList<>();
	private final List<Object> annotations = new ArrayList<>();
	private final List<Object> attachments = new ArrayList<>();

	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public List<TemplateElement> getElements() {
		return elements;
	}

	public List<Object> getNotes() {
		return notes;
	}

	public List<Object> getAnnotations() {
		return annotations;
	}

	public List<Object> getAttachments() {
		return attachments;
	}
}
