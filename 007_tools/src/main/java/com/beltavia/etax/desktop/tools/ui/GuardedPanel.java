/*
 * Re-applies the look and feel to the whole child tree whenever the panel's own UI is updated. An
 * empty panel skips the tree walk, and the updating flag stops a re-entrant call from starting a
 * second tree update.
 */
package com.beltavia.etax.desktop.tools.ui;

import com.jgoodies.swing.util.MySwingUtilities;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuardedPanel extends JPanel
{
	private static final Logger logger = LoggerFactory.getLogger(GuardedPanel.class);

	private boolean updating = false;

	public void updateUI()
	{
		super.updateUI();
		if (getComponentCount() == 0)
			return;
		if (!updating)
		{
			updating = true;
			MySwingUtilities.updateComponentTreeUI(this);
			updating = false;
		}
	}
}
