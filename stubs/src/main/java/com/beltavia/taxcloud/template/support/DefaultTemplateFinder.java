// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.template.support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.beltavia.taxcloud.declaration.CloudItem;
import com.beltavia.taxcloud.declaration.Container;
import com.beltavia.taxcloud.declaration.DeclarationNode;
import com.beltavia.taxcloud.declaration.LabeledField;
import com.beltavia.taxcloud.declaration.TableField;
import com.beltavia.taxcloud.model.search.SearchCriteria;
import com.beltavia.taxcloud.model.search.SearchEntry;
import com.beltavia.taxcloud.model.template.TemplateGroup;
import com.beltavia.taxcloud.template.DomainModelTranslator;
import com.beltavia.taxcloud.template.ModelContext;
import com.beltavia.taxcloud.template.PageTemplate;
import com.beltavia.taxcloud.template.TemplateFinder;
import com.beltavia.taxcloud.template.TemplateNode;

/** Finds the pages of the template group by their translated title and the labels of their fields. */
public class DefaultTemplateFinder implements TemplateFinder, com.beltavia.taxcloud.templating.TemplateFinder {

	private com.beltavia.taxcloud.templating.DomainModelTranslator translator;
	private S3KeyLookupAdapter lookupAdapter;

	public void setTranslator(final DomainModelTranslator translator) {
		this.translator = translator;
	}

	public void setLookupAdapter(final S3KeyLookupAdapter lookupAdapter) {
		this.lookupAdapter = lookupAdapter;
	}

	private TemplateGroup group() {
		return lookupAdapter == null ? null : lookupAdapter.getTemplateGroup();
	}

	private List<PageTemplate> pages() {
		return group() == null ? Collections.emptyList() : group().getPageTemplates();
	}

	private static String translate(final com.beltavia.taxcloud.templating.DomainModelTranslator tr, final String key) {
		String text = tr == null || key == null ? null : tr.translate("text", null, key);
		return text != null ? text : key;
	}

	private static boolean matches(final String text, final String query) {
		return text != null && query != null && text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
	}

	@Override
	public List<TemplateNode> findTemplates(final String title, final ModelContext context, final DomainModelTranslator translator,
			final String language) {
		// a page id (the main template) stands for all pages, else the title is searched for
		boolean all = title == null || group() == null || group().findPageNode(title) != null;
		List<TemplateNode> result = new ArrayList<>();
		for (PageTemplate page : pages()) {
			String text = translate(translator, page.getTitle().getKey());
			if (all || matches(text, title)) {
				result.add(new PageNode(page, text));
			}
		}
		return result;
	}

	@Override
	public boolean hasBinding(final String templateId, final String name, final boolean imported) {
		PageTemplate page = group() == null ? null : group().getPageTemplate(templateId);
		return page != null && name != null && collectPaths(page, new ArrayList<>()).contains(name);
	}

	private static List<String> collectPaths(final Container container, final List<String> paths) {
		for (DeclarationNode node : container.getChildren()) {
			if (node instanceof LabeledField) {
				paths.add(((LabeledField) node).getDomainPath());
			} else if (node instanceof TableField) {
				for (CloudItem item : ((TableField) node).getRowItems()) {
					paths.add(item.getDomainPath());
				}
			}
			if (node instanceof Container) {
				collectPaths((Container) node, paths);
			}
		}
		return paths;
	}

	/** The pages whose title or whose field labels contain the search text, one entry per page and text. */
	@Override
	public List<SearchEntry> findEntries(final String currentEntryId, final SearchCriteria criteria,
			final com.beltavia.taxcloud.templating.ModelContext context) {
		String query = criteria.getQuery() != null ? criteria.getQuery() : criteria.getLocationAlias();
		List<SearchEntry> result = new ArrayList<>();
		for (PageTemplate page : pages()) {
			// the fields of a list's element are found on the list's page
			PageTemplate target = page.getId().contains("/") ? group().getPageTemplate(page.getId().substring(0, page.getId().indexOf('/'))) : page;
			String title = translate(translator, page.getTitle().getKey());
			if (target == page && matches(title, query)) {
				result.add(new PageNode(page, title));
			}
			collectLabels(target == null ? page : target, page, query, result);
		}
		return result;
	}

	private void collectLabels(final PageTemplate page, final Container container, final String query, final List<SearchEntry> result) {
		for (DeclarationNode node : container.getChildren()) {
			if (node instanceof LabeledField) {
				String label = translate(translator, ((LabeledField) node).getLabel().getKey());
				if (matches(label, query)) {
					result.add(new PageNode(page, label));
				}
			}
			if (node instanceof Container) {
				collectLabels(page, (Container) node, query, result);
			}
		}
	}

	@Override
	public List<com.beltavia.taxcloud.templating.TemplateNode> findTemplateNodes(final String currentEntryId,
			final com.beltavia.taxcloud.templating.ModelContext context,
			final com.beltavia.taxcloud.templating.DomainModelTranslator translator, final String language) {
		List<com.beltavia.taxcloud.templating.TemplateNode> result = new ArrayList<>();
		for (PageTemplate page : pages()) {
			result.add(new PageNode(page, translate(translator, page.getTitle().getKey())));
		}
		return result;
	}

	/** The ids of the pages from the root to the target page; null if the target is not in the tree. */
	@Override
	public List<String> findPath(final String fromId, final String toId) {
		List<String> path = group() == null ? Collections.emptyList() : group().getPath(toId);
		return path.isEmpty() ? null : path;
	}

	/** A page of the template group as a search hit. */
	final class PageNode implements TemplateNode, SearchEntry {

		private final PageTemplate page;
		private final String text;

		PageNode(final PageTemplate page, final String text) {
			this.page = page;
			this.text = text;
		}

		@Override
		public String getId() {
			return page.getId();
		}

		@Override
		public String getTemplateId() {
			return page.getId();
		}

		@Override
		public String getText() {
			return text;
		}

		/** The scope the page is shown in: the data root. */
		@Override
		public CharSequence getName() {
			return "/";
		}

		@Override
		public String getLabel() {
			return translate(translator, page.getTitle().getKey());
		}

		@Override
		public String getLabelParameter() {
			return null;
		}

		/** The scope the page opens in: the root, as every page found is a page of the whole declaration. */
		@Override
		public String getDomainKey() {
			return "/";
		}

		@Override
		public String getValuePath() {
			return page.getDomainPath();
		}

		@Override
		public String getScopeIndex() {
			return page.getScopeId();
		}

		/** The page's title, as a list of found pages shows it. */
		@Override
		public String getType() {
			return text;
		}

		@Override
		public Object getValue() {
			return null;
		}

		@Override
		public List<PageNode> getAncestors() {
			List<PageNode> ancestors = new ArrayList<>();
			List<String> path = group() == null ? Collections.emptyList() : group().getPath(page.getId());
			for (int i = 0; i < path.size() - 1; i++) {
				PageTemplate ancestor = group().getPageTemplate(path.get(i));
				if (ancestor != null || i == 0) {
					ancestors.add(ancestor == null ? null : new PageNode(ancestor, translate(translator, ancestor.getTitle().getKey())));
				}
			}
			return ancestors;
		}

		/** The pages above this one, from the root (null) down. */
		@Override
		public List<PageNode> getPath() {
			return getAncestors();
		}
	}
}
