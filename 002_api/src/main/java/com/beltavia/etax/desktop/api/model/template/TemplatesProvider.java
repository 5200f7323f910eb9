/*
 * Gives a domain model's templates, or one PageTemplate of the model package by id.
 */
package com.beltavia.etax.desktop.api.model.template;

import com.beltavia.taxcloud.model.PageTemplate;

public interface TemplatesProvider {

	DomainTemplates getTemplates(String domainModelId);

	PageTemplate getTemplate(String templateId);
}
