// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.template.support;

import java.util.Map;

import com.beltavia.taxcloud.model.template.TemplateGroup;

/** Looks up page templates by their key in the template group. */
public class S3KeyLookupAdapter {

	private TemplateGroup templateGroup;

	public void setTemplateGroup(final TemplateGroup templateGroup) {
		this.templateGroup = templateGroup;
	}

	public TemplateGroup getTemplateGroup() {
		return templateGroup;
	}

	public Map<String, Object> lookup(final String templateId) {
		return templateGroup == null ? null : templateGroup.getPage(templateId);
	}
}
