// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model.template;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.beltavia.module.domain.api.IDomainFragmentProvider;

/** The page templates of the domain modules' data files. */
public class TemplateGroup {

	private final List<Map<String, Object>> pages = new ArrayList<>();

	public TemplateGroup(final List<IDomainFragmentProvider> providers) {
		for (IDomainFragmentProvider provider : providers) {
			pages.addAll(provider.getDefinition().getPages());
		}
	}

	public List<Map<String, Object>> getPages() {
		return pages;
	}

	public Map<String, Object> getPage(final String templateId) {
		return pages.stream().filter(p -> templateId != null && templateId.equals(p.get("id"))).findFirst().orElse(null);
	}
}
