/*
 * Supplies the page templates of each domain model and caches one GroupTemplates per model id. The
 * group for an id is built from the fragment providers that list that id, or from all providers
 * when none does. GroupTemplates wraps a TemplateGroup and adds a RootTemplate under
 * TemplateGroup.ROOT_ID. It also picks the welcome page, finds the page after a given one, groups
 * pages by PageType and reads the named fields of a page. getTemplate(String) searches the models
 * of every provider and fills the cache as it goes.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.etax.desktop.api.model.template.CommonPageEntry;
import com.beltavia.etax.desktop.api.model.template.DomainTemplates;
import com.beltavia.etax.desktop.api.model.template.TemplatesProvider;
import com.beltavia.etax.desktop.api.view.model.PageType;
import com.beltavia.module.domain.api.IDomainFragmentProvider;
import com.beltavia.taxcloud.model.CloudItem;
import com.beltavia.taxcloud.declaration.DeclarationNode;
import com.beltavia.taxcloud.declaration.PageNode;
import com.beltavia.taxcloud.declaration.PageTemplate;
import com.beltavia.taxcloud.declaration.TemplateInfo;
import com.beltavia.taxcloud.declaration.TemplateNode;
import com.beltavia.taxcloud.model.template.TemplateGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The page templates of the domain modules, per domain model, from the modules' data files.
 */
@Component
public class DomainTemplatesProvider implements TemplatesProvider {

	private static final Logger log = LoggerFactory.getLogger(DomainTemplatesProvider.class.getName());

	/**
	 * Injected by Spring; a provider's getDomainModelIds() may return null, and every loop here
	 * skips such a provider when matching ids.
	 */
	@Autowired
	private List<IDomainFragmentProvider> domainFragmentProviders;

	/**
	 * A ConcurrentHashMap with computeIfAbsent builds the group for an id once, even when several
	 * threads ask for it at the same time.
	 */
	private final Map<String, GroupTemplates> templates = new ConcurrentHashMap<>();

	@Override
	public DomainTemplates getTemplates(final String domainModelId) {
		// String.valueOf turns a null id into the key "null"; ConcurrentHashMap would throw on a
		// null key.
		return templates.computeIfAbsent(String.valueOf(domainModelId), id -> {
			List<IDomainFragmentProvider> providers = domainFragmentProviders.stream()
					.filter(p -> p.getDomainModelIds() != null && p.getDomainModelIds().contains(id)).collect(Collectors.toList());
			log.debug("Templates of domain model {} from {} module(s)", id, providers.size());
			// If no provider lists the id, the group falls back to all providers, so an unknown id
			// still gets every module's templates instead of an empty group.
			return new GroupTemplates(new TemplateGroup(providers.isEmpty() ? domainFragmentProviders : providers));
		});
	}

	@Override
	public com.beltavia.taxcloud.model.PageTemplate getTemplate(final String templateId) {
		// Goes through the providers in injection order and each provider's model ids in turn, so
		// the first model that knows the template wins; each getTemplates call along the way stays
		// in the cache.
		for (IDomainFragmentProvider provider : domainFragmentProviders) {
			if (provider.getDomainModelIds() == null) {
				continue;
			}
			for (String modelId : provider.getDomainModelIds()) {
				PageTemplate template = getTemplates(modelId).getTemplate(templateId);
				if (template != null) {
					// The returned lambda gives the template's title text, or the template id
					// itself when the template has no title.
					return () -> template.getTitle() == null ? templateId : template.getTitle().toString();
				}
			}
		}
		// Reached only when no model of any provider knows the id.
		return null;
	}

	/** The templates of one template group. */
	static final class GroupTemplates implements DomainTemplates {

		private final TemplateGroup group;
		private final PageTemplate root;

		GroupTemplates(final TemplateGroup group) {
			this.group = group;
			// Built once per group; getTemplate(ROOT_ID) always returns this same instance.
			this.root = new RootTemplate();
		}

		@Override
		public PageTemplate getRootTemplate() {
			// The root template is the welcome page, which is the first onboarding page when there
			// is one.
			return getWelcomeTemplate();
		}

		@Override
		public PageTemplate getTemplate(final String templateId) {
			return TemplateGroup.ROOT_ID.equals(templateId) ? root : group.getPageTemplate(templateId);
		}

		@Override
		public PageTemplate getPageTemplate(final String templateId) {
			return getTemplate(templateId);
		}

		@Override
		public TemplateInfo getTemplateInfo(final String templateId) {
			PageTemplate template = getTemplate(templateId);
			// Null both for an unknown id and for a template that is not a TemplateInfo.
			return template instanceof TemplateInfo ? (TemplateInfo) template : null;
		}

		@Override
		public PageTemplate findChildTemplate(final String templateId) {
			// First choice is the node's first visible child page. When there is none, the result
			// is the page after it in a depth-first list of all visible pages.
			PageNode node = findPageNode(templateId);
			if (node != null) {
				for (TemplateNode child : node.getChildren()) {
					if (child instanceof PageNode && !((PageNode) child).isHidden()) {
						return getTemplate(((PageNode) child).getTemplateId());
					}
				}
			}
			// Example: the root has visible children A (with child A1) and B, so pages = [A, A1,
			// B]. The page after A1 is B, and B, the last page, gets null because the loop stops
			// before the last index.
			List<PageNode> pages = new ArrayList<>();
			collectPages(group.getRootNode(), pages);
			for (int i = 0; i < pages.size() - 1; i++) {
				if (pages.get(i).getTemplateId().equals(templateId)) {
					return getTemplate(pages.get(i + 1).getTemplateId());
				}
			}
			return null;
		}

		private static void collectPages(final PageNode node, final List<PageNode> pages) {
			for (TemplateNode child : node.getChildren()) {
				// A hidden page is left out together with its whole subtree, because the recursion
				// never enters it.
				if (child instanceof PageNode && !((PageNode) child).isHidden()) {
					pages.add((PageNode) child);
					collectPages((PageNode) child, pages);
				}
			}
		}

		@Override
		public List<String> getPath(final String templateId) {
			// The synthetic root is removed, so the path holds only real page ids.
			return group.getPath(templateId).stream().filter(id -> !TemplateGroup.ROOT_ID.equals(id)).collect(Collectors.toList());
		}

		@Override
		public PageNode getRootNode() {
			return group.getRootNode();
		}

		@Override
		public PageNode findPageNode(final String templateId) {
			return group.findPageNode(templateId);
		}

		@Override
		public Map<PageType, List<PageNode>> getPagesByType() {
			Map<PageType, List<PageNode>> result = new LinkedHashMap<>();
			// Group types that PageType.fromId does not know are dropped. Raw types that map to
			// the same PageType are merged into one list. The LinkedHashMap keeps the group's
			// order.
			group.getPagesByType().forEach((type, pages) -> {
				PageType pageType = PageType.fromId(type);
				if (pageType != null) {
					result.computeIfAbsent(pageType, t -> new ArrayList<>()).addAll(pages);
				}
			});
			return result;
		}

		@Override
		public Map<PageType, List<TemplateInfo>> getTemplatesByType() {
			Map<PageType, List<TemplateInfo>> result = new LinkedHashMap<>();
			// An entry in a list is null when that page's template is not a TemplateInfo.
			getPagesByType().forEach((type, pages) -> result.put(type,
					pages.stream().map(p -> getTemplateInfo(p.getTemplateId())).collect(Collectors.toList())));
			return result;
		}

		@Override
		public boolean hasContent(final PageTemplate template) {
			// the pages of a kind (summary, completeness check, submission state, ...) have their own actions
			return template != null && template.getChildren() != null && !template.getChildren().isEmpty()
					&& getPagesByType().values().stream().flatMap(List::stream).noneMatch(p -> p.getTemplateId().equals(template.getId()));
		}

		@Override
		public PageTemplate getWelcomeTemplate() {
			List<PageNode> onboarding = getPagesByType().get(PageType.ONBOARDING);
			// Falls back to the synthetic root when there is no onboarding page.
			return onboarding == null || onboarding.isEmpty() ? root : getTemplate(onboarding.get(0).getTemplateId());
		}

		@Override
		public PageTemplate getMainTemplate() {
			return root;
		}

		/** The named fields of the page (its sections' fields), e.g. the tax total shown in the header. */
		@Override
		@SuppressWarnings("unchecked")
		public Map<String, CommonPageEntry> getCommonPageInfo(final String templateId) {
			// The page is read as raw nested maps; an unknown page gives an empty map.
			Map<String, Object> page = group.getPage(templateId);
			if (page == null) {
				return Collections.emptyMap();
			}
			Map<String, CommonPageEntry> result = new LinkedHashMap<>();
			// Missing "sections" or "fields" count as empty. Data of any other shape fails the
			// unchecked casts with a ClassCastException.
			for (Map<String, Object> section : (List<Map<String, Object>>) page.getOrDefault("sections", List.of())) {
				for (Map<String, Object> field : (List<Map<String, Object>>) section.getOrDefault("fields", List.of())) {
					String path = (String) field.get("path");
					// The name falls back to the path, and a field with neither becomes "null".
					// When two fields share a name, the later one replaces the earlier one, which
					// keeps its first position.
					CommonPageEntry entry = new CommonPageEntry(String.valueOf(field.getOrDefault("name", path)));
					entry.setLabel((String) field.get("label"));
					entry.setPath(path);
					result.put(entry.getName(), entry);
				}
			}
			return result;
		}

		/** The root of the navigation tree: the overview, a card for each page. */
		private final class RootTemplate implements com.beltavia.taxcloud.template.PageTemplate, TemplateInfo {

			@Override
			public String getId() {
				// Returning ROOT_ID is what makes getTemplate route this id back to the root
				// instance.
				return TemplateGroup.ROOT_ID;
			}

			/** The overview of the declaration's pages. */
			@Override
			public CloudItem getTitle() {
				return new com.beltavia.taxcloud.declaration.support.TemplateNodes.Item("page.overview", null, null);
			}

			@Override
			public String getScopeRewriteRules() {
				return null;
			}

			@Override
			public List<DeclarationNode> getChildren() {
				// Rebuilt from the group's page templates on every call; nothing is cached.
				return com.beltavia.taxcloud.declaration.support.TemplateNodes.buildOverview(group.getPageTemplates());
			}

			@Override
			public String getDomainPath() {
				return "";
			}

			@Override
			public String getContextPath() {
				return "";
			}

			@Override
			public String getScopeId() {
				return null;
			}

			@Override
			public String getRowScopeId() {
				return null;
			}

			@Override
			public String getExpression() {
				return "";
			}

			@Override
			public String getQualifier() {
				return null;
			}

			@Override
			public String getRootElement() {
				return "";
			}

			/** The heading of the overview: its title. */
			@Override
			public CloudItem getDeclaration() {
				return getTitle();
			}

			@Override
			public CloudItem getTranslation() {
				// The translation, the declaration and the title are all the same "page.overview"
				// item.
				return getDeclaration();
			}
		}
	}
}
