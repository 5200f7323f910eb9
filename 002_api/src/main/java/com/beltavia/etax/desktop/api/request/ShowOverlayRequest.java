/*
 * Asks for a Swing component to be shown as an overlay pinned to a component source. The source
 * also serves as the overlay's anchor, and the component as its content. So getComponent and
 * getContent read the same field, and setComponent replaces what both return.
 */
package com.beltavia.etax.desktop.api.request;

import javax.swing.JComponent;

import com.beltavia.taxcloud.template.overlay.OverlayAnchor;
import com.beltavia.taxcloud.ui.components.ComponentSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShowOverlayRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(ShowOverlayRequest.class.getName());
	
	private ComponentSource source;
	
	private JComponent component;

	public ShowOverlayRequest(ComponentSource source, JComponent component) {
		this.source = source;
		this.component = component;
	}
	
	public ComponentSource getSource() {
		return source;
	}
	
	public JComponent getComponent() {
		return component;
	}

	/** The content of the overlay. */
	public JComponent getContent() {
		return component;
	}

	/** Where the overlay is pinned: its source. */
	public OverlayAnchor getAnchor() {
		// This return compiles only as a widening conversion, so every ComponentSource is also an
		// OverlayAnchor.
		return source;
	}
	
	/**
	 * Changes the content after construction; the anchor stays the source given to the
	 * constructor.
	 */
	public void setComponent(JComponent component) {
		this.component = component;
	}
}
