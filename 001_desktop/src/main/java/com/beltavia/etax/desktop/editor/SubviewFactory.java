package com.beltavia.etax.desktop.editor;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.etax.desktop.components.subview.ColumnDefinition;
import com.beltavia.taxcloud.declaration.CloudItem;

import java.util.List;

/**
 * Creates subviews.
 */
public interface SubviewFactory {

	/**
	 * Creates all subviews for the given view.
	 * 
	 * @param viewId The view id.
	 * @param name The name.
	 * @param dataModel The parent data object.
	 * @param headline The headline item.
	 * @param detail The child items.
	 * @param documentDataModels All data objects associated with the items.
	 * @param fateInterface Whether the interface is a fate interface.
	 */
	List<ComponentItems> buildItems(String viewId, String name, DataModel dataModel, CloudItem headline,
			List<CloudItem> detail, List<DataModel> documentDataModels, boolean fateInterface);

	/**
	 * Creates a list of view components for repeating elements given by a {@code columns}.
	 * 
	 * @param viewId The view id.
	 * @param idModel The id of the data object.
	 * @param columns The columns used as repeating elements.
	 * @return All view components.
	 */
	List<ComponentItems> createItems(String viewId, DataModel idModel, ColumnDefinition[] columns);
}
