package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.panels.UploadDocumentPanel;

/**
 * The import page of a tax statement: a title, a description and a tile that starts the import.
 */
public class ImportSubview extends UploadDocumentPanel {

	private static final long serialVersionUID = 1L;

	public void setThumbnailTitle(final String thumbnailTitle) {
		setThumbnailText(thumbnailTitle);
	}

	/**
	 * Sets the action run by a click on the tile.
	 */
	public void setAction(final SelectableOption action) {
		setThumbnailTarget(action);
	}
}
