// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.templating;

import java.util.List;

import com.beltavia.taxcloud.model.search.SearchCriteria;
import com.beltavia.taxcloud.model.search.SearchEntry;

/** Finds pages by a search text. */
public interface TemplateFinder {

	List<SearchEntry> findEntries(String currentEntryId, SearchCriteria criteria, ModelContext context);

	List<TemplateNode> findTemplateNodes(String currentEntryId, ModelContext context, DomainModelTranslator translator, String language);

	List<String> findPath(String fromId, String toId);
}
