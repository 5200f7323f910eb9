// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.template;

import java.util.List;

/** Finds pages by title and the bindings of their fields. */
public interface TemplateFinder {

	List<TemplateNode> findTemplates(String title, ModelContext context, DomainModelTranslator translator, String language);

	boolean hasBinding(String templateId, String name, boolean imported);
}
