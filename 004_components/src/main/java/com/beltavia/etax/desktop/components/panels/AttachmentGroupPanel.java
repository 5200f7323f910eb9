/*
 * Swing panel that shows one group of attachments: a title with an info link, a description text
 * and a vertical list of item components. The constructor builds the widget tree and then calls
 * resetView, which clears the design-time texts and applies palette colors. Callers then fill in
 * the header, description and items. addItem appends components to the list with a spacer between
 * neighbours, and countItems counts only the AttachmentListPanel children. Clicking the info link
 * passes the stored attachment and the link itself to the listener and runs it, but only once both
 * have been set.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.ComponentOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;
import com.beltavia.etax.desktop.tools.swing.HelpLink;
import com.beltavia.taxcloud.model.attachment.Attachment;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public class AttachmentGroupPanel extends JPanel {

	/**
	 * The Constant logger.
	 */
	private static final Logger logger = LoggerFactory.getLogger(AttachmentGroupPanel.class.getName());

	/**
	 * The attachment.
	 */
	private Attachment attachment;

	/**
	 * The listener.
	 */
	private ComponentOption listener;

	/**
	 * Creates the panel.
	 */
	public AttachmentGroupPanel() {
		// initComponents must run first, because resetView and every setter use the fields it
		// creates.
		this.initComponents();
		this.resetView();
	}

	/**
	 * Replaces the placeholder texts and fixed colors from initComponents with empty texts and
	 * ColorPalette colors. It also hides the top margin and swaps the link's "icon" text for the
	 * info icon.
	 */
	private void resetView() {
		this.topMarginPanel.setVisible(false);
		this.headerLabel.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.TEXT_TITLE));
		this.descriptionLabel.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.TEXT_SUBTITLE));
		this.headerLabel.setText(null);
		this.descriptionLabel.setText(null);
		this.helpLink.setText(null);
		this.helpLink.setIcon(ComponentFactory.createInfoIcon());
	}

	/**
	 * Sets the header.
	 *
	 * @param header
	 *            the new header
	 */
	public void setHeader(String header) {
		this.headerLabel.setText(header);
	}

	/**
	 * Sets the description.
	 *
	 * @param description
	 *            the new description
	 */
	public void setDescription(String description) {
		this.descriptionLabel.setText(description);
	}

	/**
	 * Sets the attachment.
	 *
	 * @param attachment
	 *            the new attachment
	 */
	public void setAttachment(Attachment attachment) {
		this.attachment = attachment;
		// The info link is shown only while an attachment is set; until the first call it keeps
		// the visibility it got in initComponents.
		this.helpLink.setVisible(attachment != null);
	}

	/**
	 * Sets the listener.
	 *
	 * @param listener
	 *            the new listener
	 */
	public void setListener(ComponentOption listener) {
		this.listener = listener;
	}

	/**
	 * Adds the item.
	 *
	 * @param item
	 *            the item
	 */
	public void addItem(JComponent item) {

		// A spacer goes before each item except the first, so n items give 2n - 1 children; three
		// items give item, spacer, item, spacer, item.
		if (this.listPanel.getComponentCount() > 0) {
			this.listPanel.add(this.createSeparator());
		}

		this.listPanel.add(item);
	}

	/**
	 * Count items.
	 *
	 * @return the int
	 */
	public int countItems() {
		int count = 0;
		Component[] components = this.listPanel.getComponents();

		for (Component component : components) {

			// Spacers and any other children that are not AttachmentListPanel are skipped, so the
			// three-item example gives 3 only if all three items are AttachmentListPanel
			// instances.
			if (component instanceof AttachmentListPanel) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Sets the top margin visible.
	 *
	 * @param visible
	 *            the new top margin visible
	 */
	public void setTopMarginVisible(boolean visible) {
		this.topMarginPanel.setVisible(visible);
	}

	private void onHelpClicked(ActionEvent e) {

		// If either the attachment or the listener is missing, the click is ignored. The model and
		// component are set on the listener right before execute, so it acts on this panel's
		// current attachment and link.
		if (this.attachment != null && this.listener != null) {
			this.listener.setModel(this.attachment);
			this.listener.setComponent(this.helpLink);
			this.listener.execute();
		}
	}

	private JComponent createSeparator() {
		// A transparent cell, one growing column wide and 10dlu tall, that serves only as the
		// vertical gap between list items.
		PanelBuilder b = new PanelBuilder(new FormLayout("F:1dlu:G", "10dlu"));
		b.setOpaque(false);
		return b.getPanel();
	}

	private JPanel contentPanel;
	private JPanel topMarginPanel;
	private JPanel headerPanel;
	private StyledTextPane headerLabel;
	private HelpLink helpLink;
	private StyledTextPane descriptionLabel;
	private JPanel listPanel;

	private void initComponents() {

		this.contentPanel = new JPanel();
		this.topMarginPanel = new JPanel();
		this.headerPanel = new JPanel();
		this.headerLabel = new StyledTextPane();
		this.helpLink = new HelpLink();
		this.descriptionLabel = new StyledTextPane();
		this.listPanel = new JPanel();

		CellConstraints cc = new CellConstraints();

		this.setBackground(Color.white);
		this.setName("this"); // NOI18N
		this.setLayout(new FormLayout("1dlu:grow", "default"));

		this.contentPanel.setOpaque(false);
		this.contentPanel.setName("panelComponent"); // NOI18N
		// Four rows, in order: top margin, header line, description, item list.
		this.contentPanel.setLayout(new FormLayout("1dlu:grow", "4*(default)"));

		this.topMarginPanel.setBackground(new Color(204, 204, 255));
		this.topMarginPanel.setOpaque(false);
		this.topMarginPanel.setName("panelTopMargin"); // NOI18N
		// A single fixed 14dlu row gives the margin its height; it takes up space only after
		// setTopMarginVisible(true).
		this.topMarginPanel.setLayout(new FormLayout("1dlu:grow", "14dlu"));

		this.contentPanel.add(this.topMarginPanel, cc.xy(1, 1));

		this.headerPanel.setOpaque(false);
		this.headerPanel.setName("panelHeader"); // NOI18N
		// The label goes in column 1 and the info link in column 3, with the related gap column
		// between them.
		this.headerPanel.setLayout(new FormLayout("default, $rgap, default", "default"));

		this.headerLabel.setText("[Erforderliche Belege gem\u00e4ss Ihren Angaben  ]");
		this.headerLabel.setOpaque(false);
		this.headerLabel.setAlignment(TextStyle.SUBTITLE);
		this.headerLabel.setForeground(new Color(38, 1, 1));
		this.headerLabel.setEditable(false);
		this.headerLabel.setFocusable(false);
		this.headerLabel.setName("textHeader"); // NOI18N
		this.headerPanel.add(this.headerLabel, cc.xy(1, 1));

		this.helpLink.setText("icon");
		this.helpLink.setIconVisible(true);
		this.helpLink.setName("linkContextHelp"); // NOI18N
		this.helpLink.addActionListener(e -> {
			this.onHelpClicked(e);
		});
		this.headerPanel.add(this.helpLink, cc.xy(3, 1));

		this.contentPanel.add(this.headerPanel, cc.xy(1, 2));

		this.descriptionLabel.setText("[Die optionalen Belege werden erst im Zeitpunkt der Veranlagung ber\u00fccksichtigt. F\u00fcr dringende Hinweise melden Sie sich bitte telefonisch oder schriftlich bei Ihrem zust\u00e4ndigen Steueramt.]");
		this.descriptionLabel.setForeground(new Color(117, 114, 114));
		this.descriptionLabel.setAlignment(TextStyle.DEFAULT);
		this.descriptionLabel.setName("textDescription"); // NOI18N
		this.contentPanel.add(this.descriptionLabel, cc.xy(1, 3));

		this.listPanel.setOpaque(false);
		this.listPanel.setName("panelList"); // NOI18N
		// Y_AXIS stacks items and spacers top to bottom in the order addItem added them.
		this.listPanel.setLayout(new BoxLayout(this.listPanel, BoxLayout.Y_AXIS));

		this.contentPanel.add(this.listPanel, cc.xy(1, 4));

		this.add(this.contentPanel, cc.xy(1, 1));

	}
}
