/*
 * Lays out a separator line across the top and a bordered content panel beneath it. Callers place
 * their own components in that panel through getContentContainer. Inside the content panel, a
 * single cell grows and fills, so a child added there takes all the space the panel has.
 */
package com.beltavia.etax.desktop.tools.forms.panel;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.panels.GradientBackgroundPanel;

import javax.swing.JPanel;
import javax.swing.JSeparator;

public class SeparatorPanel extends GradientBackgroundPanel {
	private JSeparator separator;
	private JPanel contentPanel;

	// Construction ///////////////////////////////////////////////////////////////

	public SeparatorPanel() {
		initComponents();
	}

	// Accessing Components ///////////////////////////////////////////////////////

	public JPanel getContentContainer() {
		// Returns the inner panel, not this one. Children added to it appear below the separator
		// and inside the dialog border.
		return contentPanel;
	}

	// GUI Building ///////////////////////////////////////////////////////////////

	private void initComponents() {
		separator = new JSeparator();
		contentPanel = new JPanel();
		CellConstraints cc = new CellConstraints();

		// ======== this ========
		setLayout(new FormLayout("[300px,default]:grow", "2*(default)"));

		// ---- separator ----
		add(separator, cc.xy(1, 1));

		// ======== contentPanel ========
		contentPanel.setOpaque(false);
		contentPanel.setBorder(Borders.DLU7_BORDER);
		contentPanel.setLayout(new FormLayout("default:grow", "fill:default:grow"));
		add(contentPanel, cc.xy(1, 2));
	}
}
