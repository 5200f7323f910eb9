package com.beltavia.etax.desktop.api.model.template;

import com.beltavia.etax.desktop.api.view.model.PageType;
import com.beltavia.taxcloud.declaration.PageNode;
import com.beltavia.taxcloud.declaration.PageTemplate;

import java.util.List;
import java.util.Map;

/**
 * The page templates of a domain model with their navigation tree.
 */
public interface TemplateSource {

	PageTemplate getRootTemplate();

	PageTemplate getTemplate(String templateId);

	/** The first page below the given one in the navigation tree, else the next one after it. */
	PageTemplate findChildTemplate(String templateId);

	/** The ids of the pages from the first page below the root to the given page. */
	List<String> getPath(String templateId);

	PageNode getRootNode();

	PageNode findPageNode(String templateId);

	Map<PageType, List<PageNode>> getPagesByType();

	boolean hasContent(PageTemplate template);

}
