/*
 * Adds lookups by template id to TemplateSource: page templates, template info and common page
 * entries keyed by string. It also groups templates by page type and provides the welcome and main
 * templates.
 */
package com.beltavia.etax.desktop.api.model.template;

import com.beltavia.etax.desktop.api.view.model.PageType;
import com.beltavia.taxcloud.declaration.PageTemplate;
import com.beltavia.taxcloud.declaration.TemplateInfo;

import java.util.List;
import java.util.Map;

public interface DomainTemplates extends TemplateSource {

	PageTemplate getPageTemplate(String templateId);

	TemplateInfo getTemplateInfo(String templateId);

	Map<PageType, List<TemplateInfo>> getTemplatesByType();

	PageTemplate getWelcomeTemplate();

	PageTemplate getMainTemplate();

	Map<String, CommonPageEntry> getCommonPageInfo(String templateId);

}
