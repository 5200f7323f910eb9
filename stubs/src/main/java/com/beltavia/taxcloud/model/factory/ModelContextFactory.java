// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model.factory;

import java.util.UUID;

import com.beltavia.core.consistency.check.service.ConsistencyService;
import com.beltavia.core.datamodel.content.ModelData;
import com.beltavia.core.domain.DomainEntity;
import com.beltavia.core.domain.DomainModel;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.impl.DomainContextImpl;
import com.beltavia.core.domain.model.DataModelInstance;
import com.beltavia.core.domain.model.DomainObject;
import com.beltavia.module.domain.api.DomainReference;
import com.beltavia.taxcloud.model.ModelContext;
import com.beltavia.taxcloud.model.options.ModelOptions;

/** Opens a declaration's data model as the model context that templates are searched in and presented for. */
public class ModelContextFactory {

	/**
	 * @param domainReference the declaration's domain model
	 * @param dataModel       the declaration's data
	 * @param consistency     the consistency checks the context evaluates with
	 * @param options         how the context is opened
	 */
	public ModelContext create(final DomainReference domainReference, final ModelData dataModel, final ConsistencyService consistency,
			final ModelOptions options) {
		String id = UUID.randomUUID().toString();
		DomainModel domainModel = domainReference == null ? null : domainReference.getDomainModel();
		if (dataModel != null && domainModel != null) {
			dataModel.setDomainModel(domainModel);
		}
		return new ModelContext() {
			@Override
			public Models getDataModel() {
				return modelId -> id.equals(modelId) && dataModel != null ? dataModel.findScope(dataModel.parsePath("/")) : null;
			}

			@Override
			public DataModelInstance getDomainModel() {
				DomainContext context = dataModel == null ? null : new DomainContextImpl(dataModel, dataModel.getVersion(), consistency);
				return path -> domainObject(domainModel, context, path);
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

	/** A domain path is valid while its entity (if the path names one) is active; the root is always valid. */
	private static DomainObject domainObject(final DomainModel domainModel, final DomainContext context, final String path) {
		String key = path == null ? "" : path.replaceAll("^/+|/+$", "");
		DomainEntity entity = key.isEmpty() || domainModel == null ? null : domainModel.findEntity(key);
		return new DomainObject() {
			@Override
			public DomainObject getParent() {
				return key.isEmpty() ? this : domainObject(domainModel, context, key.contains("/") ? key.substring(0, key.lastIndexOf('/')) : "");
			}

			@Override
			public boolean isValid() {
				return entity == null || context == null || entity.isActive(context);
			}
		};
	}
}
