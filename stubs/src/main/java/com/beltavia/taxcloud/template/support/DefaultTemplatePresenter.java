// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.template.support;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.DataNode;
import com.beltavia.taxcloud.presentation.FieldElement;
import com.beltavia.taxcloud.presentation.TemplateResult;
import com.beltavia.taxcloud.storage.TaxCloudStorage;
import com.beltavia.taxcloud.template.ModelContext;
import com.beltavia.taxcloud.template.TemplatePresenter;

/** Presents a page of the template group: its fields with their values from the data model, and its attachment anchors. */
public class DefaultTemplatePresenter implements TemplatePresenter {

	private S3KeyLookupAdapter lookupAdapter;
	private TaxCloudStorage storage;
	private Object domainModelResolver;

	public void setLookupAdapter(final S3KeyLookupAdapter lookupAdapter) {
		this.lookupAdapter = lookupAdapter;
	}

	public void setStorage(final TaxCloudStorage storage) {
		this.storage = storage;
	}

	public void setDomainModelResolver(final Object domainModelResolver) {
		this.domainModelResolver = domainModelResolver;
	}

	@Override
	@SuppressWarnings("unchecked")
	public TemplateResult present(final String templateId, final UUID requestId, final ModelContext context, final DataModel dataModel,
			final Locale locale, final Set<DataNode> nodesToKeep) {
		// the page of a list's element ("page/list") shows the fields of that list's section
		int slash = templateId.indexOf('/');
		String list = slash < 0 ? null : templateId.substring(slash + 1);
		Map<String, Object> page = lookupAdapter == null ? null : lookupAdapter.lookup(slash < 0 ? templateId : templateId.substring(0, slash));
		if (page == null) {
			return null;
		}
		TemplateResult result = new TemplateResult();
		result.setTitle((String) page.get("title"));
		for (Map<String, Object> section : (List<Map<String, Object>>) page.getOrDefault("sections", List.of())) {
			if (list != null && !list.equals(section.get("list"))) {
				continue;
			}
			for (Map<String, Object> field : (List<Map<String, Object>>) section.getOrDefault("fields", List.of())) {
				String path = (String) field.get("path");
				if ("attachment".equals(field.get("kind"))) {
					result.getAttachments().add(() -> path);
					continue;
				}
				Object value = dataModel == null || path == null ? null : dataModel.getRootScope().getValue(path);
				result.getElements().add(new FieldElement() {
					@Override
					public String getKind() {
						return "field";
					}

					@Override
					public String getName() {
						return path;
					}

					@Override
					public Object getValue() {
						return value;
					}

					@Override
					public Object getDefaultValue() {
						return field.get("default");
					}
				});
			}
		}
		return result;
	}
}
