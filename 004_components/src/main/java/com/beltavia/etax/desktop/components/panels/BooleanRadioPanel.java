/*
 * Renders a labelled yes/no question as three mutually exclusive radio buttons (yes, no and an
 * optional reset), each with an error icon beside it. A help link appears when an attachment is
 * set. A ButtonGroup ties the buttons, so getSelectedValue reads yes as TRUE, no as FALSE and
 * anything else as null, and setSelectedValue maps back the same way. Every button click goes to
 * onAnswerClicked, which runs the change listener. The help link hands the attachment to the
 * component option listener. initComponents must run before initGroup, which overrides texts set
 * there.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.ComponentOption;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.icon.shapes.ErrorIcon2;
import com.beltavia.etax.desktop.components.widgets.AlignedTextPane;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.LinkButton;
import com.beltavia.etax.desktop.components.button.RadioButton;
import com.beltavia.etax.desktop.tools.swing.HelpLink;
import com.beltavia.taxcloud.model.attachment.Attachment;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("all")
public class BooleanRadioPanel extends JPanel implements WidgetHolder, SpanProvider {

	/**
	 * The Constant logger.
	 */
	private static final Logger logger = LoggerFactory.getLogger(BooleanRadioPanel.class.getName());

	/**
	 * The button group.
	 */
	private ButtonGroup buttonGroup;

	/**
	 * The change listener.
	 */
	private SelectableOption changeListener;

	/**
	 * The row index.
	 */
	private int rowIndex;

	/**
	 * The attachment.
	 */
	private Attachment attachment;

	/**
	 * The listener.
	 */
	private ComponentOption listener;

	/**
	 * The reset allowed.
	 */
	private boolean resetAllowed;

	/**
	 * Creates the panel.
	 */
	public BooleanRadioPanel() {
		this.initComponents();
		this.initGroup();
	}

	/**
	 * Groups the three buttons so selecting one deselects the others, and swaps the help link and
	 * error icon texts for icons. Error styling and error icons start switched off.
	 */
	private void initGroup() {
		this.buttonGroup = new ButtonGroup();
		this.buttonGroup.add(this.yesButton);
		this.buttonGroup.add(this.noButton);
		this.buttonGroup.add(this.resetButton);
		this.labelText.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.INPUT_LABEL));
		// Clearing the text leaves only the info icon and overrides the "help" text set in
		// initComponents.
		this.helpLink.setText(null);
		this.helpLink.setIcon(ComponentFactory.createInfoIcon());
		this.yesErrorIcon.setText(null);
		this.yesErrorIcon.setIcon(new ErrorIcon2());
		this.noErrorIcon.setText(null);
		this.noErrorIcon.setIcon(new ErrorIcon2());
		this.resetErrorIcon.setText(null);
		this.resetErrorIcon.setIcon(new ErrorIcon2());
		this.setOptionsVisible(false);
	}

	/**
	 * Refresh visibility.
	 */
	public void refreshVisibility() {
		// Hides the label when its text is null, empty or whitespace. Shows the info icon only
		// when an attachment is set and the reset row only when reset is allowed. Call it after
		// changing the label text through getLabelText.
		this.labelText.setVisible(StringUtils.isNotBlank(this.labelText.getText()));
		this.iconInfoPanel.setVisible(this.getAttachment() != null);
		this.resetHolder.setVisible(this.isResetAllowed());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JComponent getWidget() {
		// The no button is what WidgetHolder callers receive as this panel's widget.
		return this.noButton;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getSpan() {
		// Reports the row index set by setRowIndex, 0 until it is set.
		return this.rowIndex;
	}

	/**
	 * Sets the row index.
	 *
	 * @param rowIndex
	 *            the new row index
	 */
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	/**
	 * Gets the label text.
	 *
	 * @return the label text
	 */
	public AlignedTextPane getLabelText() {
		return this.labelText;
	}

	/**
	 * Sets the error mode.
	 *
	 * @param visible
	 *            the new error mode
	 */
	public void setOptionsVisible(boolean visible) {
		// Switches error styling on all three buttons and shows or hides the three error icons
		// together.
		this.yesButton.setError(visible);
		this.noButton.setError(visible);
		this.resetButton.setError(visible);
		this.yesErrorIcon.setVisible(visible);
		this.noErrorIcon.setVisible(visible);
		this.resetErrorIcon.setVisible(visible);
		// Revalidated because showing or hiding the icons changes the rows' preferred sizes.
		this.revalidate();
	}

	/**
	 * Sets the warning mode.
	 *
	 * @param visible
	 *            the new warning mode
	 */
	public void setOptionsEditable(boolean visible) {
		// Same as setOptionsVisible but with warning styling. Both methods drive the same three
		// icons, so whichever runs last decides whether they show.
		this.yesButton.setWarning(visible);
		this.noButton.setWarning(visible);
		this.resetButton.setWarning(visible);
		this.yesErrorIcon.setVisible(visible);
		this.noErrorIcon.setVisible(visible);
		this.resetErrorIcon.setVisible(visible);
		this.revalidate();
	}

	/**
	 * Gets the attachment.
	 *
	 * @return the attachment
	 */
	public Attachment getAttachment() {
		return this.attachment;
	}

	/**
	 * Sets the attachment.
	 *
	 * @param attachment
	 *            the new attachment
	 */
	public void setAttachment(Attachment attachment) {
		this.attachment = attachment;
		// The info icon follows the attachment at once; a null attachment hides it and makes help
		// clicks do nothing.
		this.iconInfoPanel.setVisible(attachment != null);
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

	private void onHelpClicked(ActionEvent e) {

		// Both the attachment and the listener must be set. Model and component are handed over
		// before execute, so the listener runs with this attachment and the help link.
		if (this.attachment != null && this.listener != null) {
			this.listener.setModel(this.attachment);
			this.listener.setComponent(this.helpLink);
			this.listener.execute();
		}
	}

	/**
	 * Checks if is reset allowed.
	 *
	 * @return true, if is reset allowed
	 */
	public boolean isResetAllowed() {
		return this.resetAllowed;
	}

	/**
	 * Sets the options enabled.
	 *
	 * @param enabled
	 *            the new options enabled
	 */
	public void setOptionsEnabled(boolean enabled) {
		// RadioButton takes the inverse flag, so enabled true means setDisabled(false).
		this.yesButton.setDisabled(!enabled);
		this.noButton.setDisabled(!enabled);
		this.resetButton.setDisabled(!enabled);
	}

	/**
	 * Sets the reset allowed.
	 *
	 * @param resetAllowed
	 *            the new reset allowed
	 */
	public void setResetAllowed(boolean resetAllowed) {
		this.resetAllowed = resetAllowed;
		// Shows or hides the reset row at once; the flag also decides how setSelectedValue treats
		// null.
		this.resetHolder.setVisible(resetAllowed);
	}

	/**
	 * Gets the selected value.
	 *
	 * @return the selected value
	 */
	public Boolean getSelectedValue() {

		// A selected reset button and no selection both read as null, so callers cannot tell them
		// apart here.
		if (this.yesButton.isSelected()) {
			return Boolean.TRUE;
		}

		if (this.noButton.isSelected()) {
			return Boolean.FALSE;
		}

		return null;
	}

	/**
	 * Sets the selected value.
	 *
	 * @param value
	 *            the new selected value
	 */
	public void setSelectedValue(Boolean value) {

		// Null selects reset when reset is allowed; otherwise it clears the group so no button is
		// selected. Either way a following getSelectedValue() returns null.
		if (Boolean.TRUE.equals(value)) {
			this.yesButton.setSelected(true);
		} else if (Boolean.FALSE.equals(value)) {
			this.noButton.setSelected(true);
		} else {

			if (this.isResetAllowed()) {
				this.resetButton.setSelected(true);
			} else {
				this.buttonGroup.clearSelection();
			}
		}
	}

	/**
	 * Sets the yes text.
	 *
	 * @param text
	 *            the new yes text
	 */
	public void setYesText(String text) {
		this.yesButton.setText(text);
	}

	/**
	 * Sets the no text.
	 *
	 * @param text
	 *            the new no text
	 */
	public void setNoText(String text) {
		this.noButton.setText(text);
	}

	/**
	 * Sets the reset text.
	 *
	 * @param text
	 *            the text
	 * @param fallbackText
	 *            the fallback text
	 */
	public void setResetText(String text, String fallbackText) {

		// Falls back when text is null, empty or whitespace-only; fallbackText itself is used
		// unchecked.
		if (StringUtils.isNotBlank(text)) {
			this.resetButton.setText(text);
		} else {
			this.resetButton.setText(fallbackText);
		}
	}

	/**
	 * Sets the change listener.
	 *
	 * @param changeListener
	 *            the new change listener
	 */
	public void setChangeListener(SelectableOption changeListener) {
		this.changeListener = changeListener;
	}

	private void onAnswerClicked(ActionEvent e) {

		// All three buttons share this handler and the listener gets no argument, so it must call
		// getSelectedValue to learn the answer. Nothing runs when no listener is set.
		if (this.changeListener != null) {
			this.changeListener.execute();
		}
	}

	private JPanel labelPanel;
	private AlignedTextPane labelText;
	private JPanel iconsPanel;
	private JPanel iconInfoPanel;
	private HelpLink helpLink;
	private JPanel buttonsPanel;
	private JPanel resetHolder;
	private JPanel resetPanel;
	private RadioButton resetButton;
	private LinkButton resetErrorIcon;
	private JPanel yesHolder;
	private JPanel yesPanel;
	private RadioButton yesButton;
	private LinkButton yesErrorIcon;
	private JPanel noHolder;
	private JPanel noPanel;
	private RadioButton noButton;
	private LinkButton noErrorIcon;

	/**
	 * Lays out a 4dlu top gap, the label row (label text with the info icon column to its right),
	 * the buttons panel and a 4dlu bottom gap.
	 */
	private void initComponents() {

		this.labelPanel = new JPanel();
		this.labelText = new AlignedTextPane();
		this.iconsPanel = new JPanel();
		this.iconInfoPanel = new JPanel();
		this.helpLink = new HelpLink();
		this.buttonsPanel = new JPanel();
		this.resetHolder = new JPanel();
		this.resetPanel = new JPanel();
		this.resetButton = new RadioButton();
		this.resetErrorIcon = new LinkButton();
		this.yesHolder = new JPanel();
		this.yesPanel = new JPanel();
		this.yesButton = new RadioButton();
		this.yesErrorIcon = new LinkButton();
		this.noHolder = new JPanel();
		this.noPanel = new JPanel();
		this.noButton = new RadioButton();
		this.noErrorIcon = new LinkButton();

		CellConstraints cc = new CellConstraints();

		this.setBackground(Color.white);
		this.setName("this"); // NOI18N
		this.setLayout(new FormLayout("1dlu:grow", "fill:4dlu, 2*(default), 4dlu"));

		this.labelPanel.setOpaque(false);
		this.labelPanel.setName("panelLabel"); // NOI18N
		this.labelPanel.setLayout(new FormLayout("default, $ugap, default", "default"));

		this.labelText.setText("Boolean radio group input");
		this.labelText.setName("labelText"); // NOI18N
		this.labelPanel.add(this.labelText, cc.xy(1, 1));

		this.iconsPanel.setOpaque(false);
		this.iconsPanel.setName("panelIcons"); // NOI18N
		this.iconsPanel.setLayout(new FormLayout("1dlu, default", "fill:pref:grow, 1dlu"));

		this.iconInfoPanel.setOpaque(false);
		this.iconInfoPanel.setName("panelIconInfo"); // NOI18N
		this.iconInfoPanel.setLayout(new FormLayout("[26px,default]", "fill:pref:grow"));

		this.helpLink.setText("help");
		this.helpLink.setIconVisible(true);
		this.helpLink.setName("linkContextHelp"); // NOI18N
		// Help clicks go to onHelpClicked, which does nothing unless both an attachment and a
		// listener are set.
		this.helpLink.addActionListener(e -> {
			this.onHelpClicked(e);
		});
		this.iconInfoPanel.add(this.helpLink, cc.xy(1, 1));

		this.iconsPanel.add(this.iconInfoPanel, cc.xy(2, 1));

		this.labelPanel.add(this.iconsPanel, cc.xy(3, 1));

		this.add(this.labelPanel, cc.xy(1, 2));

		this.buttonsPanel.setBackground(new Color(255, 204, 255));
		this.buttonsPanel.setOpaque(false);
		this.buttonsPanel.setName("panelButtons"); // NOI18N
		// Rows 1, 3 and 5 hold reset, yes and no in that order, separated by $ugap rows, so the
		// reset option sits above yes and no.
		this.buttonsPanel.setLayout(new FormLayout("1dlu:grow", "2*(default, $ugap), default"));

		this.resetHolder.setOpaque(false);
		this.resetHolder.setName("panelHolderReset"); // NOI18N
		// The leading gap row belongs to the holder, so setResetAllowed(false) hides the gap along
		// with the reset button.
		this.resetHolder.setLayout(new FormLayout("1dlu:grow", "$ugap, default"));

		this.resetPanel.setOpaque(false);
		this.resetPanel.setName("panelReset"); // NOI18N
		// Button in a growing column, error icon in a fixed column to its right after a
		// label-component gap; the yes and no panels use the same layout.
		this.resetPanel.setLayout(new FormLayout("default:grow, $lcgap, default", "default"));

		this.resetButton.setText("reset this");
		this.resetButton.setName("buttonReset"); // NOI18N
		// Reset clicks run the change listener like yes and no, so choosing reset is also reported
		// as a change.
		this.resetButton.addActionListener(e -> {
			this.onAnswerClicked(e);
		});
		this.resetPanel.add(this.resetButton, cc.xy(1, 1));

		this.resetErrorIcon.setText("error");
		this.resetErrorIcon.setShowIconWithoutText(true);
		this.resetErrorIcon.setName("errorIconReset"); // NOI18N
		this.resetPanel.add(this.resetErrorIcon, cc.xy(3, 1));

		this.resetHolder.add(this.resetPanel, cc.xy(1, 2));

		this.buttonsPanel.add(this.resetHolder, cc.xy(1, 1));

		this.yesHolder.setOpaque(false);
		this.yesHolder.setName("panelHolderYes"); // NOI18N
		this.yesHolder.setLayout(new FormLayout("1dlu:grow", "default"));

		this.yesPanel.setOpaque(false);
		this.yesPanel.setName("panelYes"); // NOI18N
		this.yesPanel.setLayout(new FormLayout("default:grow, $lcgap, default", "default"));

		this.yesButton.setText("answer Yes");
		this.yesButton.setName("buttonYes"); // NOI18N
		this.yesButton.addActionListener(e -> {
			this.onAnswerClicked(e);
		});
		this.yesPanel.add(this.yesButton, cc.xy(1, 1));

		this.yesErrorIcon.setText("error");
		this.yesErrorIcon.setShowIconWithoutText(true);
		this.yesErrorIcon.setName("errorIconYes"); // NOI18N
		this.yesPanel.add(this.yesErrorIcon, cc.xy(3, 1));

		this.yesHolder.add(this.yesPanel, cc.xy(1, 1));

		this.buttonsPanel.add(this.yesHolder, cc.xy(1, 3));

		this.noHolder.setOpaque(false);
		this.noHolder.setName("panelHolderNo"); // NOI18N
		this.noHolder.setLayout(new FormLayout("1dlu:grow", "default"));

		this.noPanel.setOpaque(false);
		this.noPanel.setName("panelNo"); // NOI18N
		this.noPanel.setLayout(new FormLayout("default:grow, $lcgap, default", "default"));

		this.noButton.setText("answer No");
		this.noButton.setName("buttonNo"); // NOI18N
		this.noButton.addActionListener(e -> {
			this.onAnswerClicked(e);
		});
		this.noPanel.add(this.noButton, cc.xy(1, 1));

		this.noErrorIcon.setText("error");
		this.noErrorIcon.setShowIconWithoutText(true);
		this.noErrorIcon.setName("errorIconNo"); // NOI18N
		this.noPanel.add(this.noErrorIcon, cc.xy(3, 1));

		this.noHolder.add(this.noPanel, cc.xy(1, 1));

		this.buttonsPanel.add(this.noHolder, cc.xy(1, 5));

		this.add(this.buttonsPanel, cc.xy(1, 3));

	}
}
