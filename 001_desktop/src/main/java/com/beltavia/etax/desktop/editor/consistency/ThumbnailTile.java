package com.beltavia.etax.desktop.editor.consistency;

import javax.swing.ImageIcon;

/**
 * One tile in the thumbnail list of an attachment anchor: a stored attachment or a pending Snap.Share transfer.
 */
public abstract class ThumbnailTile {

	private final ImageIcon icon;

	protected ThumbnailTile(final ImageIcon icon) {
		this.icon = icon;
	}

	public ImageIcon getIcon() {
		return icon;
	}
}
