// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.presentation;

import java.util.ArrayList;
import java.util.List;

/** A presented page: title, elements, notes, annotations and attachments. */
public class TemplateResult {

	private String title;
	private final List<TemplateElement> elements = new ArrayList<>();
	private final List<TemplateNote> notes = new ArrayList<>();
	private final List<TemplateNote> annotations = new ArrayList<>();
	private final List<TemplateAttachment> attachments = new ArrayList<>();

	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public List<TemplateElement> getElements() {
		return elements;
	}

	public List<TemplateNote> getNotes() {
		return notes;
	}

	public List<TemplateNote> getAnnotations() {
		return annotations;
	}

	public List<TemplateAttachment> getAttachments() {
		return attachments;
	}
}
