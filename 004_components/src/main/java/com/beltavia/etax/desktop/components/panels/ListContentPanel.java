/*
 * Shows caller-supplied components stacked vertically under an optional fixed-height top gap, on a
 * white background. initComponents builds two inner panels in a one-column FormLayout: the
 * transparent margin panel in row 1 and the content panel in row 2. setChildren and
 * getComponentList both act on the content panel's children, not on this panel's own.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class ListContentPanel.
 */
public class ListContentPanel extends JPanel implements ComponentMarker,ComponentListHolder {
	
	/** The logger. */
	private static final Logger logger = LoggerFactory.getLogger(ListContentPanel.class.getName());

	/**
	 * Instantiates a new list content panel.
	 */
	public ListContentPanel() {
		// The accessors dereference topMargin and contentPanel, which stay null until this runs.
		initComponents();
	}

	/**
	 * @return the topMarginVisible
	 */
	public boolean isTopMarginVisible() {
		return topMargin.isVisible();
	}
	
	/**
	 * @param topMarginVisible the topMarginVisible to set
	 */
	public void setTopMarginVisible(boolean topMarginVisible) {
		// The 12dlu gap comes from the single row of the margin panel's own layout.
		topMargin.setVisible(topMarginVisible);
	}

	/**
	 * 
	 * @see com.beltavia.etax.desktop.components.panels.ComponentListHolder#getChildComponents()
	 */
	@Override
	public List<Component> getComponentList() {
		// A fresh list is built on each call, so changing it leaves the panel's children
		// untouched.
		List<Component> result = new ArrayList<>();
		for (Component c:contentPanel.getComponents()) {
			result.add(c);
		}
		return result;
	}
	
	/**
	 * Sets the children.
	 * 
	 * @param children
	 *            the new children
	 */
	public void setChildren(List<JComponent> children) {
		// Clearing first makes repeated calls replace rather than append; a null list throws only
		// after the old children are gone.
		contentPanel.removeAll();
		for (JComponent child : children) {
			contentPanel.add(child);
		}
		contentPanel.revalidate();
	}

	
	/**
	 * Creates the child components and lays them out.
	 */
	private void initComponents() {
		topMargin = new JPanel();
		contentPanel = new JPanel();
		CellConstraints cc = new CellConstraints();

		//======== this ========
		setBackground(Color.white);
		setName("this");
		// Row 2 is at least 60dlu tall, otherwise its preferred height.
		setLayout(new FormLayout(
			"1dlu:grow",
			"fill:default, fill:[60dlu,pref]"));

		//======== topMargin ========
		{
			topMargin.setOpaque(false);
			topMargin.setName("panelTopMargin");
			topMargin.setLayout(new FormLayout(
				"1dlu:grow",
				"12dlu"));
		}
		add(topMargin, cc.xy(1, 1));

		//======== contentPanel ========
		{
			contentPanel.setBackground(Color.white);
			contentPanel.setName("panelContent");
			// Children stack top to bottom in the order setChildren adds them.
			contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		}
		add(contentPanel, cc.xy(1, 2));
	}

	private JPanel topMargin;
	private JPanel contentPanel;
}
