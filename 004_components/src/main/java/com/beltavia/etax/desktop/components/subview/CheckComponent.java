package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.statement.ImportComponent;

import javax.swing.JPanel;

/**
 * An importable widget that also shows the imported value and whether the user overrode it.
 */
public abstract class CheckComponent extends JPanel implements ImportComponent {

	private static final long serialVersionUID = 1L;

	public abstract void setImportedValue(Object importedValue);

	public abstract void setOverridden(boolean overridden);
}
