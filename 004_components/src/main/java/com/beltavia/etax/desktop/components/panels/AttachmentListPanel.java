/*
 * Shows a titled block with an optional description, a suspender check box row and a grid of
 * thumbnail slots, five per row, for the attachments of one requirement. The slots list holds the
 * attachment slots followed by one shared add slot, which stays last. Each add path inserts before
 * the add slot and then calls rebuildLayout, which redraws the grid and recomputes the add slot's
 * state and visibility. Each new slot takes the panel's current hint, compact flag and handlers
 * through applyState, so set those before adding slots.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.core.attachment.anchors.Requirement;
import com.beltavia.etax.desktop.api.view.attachment.AttachmentPanelApi;
import com.beltavia.etax.desktop.api.storage.AttachmentDto;
import com.beltavia.etax.desktop.components.ContextHandler;
import com.beltavia.etax.desktop.components.OpenHandler;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;
import com.beltavia.etax.desktop.components.widgets.ThumbnailPanel;
import com.beltavia.etax.desktop.components.widgets.ThumbnailPanel.ThumbnailState;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public class AttachmentListPanel extends JPanel implements AttachmentPanelApi {

	/**
	 * The Constant logger.
	 */
	private static final Logger logger = LoggerFactory.getLogger(AttachmentListPanel.class.getName());

	/**
	 * Columns per grid row; rebuildLayout wraps to a new row after this many slots, matching the
	 * five columns declared in its FormLayout.
	 */
	private static final int maxPerRow = 5;

	/**
	 * The requirement.
	 */
	private Requirement requirement;

	/**
	 * The hint.
	 */
	private String hint;

	/**
	 * The single link listener.
	 */
	private SelectableOption linkListener;

	/**
	 * The state handler.
	 */
	private OpenHandler stateHandler;

	/**
	 * The action handlers.
	 */
	private List<SelectableOption> handlers;

	/**
	 * The menu handler.
	 */
	private ContextHandler menuHandler;

	/**
	 * The add slot.
	 */
	private ThumbnailPanel addSlot;

	/**
	 * The slots.
	 */
	private List<ThumbnailPanel> slots = new ArrayList<ThumbnailPanel>();

	/**
	 * The is compact.
	 */
	private boolean compact;

	/**
	 * The is suspender visible.
	 */
	private boolean suspenderVisible;

	/**
	 * Creates the panel.
	 */
	public AttachmentListPanel() {
		// initComponents must run first, because initDefaults reads the labels and panels it
		// creates.
		this.initComponents();
		this.initDefaults();
	}

	/**
	 * Colours the labels from the palette, hides the suspender, and seeds slots with the add slot
	 * alone under a MANDATORY requirement, so a fresh panel shows one add slot in the mandatory
	 * state.
	 */
	private void initDefaults() {
		this.titleLabel.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.TEXT_TITLE));
		this.descriptionLabel.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.TEXT_SUBTITLE));
		this.suspender.setIconsVisible(false);
		this.setSuspenderVisible(false);
		this.addSlot = new ThumbnailPanel();
		this.requirement = Requirement.MANDATORY;
		// From here on the add slot is kept as the last element of slots; the counts and the add
		// paths rely on that.
		this.slots.add(this.addSlot);
		this.rebuildLayout();
	}

	/**
	 * Rebuilds the grid from scratch on each call. Slots fill columns 1 to 5 left to right, and a
	 * row is appended whenever the column passes maxPerRow. With 12 attachments plus the add slot
	 * (13 slots), that gives rows of 5, 5 and 3, with the add slot at row 3, column 3.
	 */
	private void rebuildLayout() {
		this.widgetsPanel.removeAll();
		// The builder gives the widgets panel a fresh one-row, five-column form; the loop appends
		// further rows.
		PanelBuilder b = new PanelBuilder(new FormLayout("5*(default)", "default"), this.widgetsPanel);
		CellConstraints cc = new CellConstraints();
		int row = 1;
		int col = 1;

		for (ThumbnailPanel slot : this.slots) {
			if (col > AttachmentListPanel.maxPerRow) {
				col = 1;
				row++;
				b.appendRow("default");
			}

			b.add(slot, cc.xy(col, row));
			col++;
		}

		b.setOpaque(false);
		// The add slot mirrors the requirement only while it is the sole slot. Once any attachment
		// exists it is shown as OPTIONAL whatever the requirement, and this also overwrites a
		// FAILED state set by markFailed.
		ThumbnailState state = this.toSlotState(this.getRequirement());

		if (this.slots.size() > 1) {
			state = ThumbnailState.OPTIONAL;
		}

		this.addSlot.setState(state);

		// In compact mode the add slot appears only while the list holds no attachments; otherwise
		// it is always shown.
		if (this.isCompact()) {
			this.addSlot.setVisible(this.slots.size() == 1);
		} else {
			this.addSlot.setVisible(true);
		}
	}

	/**
	 * Builds a filled slot (FAILED when the upload failed, else FULL) keyed by its primary id,
	 * which removeAttachment matches against. The file name is set after applyState so it replaces
	 * the hint text that applyState writes.
	 */
	private ThumbnailPanel addAttachment(String id, String fileName, boolean failed, ImageIcon icon) {
		ThumbnailPanel slot = new ThumbnailPanel();
		this.applyState(slot, failed ? ThumbnailState.FAILED : ThumbnailState.FULL);
		slot.setPrimaryId(id);
		slot.setBackgroundImage(icon);
		slot.setStatusText(fileName);
		return this.addSlot(slot);
	}

	/**
	 * Builds a MANDATORY placeholder keyed by a secondary id rather than a primary one. The passed
	 * hint is set after applyState, so it replaces the panel-wide hint on this slot.
	 */
	private ThumbnailPanel addMandatorySlot(String id, String hint, String fileName) {
		ThumbnailPanel slot = new ThumbnailPanel();
		this.applyState(slot, ThumbnailState.MANDATORY);
		slot.setSecondaryId(id);
		slot.setStatusText(hint);
		slot.setDocumentName(fileName);
		return this.addSlot(slot);
	}

	/**
	 * Takes the add slot out, appends the new slot and puts the add slot back, so the add slot
	 * stays last; then rebuilds the grid.
	 */
	private ThumbnailPanel addSlot(ThumbnailPanel slot) {
		this.slots.remove(this.addSlot);
		this.slots.add(slot);
		this.slots.add(this.addSlot);
		this.rebuildLayout();
		return slot;
	}

	/**
	 * Sets the title.
	 *
	 * @param title
	 *            the new title
	 */
	public void setTitle(String title) {
		this.titleLabel.setText(title);
	}

	/**
	 * Sets the description.
	 *
	 * @param description
	 *            the new description
	 */
	public void setDescription(String description) {
		this.descriptionLabel.setText(description);
		// A null, empty or whitespace-only description hides the whole description row.
		this.descriptionPanel.setVisible(StringUtils.isNotBlank(description));
	}

	/**
	 * Gets the requirement.
	 *
	 * @return the requirement
	 */
	public Requirement getRequirement() {
		return this.requirement;
	}

	/**
	 * Sets the requirement.
	 *
	 * @param requirement
	 *            the new requirement
	 */
	public void setRequirement(Requirement requirement) {
		// Only stored; the add slot takes the new state on the next rebuildLayout or
		// resetRequirement call. It must not be null, because toSlotState switches on it and a
		// switch on a null enum throws NullPointerException.
		this.requirement = requirement;
	}

	/**
	 * Sets the hint.
	 *
	 * @param hint
	 *            the new hint
	 */
	public void setHint(String hint) {
		// Read by applyState only for slots created afterwards; slots already shown keep their
		// text.
		this.hint = hint;

	}

	/**
	 * Checks if is compact.
	 *
	 * @return true, if is compact
	 */
	public boolean isCompact() {
		return this.compact;
	}

	/**
	 * Sets the compact.
	 *
	 * @param compact
	 *            the new compact
	 */
	public void setCompact(boolean compact) {
		this.compact = compact;
		// Add-slot visibility changes at once through rebuildLayout. Handler wiring changes only
		// for slots created later, because applyState reads the flag when a slot is built.
		this.rebuildLayout();
	}

	/**
	 * Checks if is suspender visible.
	 *
	 * @return true, if is suspender visible
	 */
	public boolean isSuspenderVisible() {
		return this.suspenderVisible;
	}

	/**
	 * Sets the suspender visible.
	 *
	 * @param suspenderVisible
	 *            the new suspender visible
	 */
	public void setSuspenderVisible(boolean suspenderVisible) {
		this.suspenderVisible = suspenderVisible;
		// Keeps the flag and the panel in step. setSuspenderPanelVisible toggles only the panel,
		// so isSuspenderVisible can then differ from what is shown.
		this.suspenderPanel.setVisible(suspenderVisible);

	}

	/**
	 * Sets the suspender panel visible.
	 *
	 * @param visible
	 *            the new suspender panel visible
	 */
	public void setSuspenderPanelVisible(boolean visible) {
		this.suspenderPanel.setVisible(visible);
	}

	/**
	 * Sets the widgets hidden.
	 *
	 * @param hidden
	 *            the new widgets hidden
	 */
	public void setWidgetsHidden(boolean hidden) {
		this.widgetsPanel.setVisible(!hidden);
	}

	/**
	 * Gets the suspender.
	 *
	 * @return the suspender
	 */
	public CheckBoxRow getSuspender() {
		return this.suspender;
	}

	/**
	 * Reset requirement.
	 */
	public void resetRequirement() {
		// Derives the add slot's state from the requirement alone, without the attachment-count
		// rule in rebuildLayout. It also rewires the add slot's handlers and hint through
		// applyState and clears a FAILED state set by markFailed.
		this.applyState(this.addSlot, this.toSlotState(this.getRequirement()));
	}

	/**
	 * Gives a slot its state and open handler. In compact mode it hides the menu and icon and
	 * drops the click, action and context handlers. Otherwise it wires them to the panel's
	 * handlers and shows the icon for every state except FULL. The status text is set to the hint
	 * either way, so callers wanting other text must set it afterwards.
	 */
	private void applyState(ThumbnailPanel slot, ThumbnailState state) {
		slot.setState(state);
		slot.setOpenHandler(this.stateHandler);

		if (this.isCompact()) {
			slot.setMenuVisible(false);
			slot.setStatusText(this.hint);
			slot.setIconVisible(false);
			slot.setClickHandler((SelectableOption) null);
			slot.setActionList((List<SelectableOption>) null);
			slot.setContextHandler((ContextHandler) null);
		} else {
			slot.setMenuVisible(true);
			slot.setStatusText(this.hint);
			slot.setIconVisible(!ThumbnailState.FULL.equals(state));
			slot.setClickHandler(this.linkListener);
			slot.setActionList(this.handlers);
			slot.setContextHandler(this.menuHandler);
		}
	}

	/**
	 * MANDATORY maps to MANDATORY; every other requirement value maps to OPTIONAL.
	 */
	private ThumbnailState toSlotState(Requirement requirement) {
		switch (requirement) {
		case MANDATORY:
			return ThumbnailState.MANDATORY;

		default:
			return ThumbnailState.OPTIONAL;
		}
	}

	/**
	 * Gets the attachment count.
	 *
	 * @return the attachment count
	 */
	public int getAttachmentCount() {
		// Subtracts the add slot, which slots always contains, so a fresh panel reports 0.
		return this.slots.size() - 1;
	}

	private Rectangle getScrollArea(JComponent component) {
		// Anchored at this panel's origin, with the given component's width and three times its
		// height; for an 80 by 60 slot that is (0, 0, 80, 180). Only the component's size is used,
		// not its position.
		return new Rectangle(0, 0, component.getSize().width, 3 * component.getSize().height);
	}

	/**
	 * Clear attachments.
	 */
	public void clearAttachments() {
		this.slots.clear();
		// Drops every attachment and placeholder slot but keeps the same add slot instance.
		this.slots.add(this.addSlot);
		this.rebuildLayout();
	}

	/**
	 * Focus add slot.
	 */
	public void focusAddSlot() {
		// Queued on the event dispatch thread, so the focus request runs after events already
		// queued, such as pending layout work.
		EventQueue.invokeLater(() -> {
			this.addSlot.requestFocusInWindow();
		});
	}

	/**
	 * Adds a mandatory attachment placeholder.
	 */
	public void addMandatoryAttachment(String id, String hint, String fileName) {
		this.addMandatorySlot(id, hint, fileName);
		this.scrollRectToVisible(this.getScrollArea(this.addSlot));
	}

	/**
	 * Adds an attachment from its transfer object.
	 */
	public void addAttachmentDto(AttachmentDto dto, ImageIcon image) {
		// The dto's id becomes the slot's primary id, so removeAttachment must be given that same
		// id.
		this.addAttachment(dto.getId(), dto.getFileName(), dto.hasFailed(), image);
		this.scrollRectToVisible(this.getScrollArea(this.addSlot));
	}

	/**
	 * Removes the attachment.
	 *
	 * @param id
	 *            the id
	 */
	@Override
	public void removeAttachment(String id) {
		// Linear search for the first slot whose primary id equals id, ignoring case. id must not
		// be null, since equalsIgnoreCase is called on it.
		ThumbnailPanel last = null;
		ThumbnailPanel found = null;

		for (ThumbnailPanel slot : this.slots) {
			last = slot;

			if (id.equalsIgnoreCase(slot.getPrimaryId())) {
				found = slot;
				break;
			}
		}

		if (found != null) {
			this.slots.remove(found);
			this.rebuildLayout();
			// Because the loop stops on the match, last is the removed slot. Its size shapes the
			// scroll area unless only the add slot is left.
			this.scrollRectToVisible(this.getScrollArea(this.slots.size() < 2 ? this.addSlot : last));
		}
	}

	public void setLinkListener(SelectableOption linkListener) {
		this.linkListener = linkListener;
	}

	public void setStateHandler(OpenHandler stateHandler) {
		this.stateHandler = stateHandler;
	}

	public void setHandlers(List<SelectableOption> handlers) {
		this.handlers = handlers;
	}

	public void setMenuHandler(ContextHandler menuHandler) {
		this.menuHandler = menuHandler;
	}

	public int getFileCount() {
		return this.slots.size() - 1;
	}

	public void markFailed() {
		// Sets only the add slot's state; the next rebuildLayout, from any add, remove, clear or
		// setCompact, replaces it.
		this.addSlot.setState(ThumbnailState.FAILED);

	}

	/**
	 * Fill test data.
	 */
	public void fillTestData() {

		// Adds twelve files with generated names, the seventh (i == 6) marked failed, each keyed
		// by a random UUID and without an icon. Each goes through addAttachment, so the grid is
		// rebuilt twelve times.
		for (int i = 0; i < 12; i++) {
			AttachmentDto dto = new AttachmentDto();
			dto.setId("dto-" + (i + 1));
			dto.setUuid(UUID.randomUUID().toString());

			if (i == 6) {
				dto.setFailed(true);
			}

			String fileName = "test-attachment-file-" + (i + 1) + ".pdf";
			this.addAttachment(dto.getUuid(), fileName, dto.hasFailed(), null);
		}

	}

	/**
	 * Child components, assigned only in initComponents.
	 */
	private JPanel contentPanel;
	private JPanel titlePanel;
	private StyledTextPane titleLabel;
	private JPanel descriptionPanel;
	private StyledTextPane descriptionLabel;
	private JPanel suspenderPanel;
	private CheckBoxRow suspender;
	private JPanel widgetsPanel;

	/**
	 * Lays out contentPanel to fill this panel, stacking title (row 1), description (row 2),
	 * suspender (row 3) and the widgets grid (row 4, filled), then a gap row. The sample texts and
	 * grey description colour set here are replaced by setTitle, setDescription and initDefaults.
	 */
	private void initComponents() {

		this.contentPanel = new JPanel();
		this.titlePanel = new JPanel();
		this.titleLabel = new StyledTextPane();
		this.descriptionPanel = new JPanel();
		this.descriptionLabel = new StyledTextPane();
		this.suspenderPanel = new JPanel();
		this.suspender = new CheckBoxRow();
		this.widgetsPanel = new JPanel();

		CellConstraints cc = new CellConstraints();

		this.setBackground(Color.white);
		this.setName("this"); // NOI18N
		this.setLayout(new FormLayout("1dlu:grow", "fill:default"));

		this.contentPanel.setOpaque(false);
		this.contentPanel.setName("panelComponent"); // NOI18N
		this.contentPanel.setLayout(new FormLayout("1dlu:grow", "3*(default), fill:default, $ugap"));

		this.titlePanel.setOpaque(false);
		this.titlePanel.setName("panelTitle"); // NOI18N
		this.titlePanel.setLayout(new FormLayout("1dlu:grow", "default, $rgap"));

		this.titleLabel.setAlignment(TextStyle.HEADING);
		this.titleLabel.setText("[Wertschriftenverzeichnis: Beibl\u00e4tter, Depotausz\u00fcge, Steuerverzeichnisse und Steuerbewertungen]");
		this.titleLabel.setName("textTitle"); // NOI18N
		this.titlePanel.add(this.titleLabel, cc.xy(1, 1));

		this.contentPanel.add(this.titlePanel, cc.xy(1, 1));

		this.descriptionPanel.setOpaque(false);
		this.descriptionPanel.setName("panelDescription"); // NOI18N
		this.descriptionPanel.setLayout(new FormLayout("1dlu:grow", "default, $rgap"));

		this.descriptionLabel.setForeground(Color.gray);
		this.descriptionLabel.setText("[Description text sample]");
		this.descriptionLabel.setName("textDescription"); // NOI18N
		this.descriptionPanel.add(this.descriptionLabel, cc.xy(1, 1));

		this.contentPanel.add(this.descriptionPanel, cc.xy(1, 2));

		this.suspenderPanel.setOpaque(false);
		this.suspenderPanel.setName("panelSuspender"); // NOI18N
		// The leading $rgap column indents the suspender check box from the left edge.
		this.suspenderPanel.setLayout(new FormLayout("$rgap, 1dlu:grow", "default"));

		this.suspender.setName("checkBoxSuspender"); // NOI18N
		this.suspenderPanel.add(this.suspender, cc.xy(2, 1));

		this.contentPanel.add(this.suspenderPanel, cc.xy(1, 3));

		this.widgetsPanel.setOpaque(false);
		this.widgetsPanel.setName("panelWidgets"); // NOI18N
		// Initial grid layout; rebuildLayout replaces it on every rebuild.
		this.widgetsPanel.setLayout(new FormLayout("5*(default)", "default"));

		this.contentPanel.add(this.widgetsPanel, cc.xy(1, 4));

		this.add(this.contentPanel, cc.xy(1, 1));

	}
}
