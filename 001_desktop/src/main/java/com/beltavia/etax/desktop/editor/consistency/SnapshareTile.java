package com.beltavia.etax.desktop.editor.consistency;

/**
 * Tile of a Snap.Share transfer that is still awaited: no thumbnail yet, a hint (valid until) and a description.
 */
public class SnapshareTile extends ThumbnailTile {

	private final String requestId;

	private final String hint;

	private final String description;

	public SnapshareTile(final String requestId, final String hint, final String description) {
		super(null);
		this.requestId = requestId;
		this.hint = hint;
		this.description = description;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getHint() {
		return hint;
	}

	public String getDescription() {
		return description;
	}
}
