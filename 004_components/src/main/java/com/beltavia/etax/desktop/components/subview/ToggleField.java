package com.beltavia.etax.desktop.components.subview;

import javax.swing.JPanel;

/**
 * A value widget that also shows the imported (last year's) value and whether the user overrode it.
 */
public abstract class ToggleField extends JPanel implements ValueField {

	private static final long serialVersionUID = 1L;

	public abstract void setImportedValue(Object importedValue);

	public abstract void setOverridden(boolean overridden);
}
