package com.beltavia.etax.desktop.editor;

import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.components.subview.TableComponent;
import com.beltavia.etax.desktop.components.subview.SubviewPanel;
import com.beltavia.etax.desktop.components.subview.ListPanel;
import com.beltavia.etax.desktop.components.subview.PlainComponent;
import com.beltavia.etax.desktop.components.subview.VisibilityContainer;
import com.beltavia.etax.desktop.components.subview.SubviewSection;
import com.beltavia.etax.desktop.components.statement.HeadlineLabel;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class VisibilityHelper {
	
	private static final Logger LOG = LoggerFactory.getLogger(VisibilityHelper.class.getName());
	
	/**
	 * Refresh the group.
	 * @param group The group to refresh.
	 */
	public static void refreshGroup(ListPanel group) {
		List<Component> elements = group.getElements();
		
		if (elements.size() > 0) {
			Component first = elements.get(0);
			if (first instanceof HeadlineLabel) {
				HeadlineLabel headline = (HeadlineLabel) first;
				headline.refresh();
			}
			
			// Propagate.
			for (int i = 1; i < elements.size(); i++) {
				if (elements.get(i) instanceof ListPanel) {
					refreshGroup((ListPanel) elements.get(i));
				}
			}
			
			// Process sub group.
			if (first instanceof ListPanel) {
				ListPanel subGroup = (ListPanel) first;
				List<Component> subGroupElements = subGroup.getElements();
				if (subGroupElements.size() > 0) {
					Component subFirst = subGroupElements.get(0);
					if (subFirst instanceof HeadlineLabel) {
						HeadlineLabel headline = (HeadlineLabel) subFirst;
						headline.refresh();
					}
				}
			}
		}
	}
	
	/**
	 * Clear the sub views which share a table id with an earlier sub view of the group.
	 */
	public static void resetDuplicates(List<ComponentItem> groupNodes) {
		
		// Get the group container.
		ListPanel group = null;
		for (ComponentItem item : groupNodes) {
			if (item.getComponent() instanceof PlainComponent) {
				group = (PlainComponent) item.getComponent();
				break;
			}
		}
		
		// iterate over all sub
		if (group != null) {
			
			Map<String, List<SubviewPanel>> tcids = new HashMap<>();
			
			// map all table ids of all sub views.
			for (Component test : group.getElements()) {
				if (test instanceof SubviewPanel) {
					// get the sub views.
					SubviewPanel subView = (SubviewPanel) test;
					for (Component comp : subView.getElements()) {
						if (comp instanceof TableComponent) {
							
							// get the table id
							TableComponent tc = (TableComponent) comp;
							if (StringUtils.isNotBlank((tc.getTableId()))) {
								String key = tc.getTableId();
								List<SubviewPanel> ids = tcids.get(key);
								if (ids == null) {
									ids = new ArrayList<>();
									tcids.put(key, ids);
								}
								
								// Add each sub view only once.
								if (!ids.contains(subView)) {
									ids.add(subView);
								}
							}
						}
					}
				}
			}
			
			// Clear the duplicates.
			for (Map.Entry<String, List<SubviewPanel>> ids : tcids.entrySet()) {
				for (int i = 0; i < ids.getValue().size(); i++) {
					SubviewPanel subView = ids.getValue().get(i);
					// Clear all sub views but the first one.
					if (i > 0) {
						subView.clearRows();
					}
				}
			}
		}
	}
	
	/*
	 * Update the visibility of the containers of the group. A container is hidden if
	 * none of its elements is visible.
	 */
	public static void updateVisibility(JComponent visual) {
		ListPanel group = (ListPanel) visual;
		
		// Update the visibility of each container.
		List<Component> panels = group.getElements();
		for (Component panel : panels) {
			if (panel instanceof VisibilityContainer) {
				updateContainerVisibility(panel);
			}
		}
	}
	
	private static void updateContainerVisibility(Component component) {
		
		if (component instanceof ListPanel) {
			ListPanel panel = (ListPanel) component;
			boolean visible = component.isVisible();
			
			// The outer visibility of the container.
			boolean extraHidden = visible;
			if (component instanceof VisibilityContainer) {
				VisibilityContainer ctr = (VisibilityContainer) component;
				extraHidden = ctr.isOuterVisible();
			}
			
			// Is any child element visible? Used to decide if the panel is visible or not.
			boolean hasVisibleChildren = false;
			
			// Set the visibility of the sub components.			
			List<Component> fields = panel.getElements();
			for (Component child : fields) {
				
				// Sync the visibility of nested sections.
				if (child instanceof SubviewSection) {
					syncVisibility((JComponent) child);
				}
				
				if (child.isVisible()) {
					hasVisibleChildren = true;
				}
			}
			
			// Changed state?
			if (visible != hasVisibleChildren) {
				boolean newVisible = hasVisibleChildren && extraHidden;
				
				component.setVisible(newVisible);
				
				if (newVisible) {
					// Perform silent refresh.
					Runnable runnable = () -> {
						component.invalidate();
						component.revalidate();
						component.repaint();
					};
					
					EventQueue.invokeLater(runnable);
				}
			}
		}		
	}
	
	private static void syncVisibility(JComponent component) {
		ListPanel panel = (ListPanel) component;
		
		boolean isVisible = component.isVisible();
		boolean hasVisibleChilds = false;
		
		List<Component> fields = panel.getElements();
		for (Component child : fields) {
			if (child.isVisible()) {
				hasVisibleChilds = true;
				break;
			}
		}
		
		if (isVisible != hasVisibleChilds) {
			component.setVisible(hasVisibleChilds);
		}
	}
}
