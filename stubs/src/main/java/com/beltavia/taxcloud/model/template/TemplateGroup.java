// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model.template;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.beltavia.module.domain.api.IDomainFragmentProvider;
import com.beltavia.taxcloud.declaration.PageNode;
import com.beltavia.taxcloud.declaration.TemplateNode;
import com.beltavia.taxcloud.declaration.support.TemplateNodes;
import com.beltavia.taxcloud.template.PageTemplate;

/** The page templates of the domain modules' data files, with their navigation tree. */
public class TemplateGroup {

	/** The id of the navigation tree's root. */
	public static final String ROOT_ID = "main";

	private final List<Map<String, Object>> pages = new ArrayList<>();
	private final Map<String, PageTemplate> templates = new LinkedHashMap<>();
	private final Map<String, String> types = new LinkedHashMap<>();
	private final PageNode rootNode;

	public TemplateGroup(final List<IDomainFragmentProvider> providers) {
		for (IDomainFragmentProvider provider : providers) {
			List<Map<String, Object>> modulePages = provider.getDefinition().getPages();
			pages.addAll(modulePages);
			for (PageTemplate template : TemplateNodes.buildPages(modulePages, provider.getDefinition().getAnchors(), provider.getDefinition().getEntities())) {
				templates.put(template.getId(), template);
			}
			for (Map<String, Object> page : modulePages) {
				types.put(String.valueOf(page.get("id")), String.valueOf(page.getOrDefault("type", "page")));
			}
		}
		rootNode = TemplateNodes.buildNavigation(ROOT_ID, new ArrayList<>(templates.values()));
	}

	public List<Map<String, Object>> getPages() {
		return pages;
	}

	public Map<String, Object> getPage(final String templateId) {
		return pages.stream().filter(p -> templateId != null && templateId.equals(p.get("id"))).findFirst().orElse(null);
	}

	public List<PageTemplate> getPageTemplates() {
		return new ArrayList<>(templates.values());
	}

	public PageTemplate getPageTemplate(final String templateId) {
		return templates.get(templateId);
	}

	public PageNode getRootNode() {
		return rootNode;
	}

	/** The node of a page in the navigation tree; null if there is none. */
	public PageNode findPageNode(final String templateId) {
		return templateId == null ? null : find(rootNode, templateId);
	}

	/** The pages of the navigation tree (without the root) by their type ({@code page} unless the data file says). */
	public Map<String, List<PageNode>> getPagesByType() {
		Map<String, List<PageNode>> result = new LinkedHashMap<>();
		for (TemplateNode node : rootNode.getChildren()) {
			PageNode page = (PageNode) node;
			result.computeIfAbsent(types.get(page.getTemplateId()), k -> new ArrayList<>()).add(page);
		}
		return result;
	}

	/** The ids of the pages from the root to the given page; empty if it is not in the tree. */
	public List<String> getPath(final String templateId) {
		List<String> path = new ArrayList<>();
		collectPath(rootNode, templateId, path);
		return path;
	}

	private static boolean collectPath(final PageNode node, final String templateId, final List<String> path) {
		path.add(node.getTemplateId());
		if (node.getTemplateId().equals(templateId)) {
			return true;
		}
		for (TemplateNode child : node.getChildren()) {
			if (child instanceof PageNode && collectPath((PageNode) child, templateId, path)) {
				return true;
			}
		}
		path.remove(path.size() - 1);
		return false;
	}

	private static PageNode find(final PageNode node, final String templateId) {
		if (templateId.equals(node.getTemplateId())) {
			return node;
		}
		for (TemplateNode child : node.getChildren()) {
			PageNode found = child instanceof PageNode ? find((PageNode) child, templateId) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
