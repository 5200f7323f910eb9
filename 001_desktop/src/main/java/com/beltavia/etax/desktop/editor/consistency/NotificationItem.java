package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.consistency.ConsistencyCase;
import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.EditableFieldModel;
import com.beltavia.etax.desktop.components.subview.NotificationEntry;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One consistency problem of the page: its entry in the notification list and the page's items it is about.
 */
public class NotificationItem implements ComponentItem {
	private static final Logger LOG = LoggerFactory.getLogger(NotificationItem.class.getName());

	private DomainContext context;
	private ConsistencyCase checkCase;
	private NotificationEntry view;
	private DataNode dataModel;
	private boolean solved;
	private List<ComponentItem> children = new ArrayList<>();

	public NotificationItem(DomainContext context, ConsistencyCase checkCase, NotificationEntry view) {
		this.context = context;
		this.checkCase = checkCase;
		this.view = view;
		this.dataModel = new DataReference(context.getDataRoot(), checkCase.getCaseId());
	}

	public ConsistencyCase getCase() {
		return checkCase;
	}

	public DataNode getDataModel() {
		return dataModel;
	}

	/**
	 * @return True once the case no longer finds a violation in the item's scope.
	 */
	public boolean isSolved() {
		return solved;
	}

	/**
	 * Marks (or unmarks) the fields the problem is about.
	 */
	public void setMarked(boolean marked) {
		for (ComponentItem child : children) {
			if (child instanceof EditableFieldModel) {
				((EditableFieldModel) child).setMarked(marked);
			}
		}
	}

	@Override
	public List<ComponentItem> getChildren() {
		return children;
	}

	@Override
	public JComponent getComponent() {
		return view;
	}

	@Override
	public void refresh() {
		solved = checkCase.findViolations(context).isEmpty();
		LOG.debug("Consistency case {} solved: {}", checkCase.getCaseId(), solved);
		setMarked(!solved);
		view.setVisible(!solved);
	}

	@Override
	public Object getModelKey() {
		return getDataModel();
	}
}
