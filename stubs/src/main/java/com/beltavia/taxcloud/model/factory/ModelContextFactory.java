// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model.factory;

import java.util.UUID;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.module.domain.api.DomainReference;
import com.beltavia.taxcloud.model.ModelContext;
import com.beltavia.taxcloud.model.options.ModelOptions;

/** Opens a declaration's data model as the model context that templates are searched in and presented for. */
public class ModelContextFactory {

	/**
	 * @param domainReference the declaration's domain model
	 * @param dataModel       the declaration's data model
	 * @param consistency     the consistency service the context checks with
	 * @param options         how the context is opened
	 */
	public ModelContext create(final DomainReference domainReference, final Object dataModel, final Object consistency,
			final ModelOptions options) {
		if (dataModel != null && !(dataModel instanceof DataModel)) {
			throw new IllegalArgumentException("Not a data model: " + dataModel);
		}
		String id = UUID.randomUUID().toString();
		DataModel model = (DataModel) dataModel;
		return new ModelContext() {
			@Override
			public Models getDataModel() {
				return modelId -> id.equals(modelId) ? model : null;
			}

			@Override
			public Source getSource() {
				return () -> id;
			}

			@Override
			public DomainReference getDomainReference() {
				return domainReference;
			}

			@Override
			public boolean isReadOnly() {
				return options != null && options.isReadOnly();
			}
		};
	}
}
