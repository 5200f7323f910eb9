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
		Map<String, Object> page = lookupAdapter == null ? null : lookupAdapter.lookup(templateId);
		if (page == null) {
			return null;
		}
		TemplateResult result = new TemplateResult();
		result.setTitle((String) page.get("title"));
		for (Map<String, Object> section : (List<Map<String, Object>>) page.getOrDefault("sections", List.of())) {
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
