/*
 * Runs a quick search from the current entry and turns the hits into breadcrumb-style
 * SearchResults. The TemplateFinder supplies entries matching the locale's language and the
 * location alias. Only template nodes whose domain object and that object's parent are both valid
 * are kept. Each entry's template path is walked back to the nearest id with such nodes. Each
 * matching node becomes one result listing SearchHits for the node's ancestors and the node
 * itself; a result with an already-seen path is dropped.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.core.domain.model.DomainObject;
import com.beltavia.etax.desktop.api.view.model.SearchResult;
import com.beltavia.etax.desktop.api.model.template.TemplatesProvider;
import com.beltavia.etax.desktop.api.view.model.SearchHit;
import com.beltavia.taxcloud.templating.DomainModelTranslator;
import com.beltavia.taxcloud.templating.ModelContext;
import com.beltavia.taxcloud.templating.TemplateFinder;
import com.beltavia.taxcloud.templating.TemplateNode;
import com.beltavia.taxcloud.model.PageTemplate;
import com.beltavia.taxcloud.model.search.SearchCriteria;
import com.beltavia.taxcloud.model.search.SearchEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class QuickSearchProcessor {

	private static final Logger logger = LoggerFactory.getLogger(QuickSearchProcessor.class.getName());

	@Autowired
	private TemplatesProvider globalTemplatesProvider;

	@Autowired
	private TemplateFinder templateFinder;

	@Autowired
	private DomainModelTranslator domainModelTranslator;

	public SearchResult[] search(ModelContext modelContext, Locale locale, String locationAlias, String currentEntryId) {
		SearchCriteria criteria = new SearchCriteria();
		criteria.setLanguage(locale.getLanguage());
		criteria.setLocationAlias(locationAlias);

		List<SearchEntry> entries = templateFinder.findEntries(currentEntryId, criteria, modelContext);

		List<TemplateNode> validTemplates = templateFinder.findTemplateNodes(currentEntryId, modelContext, domainModelTranslator,
				criteria.getLanguage());
		List<TemplateNode> validEntries = new ArrayList<TemplateNode>();
		for (TemplateNode node : validTemplates) {
			DomainObject domainObject = modelContext.getDomainModel().find(node.getDomainKey());
			if (domainObject.isValid() && domainObject.getParent().isValid()) {
				validEntries.add(node);
			}
		}

		List<List<SearchHit>> paths = new ArrayList<List<SearchHit>>();
		List<SearchResult> result = new ArrayList<SearchResult>();
		for (SearchEntry entry : entries) {
			List<String> path = templateFinder.findPath(currentEntryId, entry.getId());
			if (path == null) {
				logger.info("No path found for {}", entry.getId());
				continue;
			}
			String displayName = null;
			List<TemplateNode> templateNodes = new ArrayList<TemplateNode>();
			// Walks the path from its last id backwards and stops at the first id that has valid
			// nodes, collecting every node for that id. Page templates passed on the way set
			// displayName, each overwriting the last. Example: for [A, B, C, D] with nodes only at
			// B and page templates C and D, displayName ends as C's title. If no id matches, the
			// entry yields no result.
			for (int i = path.size(); i > 0; i--) {
				String id = path.get(i - 1);

				// resolving templateNodes
				for (TemplateNode node : validEntries) {
					if (StringUtils.equals(id, node.getTemplateId())) {
						templateNodes.add(node);
					}
				}
				if (!templateNodes.isEmpty()) {
					break;
				}

				// not a templateNode -> we assume page template, extract the title
				PageTemplate pageTemplate = globalTemplatesProvider.getTemplate(id);
				if (pageTemplate instanceof PageTemplate) {
					displayName = ((PageTemplate) pageTemplate).getTitle();
				}
			}

			// now add paths for each templateNode
			for (TemplateNode node : templateNodes) {
				SearchResult searchResultEntry = new SearchResult();
				searchResultEntry.setControlId(entry.getText());
				searchResultEntry.setDomainPathToFocus(displayName);

				List<SearchHit> pathEntries = new ArrayList<SearchHit>();
				if (node.getPath() != null) {
					// Index 0 of the node's own path is skipped and the node itself is appended
					// last, so the hit list is never empty.
					for (int i = 1; i < node.getPath().size(); i++) {
						pathEntries.add(toSearchHit(node.getPath().get(i)));
					}
				}
				pathEntries.add(toSearchHit(node));

				// paths.contains uses List.equals, so a result is dropped when an earlier one has
				// element-wise equal hits, as judged by SearchHit equality.
				if (!pathEntries.isEmpty() && !paths.contains(pathEntries)) {
					searchResultEntry.setPath(pathEntries);
					result.add(searchResultEntry);
					paths.add(pathEntries);
				}
			}
		}

		return result.toArray(new SearchResult[0]);
	}

	private SearchHit toSearchHit(TemplateNode n) {
		SearchHit hit = new SearchHit();
		hit.setTemplateId(n.getTemplateId());
		// The domain key's string form becomes the root scope id, which QuickSearchSubviewRenderer
		// turns into a PathContext.
		hit.setRootScopeId(n.getDomainKey().toString());
		hit.setLabel(n.getLabel());
		hit.setDomainModelValue(n.getLabelParameter());
		return hit;
	}
}
