/*
 * Lays out span-aware components side by side in one row of a 12-column grid, drawn inside nested
 * panels with padding and a grey bottom divider. setRows clears the content panel and places each
 * component by its span, and getComponentList returns what is currently placed. The collapsible
 * state is only stored for callers and does not affect the layout.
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
import javax.swing.border.MatteBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RowContainerPanel extends JPanel implements ComponentListHolder, RowContainer {
	@SuppressWarnings("unused")
	private static final Logger log = LoggerFactory.getLogger(RowContainerPanel.class.getName());

	private AttachmentMode.CollapsibleState state;
	
	public RowContainerPanel() {
		initComponents();
		initEvents();
	}
	
	public AttachmentMode.CollapsibleState getState() {
		return state;
	}
	
	public void setState(AttachmentMode.CollapsibleState state) {
		this.state = state;
	}

	private void initEvents() {
	}
	
	@Override
	public JComponent asComponent() {
		return this;
	}
	
	@Override
	public void setRows(List<SpanProvider> rows) {
		// Clearing first makes each call replace the previous rows instead of appending to them.
		contentPanel.removeAll();
		int index = 1;
		CellConstraints cc = new CellConstraints();
		for (SpanProvider comp: rows) {
			int span = comp.getSpan();
			// A span of n covers n content columns plus the n-1 gap columns between them, so a
			// span of 3 gives 5 grid columns.
			int colSpan = span + (span - 1);
			// Each row object must also be a JComponent, or this cast throws ClassCastException.
			contentPanel.add((JComponent)comp, cc.xyw(index, 1, colSpan));
			index += colSpan;
			// Skips the gap column after the component. With spans 4 and 8, the first fills
			// columns 1–7 and index becomes 9, then the second fills 9–23, exactly the 23 columns
			// the content layout defines.
			index++;
		}
		contentPanel.revalidate();
	}
	
	@Override
	public List<Component> getComponentList() {
		// Returns a fresh list, so changing it does not add or remove components in the panel.
		List<Component> result = new ArrayList<>();
		Component[] comps = contentPanel.getComponents();
		for (Component comp: comps) {
			result.add(comp);
		}
		return result;
	}
	
	public void hideBorder() {
		componentPanel.setBorder(null);
	}
	
	private void initComponents() {
		viewPanel = new JPanel();
		rowPanel = new JPanel();
		componentPanel = new JPanel();
		contentPanel = new JPanel();
		CellConstraints cc = new CellConstraints();

		//======== this ========
		setBackground(Color.white);
		setName("this");
		setLayout(new FormLayout(
			"1dlu:grow",
			"default"));

		//======== viewPanel ========
		{
			viewPanel.setOpaque(false);
			viewPanel.setName("panelView");
			viewPanel.setLayout(new FormLayout(
				"1dlu:grow",
				"default"));

			//======== rowPanel ========
			{
				rowPanel.setBorder(null);
				rowPanel.setOpaque(false);
				rowPanel.setName("panelRow");
				rowPanel.setLayout(new FormLayout(
					"1dlu:grow",
					"fill:pref"));

				//======== componentPanel ========
				{
					componentPanel.setBorder(new MatteBorder(0, 0, 1, 0, new Color(218, 218, 218)));
					componentPanel.setBackground(new Color(204, 204, 255));
					componentPanel.setOpaque(false);
					componentPanel.setName("panelComponent");
					componentPanel.setLayout(new FormLayout(
						"4dlu, 1dlu:grow, 4dlu",
						"3dlu, default, 3dlu"));

					//======== contentPanel ========
					{
						contentPanel.setOpaque(false);
						contentPanel.setName("panelContent");
						// Twelve growing columns separated by eleven related gaps give 23 grid
						// columns, and the row is at least 22dlu high.
						contentPanel.setLayout(new FormLayout(
							"11*(1dlu:grow, $rgap), 1dlu:grow",
							"fill:[22dlu,pref]"));
					}
					componentPanel.add(contentPanel, cc.xy(2, 2));
				}
				rowPanel.add(componentPanel, cc.xy(1, 1));
			}
			viewPanel.add(rowPanel, cc.xy(1, 1));
		}
		add(viewPanel, cc.xy(1, 1));
	}

	private JPanel viewPanel;
	private JPanel rowPanel;
	private JPanel componentPanel;
	private JPanel contentPanel;
}
