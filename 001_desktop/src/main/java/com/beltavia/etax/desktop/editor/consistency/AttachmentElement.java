/*
 * Adapts an attachment anchor to the editor's field model. The constructor fixes a data reference
 * built from the context's data root and the expression id, and that one object serves as both
 * data model and model key. Activity and emptiness are evaluated against the context on every
 * call. refresh() clears the thumbnail view and rebuilds it from the tiles the helper lists for
 * the domain path.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.core.domain.expression.ExpressionElement;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.EditableFieldModel;
import com.beltavia.etax.desktop.components.subview.ThumbnailComponent;
import com.beltavia.etax.desktop.editor.AttachmentHelper;

import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Binds the thumbnails of an attachment anchor to the list of attachment references in the data model: the stored
 * attachments and the awaited Snap.Share transfers of the anchor are shown, an optional flag marks the anchor inactive.
 */
public class AttachmentElement implements EditableFieldModel {
	private static final Logger LOG = LoggerFactory.getLogger(AttachmentElement.class.getName());

	private AttachmentHelper helper;
	private DomainContext context;
	private ExpressionElement expression;
	private DomainContext optionContext;
	private Attribute optionFlag;
	private ThumbnailComponent view;
	private String domainPath;
	private DataNode dataModel;

	public AttachmentElement(AttachmentHelper helper, DomainContext context, ExpressionElement expression,
			DomainContext optionContext, Attribute optionFlag, ThumbnailComponent view, String domainPath) {
		this.helper = helper;
		this.context = context;
		this.expression = expression;
		this.optionContext = optionContext;
		this.optionFlag = optionFlag;
		this.view = view;
		this.domainPath = domainPath;
		// Built once from the data root held at construction, so getDataModel and getModelKey keep
		// returning the same object.
		this.dataModel = new DataReference(context.getDataRoot(), expression.getId());
	}

	@Override
	public String getKey() {
		return domainPath;
	}

	@Override
	public DataNode getDataModel() {
		return dataModel;
	}

	@Override
	public Expression getExpression() {
		return expression;
	}

	public boolean isActive() {
		// Evaluated anew on each call, so the answer follows later changes in the context.
		return expression.isActive(context);
	}

	@Override
	public List<ComponentItem> getChildren() {
		return List.of();
	}

	@Override
	public JComponent getComponent() {
		return view;
	}

	@Override
	public boolean isEmpty() {
		// Emptiness comes from the expression's element scopes in the context, not from the
		// thumbnails currently in the view.
		return expression.getElementScopes(context).isEmpty();
	}

	@Override
	public void setMarked(boolean marked) {
		// true shows the failed state; false resets the requirement marker rather than just
		// clearing the failure.
		if (marked) {
			view.markFailed();
		} else {
			view.resetRequirement();
		}
	}

	@Override
	public void refresh() {
		view.setVisible(isActive());
		// Clearing before re-adding keeps repeated refreshes from duplicating thumbnails.
		view.clearAttachments();
		for (ThumbnailTile tile : helper.listAttachmentTiles(domainPath, context.getDataRoot())) {
			// Tiles of any other type are skipped.
			if (tile instanceof AttachmentTile) {
				view.addAttachmentDto(((AttachmentTile) tile).getAttachment(), tile.getIcon());
			} else if (tile instanceof SnapshareTile) {
				SnapshareTile transfer = (SnapshareTile) tile;
				view.addMandatoryAttachment(transfer.getRequestId(), transfer.getHint(), transfer.getDescription());
			}
		}
		// Both flag and option context are needed; otherwise the checked and inactive states stay
		// as they were. A null or false value counts as active; only Boolean.TRUE marks the anchor
		// inactive.
		if (optionFlag != null && optionContext != null) {
			boolean inactive = Boolean.TRUE.equals(optionFlag.getValue(optionContext));
			view.setChecked(inactive);
			view.setInactive(inactive);
		}
		// Called once after all tiles are added, so the view's state reflects the complete list.
		view.refreshState();
		LOG.debug("Attachments of {} refreshed: {}", domainPath, view.getAttachmentCount());
	}

	@Override
	public Object getModelKey() {
		return getDataModel();
	}
}
