// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.template;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.DataNode;
import com.beltavia.taxcloud.presentation.TemplateResult;

/** Presents a page template with the values of a data model. */
public interface TemplatePresenter {

	TemplateResult present(String templateId, UUID requestId, ModelContext context, DataModel dataModel, Locale locale,
			Set<DataNode> nodesToKeep);
}
