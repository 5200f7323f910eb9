package com.beltavia.etax.desktop.components.subview;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.beltavia.core.attachment.anchors.EnumModality;
import com.beltavia.core.attachment.anchors.Requirement;
import com.beltavia.etax.desktop.api.storage.AttachmentDto;
import com.beltavia.etax.desktop.components.ContextHandler;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.panels.AttachmentListPanel;
import com.beltavia.etax.desktop.components.widgets.ThumbnailPanel;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * An attachment place of a page: the documents as thumbnails, a tile to add one, and optionally a check box
 * that sets the place inactive (e.g. the document is handed in later). A click on a document downloads it,
 * its menu deletes it.
 */
public class ThumbnailComponent extends AttachmentListPanel {

	private static final long serialVersionUID = 1L;

	private final ToggleComponent checkBox = new ToggleComponent();
	private SelectableOption addAction;
	private List<SelectableOption> actions;
	private ContextHandler deleteAction;
	private ContextHandler downloadAction;
	private boolean checked;
	private boolean inactive;

	public ThumbnailComponent() {
		super();
		((FormLayout) getLayout()).appendRow(RowSpec.decode("default"));
		add(checkBox, new CellConstraints().xy(1, 2));
		checkBox.setVisible(false);
	}

	public void setTitleText(final String title) {
		setTitle(title);
	}

	public void setSubtitle(final String subtitle) {
		setDescription(subtitle);
	}

	/**
	 * Sets the text of the tile to add a document.
	 */
	public void setAddText(final String text) {
		setHint(text);
	}

	public void setModality(final EnumModality modality) {
		setRequirement(modality == EnumModality.MANDATORY ? Requirement.MANDATORY : Requirement.OPTIONAL);
	}

	public void setDownloadAction(final ContextHandler downloadAction) {
		this.downloadAction = downloadAction;
	}

	public void setDeleteAction(final ContextHandler deleteAction) {
		this.deleteAction = deleteAction;
	}

	/**
	 * Sets the action that a click on the tile to add runs.
	 */
	public void setAddAction(final SelectableOption addAction) {
		this.addAction = addAction;
	}

	/**
	 * Sets the actions of the menu of the tiles (e.g. add a file, add with Snap.Share).
	 */
	public void setActions(final List<SelectableOption> actions) {
		this.actions = actions;
	}

	/**
	 * Shows the check box that sets the place inactive.
	 */
	public void setVisibleAction(final boolean visible) {
		checkBox.setVisible(visible);
	}

	public ToggleComponent getCheckBox() {
		return checkBox;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(final boolean checked) {
		this.checked = checked;
		checkBox.setValue(checked);
	}

	public boolean isInactive() {
		return inactive;
	}

	/**
	 * Sets the place inactive: no documents can be added or deleted.
	 */
	public void setInactive(final boolean inactive) {
		this.inactive = inactive;
	}

	/**
	 * Applies the actions and the inactive state to the tiles.
	 */
	public void refreshState() {
		setLinkListener(inactive ? null : addAction);
		setHandlers(inactive ? null : actions);
		setMenuHandler(inactive ? null : deleteAction);
		resetRequirement();
		setWidgetsHidden(inactive && getAttachmentCount() == 0);
		revalidate();
		repaint();
	}

	/**
	 * Hides the documents and the check box; only title and description stay.
	 */
	public void hideAll() {
		setWidgetsHidden(true);
		checkBox.setVisible(false);
	}

	/**
	 * Adds a document; a click on it downloads it under its file name, its menu passes its id on
	 * (the second id names a pending Snap.Share request).
	 */
	@Override
	public void addAttachmentDto(final AttachmentDto dto, final ImageIcon image) {
		super.addAttachmentDto(dto, image);
		ThumbnailPanel slot = findSlot(this, dto.getId());
		if (slot != null) {
			slot.setOpenHandler(() -> {
				if (downloadAction != null) {
					downloadAction.handle(dto.getId(), dto.getFileName());
				}
			});
		}
	}

	private static ThumbnailPanel findSlot(final Container container, final String id) {
		for (Component child : container.getComponents()) {
			if (child instanceof ThumbnailPanel && id != null && id.equalsIgnoreCase(((ThumbnailPanel) child).getPrimaryId())) {
				return (ThumbnailPanel) child;
			}
			if (child instanceof Container) {
				ThumbnailPanel found = findSlot((Container) child, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
