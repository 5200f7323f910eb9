// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.template.support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.beltavia.taxcloud.model.search.SearchCriteria;
import com.beltavia.taxcloud.model.search.SearchEntry;
import com.beltavia.taxcloud.template.DomainModelTranslator;
import com.beltavia.taxcloud.template.ModelContext;
import com.beltavia.taxcloud.template.TemplateFinder;
import com.beltavia.taxcloud.template.TemplateNode;

/** Finds the pages of the template group by their translated title. */
public class DefaultTemplateFinder implements TemplateFinder, com.beltavia.taxcloud.templating.TemplateFinder {

	private com.beltavia.taxcloud.templating.DomainModelTranslator translator;
	private S3KeyLookupAdapter lookupAdapter;

	public void setTranslator(final DomainModelTranslator translator) {
		this.translator = translator;
	}

	public void setLookupAdapter(final S3KeyLookupAdapter lookupAdapter) {
		this.lookupAdapter = lookupAdapter;
	}

	private List<Map<String, Object>> pages() {
		return lookupAdapter == null || lookupAdapter.getTemplateGroup() == null ? Collections.emptyList()
				: lookupAdapter.getTemplateGroup().getPages();
	}

	private String title(final Map<String, Object> page, final com.beltavia.taxcloud.templating.DomainModelTranslator tr) {
		String key = (String) page.get("title");
		String text = tr == null ? null : tr.translate("page", null, key);
		return text != null ? text : key;
	}

	@Override
	public List<TemplateNode> findTemplates(final String title, final ModelContext context, final DomainModelTranslator translator,
			final String language) {
		List<TemplateNode> result = new ArrayList<>();
		for (Map<String, Object> page : pages()) {
			String text = title(page, translator);
			if (title == null || text.toLowerCase().contains(title.toLowerCase())) {
				result.add(new PageNode(page, text));
			}
		}
		return result;
	}

	@Override
	public boolean hasBinding(final String templateId, final String name, final boolean imported) {
		Map<String, Object> page = lookupAdapter == null ? null : lookupAdapter.lookup(templateId);
		return page != null && String.valueOf(page.get("sections")).contains(name);
	}

	@Override
	public List<SearchEntry> findEntries(final String currentEntryId, final SearchCriteria criteria,
			final com.beltavia.taxcloud.templating.ModelContext context) {
		List<SearchEntry> result = new ArrayList<>();
		for (Map<String, Object> page : pages()) {
			String text = title(page, translator);
			if (criteria.getQuery() == null || text.toLowerCase().contains(criteria.getQuery().toLowerCase())) {
				result.add(new PageNode(page, text));
			}
		}
		return result;
	}

	@Override
	public List<com.beltavia.taxcloud.templating.TemplateNode> findTemplateNodes(final String currentEntryId,
			final com.beltavia.taxcloud.templating.ModelContext context,
			final com.beltavia.taxcloud.templating.DomainModelTranslator translator, final String language) {
		List<com.beltavia.taxcloud.templating.TemplateNode> result = new ArrayList<>();
		for (Map<String, Object> page : pages()) {
			result.add(new PageNode(page, title(page, translator)));
		}
		return result;
	}

	@Override
	public List<String> findPath(final String fromId, final String toId) {
		return lookupAdapter == null || lookupAdapter.lookup(toId) == null ? null : Collections.singletonList(toId);
	}

	/** A page of the template group as a search hit. */
	static final class PageNode implements TemplateNode, SearchEntry {

		private final Map<String, Object> page;
		private final String text;

		PageNode(final Map<String, Object> page, final String text) {
			this.page = page;
			this.text = text;
		}

		@Override
		public String getId() {
			return (String) page.get("id");
		}

		@Override
		public String getTemplateId() {
			return getId();
		}

		@Override
		public String getText() {
			return text;
		}

		@Override
		public CharSequence getName() {
			return text;
		}

		@Override
		public String getDomainKey() {
			return (String) page.get("domainPath");
		}

		@Override
		public String getType() {
			return (String) page.getOrDefault("type", "page");
		}

		@Override
		public Object getValue() {
			return null;
		}

		@Override
		public List<?> getAncestors() {
			return Collections.emptyList();
		}
	}
}
