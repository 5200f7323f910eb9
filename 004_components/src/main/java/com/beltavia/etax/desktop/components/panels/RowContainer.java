/*
 * Contract for a panel that arranges span-aware rows, returns itself as a Swing component, and
 * keeps a collapsible state for callers to read and set.
 */
package com.beltavia.etax.desktop.components.panels;

import com.beltavia.taxcloud.model.AttachmentMode;

import java.util.List;

import javax.swing.JComponent;

public interface RowContainer extends ComponentMarker {

	public void setRows(List<SpanProvider> comps);
	
	public JComponent asComponent();
	
	public AttachmentMode.CollapsibleState getState();
	
	public void setState(AttachmentMode.CollapsibleState state);
}
