/*
 * Shows a modal-style message or question box built on the base dialog class: a form with an icon
 * column, a message area and a footer button bar. Each constructor stores the message source
 * first, then builds the empty panel tree, fills in the icon and message, and finally adds
 * buttons, because button captions are looked up through that source. Option buttons record a
 * result in a shared field and then accept the dialog, while the plain close button closes it
 * without touching that field. Callers read the outcome through getResult after the dialog has
 * been built and shown.
 */
package com.beltavia.etax.desktop.view.dialogs;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.util.UIFactory;
import com.beltavia.etax.desktop.api.i18n.MessageProvider;
import com.beltavia.etax.desktop.api.ui.MessageBox.MessageType;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.components.widgets.buttons.CommandButton;
import com.beltavia.etax.desktop.components.widgets.buttons.CommandButton.ButtonStyle;
import com.beltavia.etax.desktop.components.icon.base.ComponentIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ErrorIcon;
import com.beltavia.etax.desktop.components.icon.shapes.InfoIcon;
import com.beltavia.etax.desktop.components.icon.shapes.HelpIcon;
import com.beltavia.etax.desktop.components.icon.shapes.WarningIcon;
import com.beltavia.etax.desktop.tools.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageDialog extends BaseDialog {

	/**
	 * Only used to log exceptions raised while building buttons from a caller-supplied array.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(MessageDialog.class);

	public static enum OptionType {
		YES_NO_OPTION, NO_YES_OPTION, YES_NO_CANCEL_OPTION, OK_CANCEL_OPTION
	};

	public static enum ResultOption {
		YES_OPTION, NO_OPTION, CANCEL_OPTION, OK_OPTION
	};

	/**
	 * Starts as CANCEL_OPTION and is changed only by option button listeners, so closing through
	 * the close button or any other path that skips those listeners reports CANCEL_OPTION.
	 */
	private ResultOption selectedResult = ResultOption.CANCEL_OPTION;
	private MessageProvider messageSource;

	private JPanel contentPanel;
	private JPanel mainPanel;
	private JPanel iconPanel;
	private JLabel iconLabel;
	private JPanel messagePanel;

	private JPanel footerPanel;
	private JPanel buttonBarPanel;

	public MessageDialog(Window owner, MessageProvider messageSource, MessageType messageType, String title, String message) {
		this(owner, messageSource, messageType, createMessagePanel(title, message));
	}

	public MessageDialog(Window owner, MessageProvider messageSource, MessageType messageType, JComponent messageComponent) {
		super(owner);
		setMessageSource(messageSource);
		initMessage(messageType, messageComponent);
	}

	/**
	 * The multiline flag is passed on as the withBorder argument, which wraps the message in a
	 * word-wrapping scroll pane.
	 */
	public MessageDialog(Window owner, MessageProvider messageSource, MessageType messageType, String title, String message, boolean multiline) {
		this(owner, messageSource, messageType, createMessagePanel(title, message, multiline));
	}

	public MessageDialog(Window owner, MessageProvider messageSource, OptionType optionType, String title, String message) {
		this(owner, messageSource, optionType, createMessagePanel(title, message));
	}

	public MessageDialog(Window owner, MessageProvider messageSource, OptionType optionType, JComponent messageComponent) {
		super(owner);
		setMessageSource(messageSource);
		initOptions(optionType, messageComponent);
	}

	/**
	 * Always builds the message in the scroll pane form; options supply the button captions, and
	 * if building from them fails the constructor falls back to OK and Cancel buttons.
	 */
	public MessageDialog(Window owner, MessageProvider messageSource, OptionType optionType, String title, String message, Object[] options, Object initialValue,
			MessageType messageType, boolean useGrid) {
		super(owner);
		setMessageSource(messageSource);
		initCustomOptions(optionType, createMessagePanel(title, message, true), options, initialValue, messageType, useGrid);
	}

	/**
	 * Read by build() to decide whether the dialog can be cancelled; subclasses may override it to
	 * return false.
	 */
	protected boolean isEscapable() {
		return true;
	}

	public void setMessageSource(MessageProvider messageSource) {
		this.messageSource = messageSource;
	}

	/**
	 * Order matters: initComponents creates iconLabel, messagePanel and buttonBarPanel, which the
	 * two later calls write into.
	 */
	private void initMessage(MessageType messageType, JComponent messageComponent) {
		initComponents();
		setMessageContent(messageType, messageComponent);
		addCloseButton();
	}

	/**
	 * The close button ends the dialog via closeDialog, not finishDialog, so selectedResult keeps
	 * its default.
	 */
	private void addCloseButton() {
		CommandButton closeButton = new CommandButton();
		closeButton.setText(getCloseText());
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		});
		ButtonBarBuilder bbb = new ButtonBarBuilder(buttonBarPanel);
		bbb.addGlue();
		// Wrapping gives the button a minimum width of 50dlu (see wrapInPanel).
		bbb.addFixed(wrapInPanel(closeButton));
	}

	protected String getCloseText() {
		return getButtonText("close");
	}

	private void initOptions(OptionType optionType, JComponent messageComponent) {
		initComponents();
		// Question dialogs always show the question icon, whatever type the caller might want.
		setMessageContent(MessageType.TYPE_QUESTION, messageComponent);
		addOptionButtons(optionType);
	}

	private void initCustomOptions(OptionType optionType, JComponent messageComponent, Object[] options, Object initialValue,
			MessageType messageType, boolean useGrid) {
		initComponents();
		setMessageContent(messageType, messageComponent);

		// Any exception from the array path, such as an empty or null options array, is logged and
		// replaced by standard OK and Cancel buttons.
		try {
			addButtonsFromArray(optionType, options, initialValue, useGrid);
		} catch (Exception ex) {
			LOG.warn("unexpected", ex);
			addOptionButtons(OptionType.OK_CANCEL_OPTION);
		}
	}

	/**
	 * Covers every OptionType constant; a null optionType makes the switch throw a
	 * NullPointerException.
	 */
	private void addOptionButtons(OptionType optionType) {
		switch (optionType) {
		case OK_CANCEL_OPTION:
			addOkCancelButtons();
			break;
		case YES_NO_CANCEL_OPTION:
			addYesNoCancelButtons();
			break;
		case YES_NO_OPTION:
			addYesNoButtons();
			break;
		case NO_YES_OPTION:
			addNoYesButtons();
			break;
		}
	}

	private void addOkCancelButtons() {
		CommandButton okButton = new CommandButton();
		okButton.setButtonStyle(ButtonStyle.PRIMARY);
		okButton.setText(getButtonText("ok"));
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectedResult = ResultOption.OK_OPTION;
				finishDialog();
			}
		});

		CommandButton cancelButton = new CommandButton();
		cancelButton.setText(getButtonText("cancel"));
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectedResult = ResultOption.CANCEL_OPTION;
				finishDialog();
			}
		});

		// Glue pushes the buttons to the right edge, giving the order Cancel, gap, OK.
		ButtonBarBuilder bbb = new ButtonBarBuilder(buttonBarPanel);
		bbb.addGlue();
		bbb.addGridded(wrapInPanel(cancelButton));
		bbb.addRelatedGap();
		bbb.addGridded(wrapInPanel(okButton));

		setDefaultButton(okButton);
		setInitialFocus(okButton);
	}

	/**
	 * Same visual order as addNoYesButtons (No left, Yes right); here Yes is the primary, default
	 * and focused button.
	 */
	private void addYesNoButtons() {
		CommandButton yesButton = new CommandButton();
		setDefaultButton(yesButton);
		yesButton.setButtonStyle(ButtonStyle.PRIMARY);
		yesButton.setText(getButtonText("yes"));
		yesButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectedResult = ResultOption.YES_OPTION;
				finishDialog();
			}
		});

		CommandButton noButton = new CommandButton();
		noButton.setText(getButtonText("no"));
		noButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectedResult = ResultOption.NO_OPTION;
				finishDialog();
			}
		});

		ButtonBarBuilder bbb = new ButtonBarBuilder(buttonBarPanel);
		bbb.addGlue();
		// Unlike the OK and Cancel buttons, these are added unwrapped, so they have no 50dlu
		// minimum width.
		bbb.addGridded(noButton);
		bbb.addRelatedGap();
		bbb.addGridded(yesButton);

		setDefaultButton(yesButton);
		setInitialFocus(yesButton);
	}

	/**
	 * Shows No and Yes in the same places as addYesNoButtons but makes No the primary, default and
	 * focused button, so pressing Enter answers No.
	 */
	private void addNoYesButtons() {
		CommandButton yesButton = new CommandButton();
		yesButton.setText(getButtonText("yes"));
		yesButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectedResult = ResultOption.YES_OPTION;
				finishDialog();
			}
		});

		CommandButton noButton = new CommandButton();
		setDefaultButton(noButton);
		noButton.setButtonStyle(ButtonStyle.PRIMARY);
		noButton.setText(getButtonText("no"));
		noButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectedResult = ResultOption.NO_OPTION;
				finishDialog();
			}
		});

		ButtonBarBuilder bbb = new ButtonBarBuilder(buttonBarPanel);
		bbb.addGlue();
		bbb.addGridded(noButton);
		bbb.addRelatedGap();
		bbb.addGridded(yesButton);

		setDefaultButton(noButton);
		setInitialFocus(noButton);
	}

	private void addYesNoCancelButtons() {
		CommandButton yesButton = new CommandButton();
		setDefaultButton(yesButton);
		yesButton.setButtonStyle(ButtonStyle.PRIMARY);
		yesButton.setText(getButtonText("yes"));
		yesButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectedResult = ResultOption.YES_OPTION;
				finishDialog();
			}
		});

		CommandButton noButton = new CommandButton();
		noButton.setText(getButtonText("no"));
		noButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectedResult = ResultOption.NO_OPTION;
				finishDialog();
			}
		});

		CommandButton cancelButton = new CommandButton();
		cancelButton.setText(getButtonText("cancel"));
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectedResult = ResultOption.CANCEL_OPTION;
				finishDialog();
			}
		});

		// Cancel is placed at the far left, then glue and two unrelated gaps separate it from No
		// and Yes on the right.
		ButtonBarBuilder bbb = new ButtonBarBuilder(buttonBarPanel);
		bbb.addGridded(cancelButton);
		bbb.addGlue();
		bbb.addUnrelatedGap();
		bbb.addUnrelatedGap();
		bbb.addGridded(noButton);
		bbb.addRelatedGap();
		bbb.addGridded(yesButton);

		setDefaultButton(yesButton);
		setInitialFocus(yesButton);
	}

	/**
	 * Maps the first, second and third options to YES, NO and CANCEL results, showing at most two
	 * buttons, or three for YES_NO_CANCEL_OPTION. For example, YES_NO_OPTION with {"Save",
	 * "Discard", "Later"} gives numOptions = min(2, 3) = 2, so "Later" gets no button.
	 */
	private void addButtonsFromArray(OptionType optionType, Object[] options, Object initialValue, boolean useGrid) {
		int maxOptions = 2;
		if (optionType == OptionType.YES_NO_CANCEL_OPTION) {
			maxOptions = 3;
		}
		int numOptions = Math.min(maxOptions, options.length);

		int defaultOption = 0;
		// The search runs over the whole options array, not just the shown ones, and uses equals
		// on each non-null entry; with no match or a null initialValue the first button is the
		// default.
		if (initialValue != null) {
			for (int i = 0; i < options.length; i++) {
				if ((options[i] != null) && options[i].equals(initialValue)) {
					defaultOption = i;
					break;
				}
			}
		}

		// With an empty array numOptions is 0, so the next access throws and the caller's fallback
		// takes over.
		CommandButton[] btns = new CommandButton[numOptions];
		// Yes = first button
		btns[0] = new CommandButton();
		// String.valueOf turns a null option into the text "null" rather than failing.
		btns[0].setText(String.valueOf(options[0]));
		btns[0].addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectedResult = ResultOption.YES_OPTION;
				finishDialog();
			}
		});
		if (numOptions > 1) {
			// No = second button
			btns[1] = new CommandButton();
			btns[1].setText(String.valueOf(options[1]));
			btns[1].addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					selectedResult = ResultOption.NO_OPTION;
					finishDialog();
				}
			});
		}
		if (numOptions > 2) {
			// Cancel = Third button
			btns[2] = new CommandButton();
			btns[2].setText(String.valueOf(options[2]));
			btns[2].addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					selectedResult = ResultOption.CANCEL_OPTION;
					finishDialog();
				}
			});
		}

		// If the matched index lies beyond the created buttons (in the example above, initialValue
		// "Later" gives index 2 while only two buttons exist), the lookup throws, the warning is
		// logged, and no button is made default or focused.
		try {
			CommandButton defaultButton = btns[defaultOption];
			defaultButton.setButtonStyle(ButtonStyle.PRIMARY);
			setDefaultButton(defaultButton);
			setInitialFocus(defaultButton);
		} catch (Exception e) {
			LOG.warn("unexpected", e);
		}

		ButtonBarBuilder bbb = new ButtonBarBuilder(buttonBarPanel);
		// The layout mirrors the fixed variants: the first option always ends up rightmost, and a
		// third option sits alone at the far left.
		if (numOptions < 2) {
			bbb.addGlue();
			addButton(bbb, btns[0], useGrid);
		} else if (numOptions < 3) {
			bbb.addGlue();
			addButton(bbb, btns[1], useGrid);
			bbb.addRelatedGap();
			addButton(bbb, btns[0], useGrid);
		} else {
			addButton(bbb, btns[2], useGrid);
			bbb.addGlue();
			bbb.addUnrelatedGap();
			bbb.addUnrelatedGap();
			addButton(bbb, btns[1], useGrid);
			bbb.addRelatedGap();
			addButton(bbb, btns[0], useGrid);
		}

	}

	/**
	 * Gridded buttons share one common width across the bar, while fixed buttons keep their own
	 * preferred width.
	 */
	private void addButton(ButtonBarBuilder bbb, JComponent button, boolean useGrid) {
		if (useGrid) {
			bbb.addGridded(button);
		} else {
			bbb.addFixed(button);
		}
	}

	private JComponent wrapInPanel(JComponent component) {
		// The column is as wide as the larger of the component's preferred width and 50dlu, and
		// fills it.
		PanelBuilder pb = new PanelBuilder(new FormLayout("F:max(P; 50dlu)", "P"));
		pb.add(component, new CellConstraints(1, 1));
		return pb.getPanel();
	}

	/**
	 * Builds a key such as "BaseDialog.button.ok.text" and passes it as its own default, so a
	 * missing translation shows the key; with no message source the key itself is returned.
	 */
	protected final String getButtonText(String name) {
		String key = "BaseDialog" + "." + "button" + "." + name + "." + "text";
		if (messageSource != null) {
			return messageSource.getMessage(key, null, key);
		}
		return key;
	}

	/**
	 * Final and null, so the dialog content gets no extra border from createBorder.
	 */
	protected final Border getContentBorder() {
		return null;
	}

	private void setMessageContent(MessageType messageType, JComponent messageContent) {
		// The message component fills the centre of the BorderLayout message panel.
		iconLabel.setIcon(createIcon(messageType));
		messagePanel.add(messageContent, BorderLayout.CENTER);
	}

	private Icon createIcon(MessageType messageType) {
		ComponentIcon icon = null;
		// Any type other than error, question or warning falls back to the info icon; a null type
		// makes the switch throw a NullPointerException.
		switch (messageType) {
		case TYPE_ERROR:
			icon = new ErrorIcon();
			break;
		case TYPE_QUESTION:
			icon = new HelpIcon();
			break;
		case TYPE_WARNING:
			icon = new WarningIcon();
			break;
		default:
			icon = new InfoIcon();
			break;
		}
		// Matches the 48px minimum of the icon column set up in initComponents.
		icon.setIconSize(new Dimension(48, 48));
		return (Icon) icon;
	}

	/**
	 * Registers the base-class listeners and applies the escape rule from isEscapable.
	 */
	public void build() {
		registerListeners();
		setCancelable(isEscapable());
	}

	public void prepare() {
		buildDialog();
	}

	/**
	 * Option buttons use this after storing their result; subclasses can override it to change how
	 * the dialog ends.
	 */
	protected void finishDialog() {
		accept();
	}

	protected void closeDialog() {
		close();
	}

	/**
	 * Hands the chosen button to the base class's content component setter; the button builders
	 * call this with whichever button they make default.
	 */
	protected void setInitialFocus(JComponent component) {
		setContentComponent(component);
	}

	@Override
	protected JComponent createMainComponent() {
		return getContentPanel();
	}

	@Override
	protected Border createBorder() {
		return getContentBorder();
	}

	public ResultOption getResult() {
		return selectedResult;
	}

	protected JComponent getContentPanel() {
		return contentPanel;
	}

	/**
	 * Defaults to the plain form: the message label without the scroll pane.
	 */
	private static JComponent createMessagePanel(String title, String message) {
		return createMessagePanel(title, message, false);
	}

	private static JComponent createMessagePanel(String title, String message, boolean withBorder) {
		// A blank or null title becomes a placeholder so the title label is never empty.
		if (StringUtils.isBlank(title)) {
			title = "<no message>";
		}
		// A title wrapped in html tags (any letter case) is returned on its own as a label, and
		// the message argument is then ignored.
		if (title.toLowerCase().startsWith("<html>") && title.toLowerCase().endsWith("</html>")) {
			return new JLabel(title);
		}
		JLabel lblTitle = new JLabel(title);
		lblTitle.setFont(FontFactory.getFont(TextStyle.BOLD));
		lblTitle.setForeground(ColorPalette.getInstance().getColor(ColorRole.MAIN_BLACK));
		JComponent msgComp = null;
		JScrollPane scrollPane = new JScrollPane();
		// A blank or null message leaves msgComp null, so only the title row is filled.
		if (StringUtils.isNotBlank(message)) {
			msgComp = UIFactory.createMultilineLabel(trimLeadingNewlines(message));
			msgComp.setFont(FontFactory.getFont(TextStyle.SMALL));
			msgComp.setForeground(ColorPalette.getInstance().getColor(ColorRole.MAIN_BLACK));
			// The casts require the multiline label to be a JTextArea; wrapping by word keeps long
			// text inside the 700 by 100 scroll area.
			if (withBorder) {
				((JTextArea) msgComp).setLineWrap(true);
				((JTextArea) msgComp).setWrapStyleWord(true);

				scrollPane.setPreferredSize(new Dimension(700, 100));
				scrollPane.setBorder(null);
				scrollPane.getViewport().setBackground(Color.WHITE);
				scrollPane.getViewport().setView(msgComp);
			}
		}
		// Title in the first row, a 7dlu spacer, then the message in a third row that grows with
		// the panel.
		PanelBuilder pb = new PanelBuilder(new FormLayout("F:P:G", "P, 7dlu, F:P:G"));
		pb.add(lblTitle, new CellConstraints(1, 1));
		if (msgComp != null) {
			if (withBorder) {
				pb.add(scrollPane, new CellConstraints(1, 3));
			} else {
				pb.add(msgComp, new CellConstraints(1, 3));
			}
		}
		pb.setOpaque(false);
		return pb.getPanel();
	}

	/**
	 * Trims surrounding whitespace; the loop then drops leading newline characters but stops
	 * before the last character, so a non-empty result never becomes empty.
	 */
	private static String trimLeadingNewlines(String message) {
		String result = message.trim();
		int i = 0;
		int newlines = 0;
		char[] chars = result.toCharArray();
		while ((i < (chars.length - 1)) && (chars[i] == '\n')) {
			i++;
			newlines++;
		}
		if (newlines > 0) {
			result = result.substring(newlines);
		}
		return result;
	}

	/**
	 * Creates a fresh panel tree on each call and must run before setMessageContent or any button
	 * method, which all write into these fields.
	 */
	@SuppressWarnings("javadoc")
	private void initComponents() {

		contentPanel = new JPanel();
		mainPanel = new JPanel();
		iconPanel = new JPanel();
		iconLabel = new JLabel();
		messagePanel = new JPanel();
		footerPanel = new JPanel();
		buttonBarPanel = new JPanel();

		CellConstraints cc = new CellConstraints();

		// ======== contentPanel ========
		{
			contentPanel.setBackground(Color.white);
			contentPanel.setName("contentPanel");
			// Two rows: the main area grows to take extra height, and the footer keeps its
			// preferred height.
			contentPanel.setLayout(new FormLayout("default:grow", "fill:default:grow, fill:default"));

			// ======== mainPanel ========
			{
				mainPanel.setOpaque(false);
				mainPanel.setBorder(Borders.createEmptyBorder("24px, 12px, 12px, 24px"));
				mainPanel.setName("mainPanel");
				// Icon column at least 48px, a fixed 12px gap, and a message column at least 300px
				// that takes any extra width.
				mainPanel.setLayout(new FormLayout("[48px,default], 12px, [300px,default]:grow", "fill:default:grow"));

				// ======== iconPanel ========
				{
					iconPanel.setOpaque(false);
					iconPanel.setName("panelIcon");
					iconPanel.setLayout(new FormLayout("default", "default"));

					// ---- iconLabel ----
					iconLabel.setIcon(null);
					iconLabel.setName("labelIcon");
					iconPanel.add(iconLabel, cc.xy(1, 1));
				}
				mainPanel.add(iconPanel, cc.xy(1, 1));

				// ======== messagePanel ========
				{
					messagePanel.setBackground(Color.white);
					messagePanel.setName("panelMessage");
					messagePanel.setLayout(new BorderLayout());
				}
				mainPanel.add(messagePanel, cc.xy(3, 1));
			}
			contentPanel.add(mainPanel, cc.xy(1, 1));

			// ======== footerPanel ========
			{
				footerPanel.setBorder(Borders.createEmptyBorder("12px, 12px, 12px, 12px"));
				footerPanel.setOpaque(false);
				footerPanel.setName("panelDialogFooter");
				// The first 60px column stays empty, indenting the button bar from the left edge.
				footerPanel.setLayout(new FormLayout("60px, default:grow", "fill:default:grow"));

				// ======== buttonBarPanel ========
				{
					buttonBarPanel.setOpaque(false);
					buttonBarPanel.setName("panelButtonBar");
					// BorderLayout here is replaced by each ButtonBarBuilder, which sets its own
					// layout on this panel when buttons are added.
					buttonBarPanel.setLayout(new BorderLayout());
				}
				footerPanel.add(buttonBarPanel, cc.xy(2, 1));
			}
			contentPanel.add(footerPanel, cc.xy(1, 2));
		}
	}
}
