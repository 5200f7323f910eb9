/*
 * Swing panel that lays out one row of child components on a fixed grid of three groups, each of
 * four growing columns. setRows replaces all children and places each one across as many grid
 * columns as its span asks for. getComponentList returns the children in that placement order. The
 * collapsible state is only stored and returned here.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.taxcloud.model.AttachmentMode;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public class WidgetRowPanel extends JPanel implements ComponentListHolder, RowContainer {

	/**
	 * The Constant logger.
	 */
	private static final Logger logger = LoggerFactory.getLogger(WidgetRowPanel.class.getName());

	/**
	 * The mode.
	 */
	private AttachmentMode.CollapsibleState mode;

	/**
	 * Creates the panel.
	 */
	public WidgetRowPanel() {
		this.initComponents();
		this.initHooks();
	}

	@Override
	public AttachmentMode.CollapsibleState getState() {
		return this.mode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setState(AttachmentMode.CollapsibleState mode) {
		this.mode = mode;
	}

	private void initHooks() {
	}

	@Override
	public JComponent asComponent() {
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setRows(List<SpanProvider> rows) {
		// Clearing first makes repeated calls replace the row instead of appending to it.
		this.contentPanel.removeAll();
		int index = 1;
		CellConstraints cc = new CellConstraints();

		for (SpanProvider row : rows) {
			// Each row must also be a JComponent for the cast below. Example: spans 4, 4 and 4
			// start at columns 1, 9 and 17, each 7 columns wide, and together fill all 23 columns.
			int span = row.getSpan();
			// a span of n columns also covers the n - 1 gap columns between them
			int part = span + span - 1;
			this.contentPanel.add((JComponent) row, cc.xyw(index, 1, part));
			index += part;
			// Skips the gap column after the row, which is either a $rgap or a 10dlu separator; a
			// row of span 2 covers columns 1 to 3, and the next one starts at 5.
			index++;
		}

		this.contentPanel.revalidate();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Component> getComponentList() {
		// Returns a new list, so adding to or removing from it does not change the panel's
		// children.
		List<Component> components = new ArrayList<Component>();
		Component[] comps = this.contentPanel.getComponents();

		for (Component component : comps) {
			components.add(component);
		}

		return components;
	}

	private JPanel componentPanel;
	private JPanel contentPanel;

	private void initComponents() {

		this.componentPanel = new JPanel();
		this.contentPanel = new JPanel();

		CellConstraints cc = new CellConstraints();

		this.setBackground(Color.white);
		this.setName("this"); // NOI18N
		this.setLayout(new FormLayout("1dlu:grow", "default"));

		this.componentPanel.setOpaque(false);
		this.componentPanel.setName("panelComponent"); // NOI18N
		// The second row adds 10dlu of space below the content.
		this.componentPanel.setLayout(new FormLayout("1dlu:grow", "default, 10dlu"));

		this.contentPanel.setOpaque(false);
		this.contentPanel.setName("panelContent"); // NOI18N
		// Each group has four growing columns with $rgap gaps between them (7 columns), and the
		// groups are split by 10dlu columns, giving the 23 columns that setRows indexes.
		this.contentPanel.setLayout(new FormLayout("3*(1dlu:grow, $rgap), 1dlu:grow, 10dlu, 3*(1dlu:grow, $rgap),"
				+ " 1dlu:grow, 10dlu, 3*(1dlu:grow, $rgap), 1dlu:grow", "fill:[22dlu,pref]"));

		this.componentPanel.add(this.contentPanel, cc.xy(1, 1));

		this.add(this.componentPanel, cc.xy(1, 1));

	}
}
