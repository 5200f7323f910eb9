/*
 * Builds and drives the start view for tax declarations. The view has a coloured strip on top,
 * then a scrolling, centred page with a header of links, create and import buttons, a list of
 * declaration entries with their action menus, and two optional HTML message boxes. The
 * constructor first builds the whole component tree in initComponents and only then hides the
 * optional parts in applyInitialState, because the latter touches fields the former assigns.
 * Callers then fill the view through setters that hand Swing Actions to buttons and links and
 * rebuild the list from DeclarationEntry objects, and they embed the result via getContentPanel.
 */
package com.beltavia.etax.desktop.ste.files.overview;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.button.VariantButton;
import com.beltavia.etax.desktop.components.button.IconButton;
import com.beltavia.etax.desktop.components.widget.StyledLabel;
import com.beltavia.etax.desktop.components.widgets.LinkButton;
import com.beltavia.etax.desktop.components.widgets.HtmlPane;
import com.beltavia.etax.desktop.components.widgets.AlignedTextPane;
import com.beltavia.etax.desktop.components.OptionGroup;
import com.beltavia.etax.desktop.tools.ColorUtils;
import com.beltavia.etax.desktop.tools.gui.SmoothScrollPane;
import com.beltavia.etax.desktop.tools.HtmlUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * View listing the tax declarations together with their actions and messages.
 */

public class OverviewPanel {
	
	/** Logger instance for this class. */
	private static final Logger log = LoggerFactory.getLogger(OverviewPanel.class.getName());
	
	
	
	// GUI Fields - Main
	private JPanel contentPanel;
	/**
	 * Full-width strip above the scroll pane: its 6px first row holds cantonColorPanel, and its
	 * 14dlu second row stays empty as spacing.
	 */
	private JPanel thinRedLinePanel;
	/**
	 * Coloured bar that setCantonColor repaints; until then it shows the red set in
	 * initComponents.
	 */
	private JPanel cantonColorPanel;
	private SmoothScrollPane pageScrollPane;
	private JPanel pageHolderPanel;
	private JPanel pagePanel;
	private JPanel headerPanel;
	/**
	 * Starts with placeholder text from initComponents; setKantonImage clears that text so only
	 * the icon shows.
	 */
	private JLabel kantonImageLabel;
	private StyledLabel mainTitleLabel;
	/**
	 * Stays visible from construction until setNextYearDeclarationAction receives null, which also
	 * drops its action.
	 */
	private LinkButton nextYearDeclarationLabel;
	private LinkButton wegleitungLabel;
	/**
	 * Hidden by applyInitialState and shown only once setSettingsAction gets a non-null action.
	 */
	private LinkButton settingsLabel;
	private IconButton helpUsageLabel;
	/**
	 * Returned by getListOrButtonsPanel whenever the declarations list holds no items.
	 */
	private JPanel topButtonsPanel;
	private VariantButton createNewButton;
	private VariantButton importButton;
	private JPanel declarationsPanel;
	private StyledLabel declarationsTitleLabel;
	private AlignedTextPane declarationsSubtitleLabel;
	/**
	 * Rebuilt by setDeclarations; its component count decides what getListOrButtonsPanel returns.
	 */
	private JPanel declarationsListPanel;
	private JPanel bottomButtonsPanel;
	private VariantButton openButton;
	/**
	 * Hidden by applyInitialState; setManageAction keeps it visible exactly while it holds a
	 * non-null action.
	 */
	private VariantButton manageButton;

	// GUI Fields - Messages
	private JPanel messagesPanel;
	/**
	 * Outer holder whose visibility follows whether the import message text is blank; the inner
	 * panel carries the background colour.
	 */
	private JPanel importFromPrevYearHolderPanel;
	private JPanel importFromPrevYearPanel;
	private JPanel iconPanel;
	private JLabel importFromPrevYearLabel;
	/**
	 * Shows the import message as HTML wrapped by wrapInHtml, with a body background rule matching
	 * the panel colour.
	 */
	private HtmlPane importFromPrevYearPane;
	/**
	 * Outer holder for the canton message, shown or hidden by setMessageFromCanton depending on
	 * whether the text is blank.
	 */
	private JPanel messageFromCantonHolderPanel;
	private JPanel messageFromCantonPanel;
	private JLabel messageFromCantonLabel;
	private HtmlPane messageFromCantonPane;

	
	
	// Model and related fields
	public static class DeclarationEntry {
		private String id;
		/**
		 * Display lines copied in order to the primary label and the two secondary labels of the
		 * list item that setDeclarations builds.
		 */
		private String line1, line2, line3;
		/**
		 * Becomes the selected option of the entry's OptionGroup; its ACTION_COMMAND_KEY and NAME
		 * values are cast to String.
		 */
		private Action openAction;
		/**
		 * Each action becomes one further option after the open action, in list order.
		 */
		private List<Action> actions;
		
		public String getId() {
			return id;
		}
		public void setId(final String id) {
			this.id = id;
		}
		public String getLine1() {
			return line1;
		}
		public void setLine1(final String line1) {
			this.line1 = line1;
		}
		public String getLine2() {
			return line2;
		}
		public void setLine2(final String line2) {
			this.line2 = line2;
		}
		public String getLine3() {
			return line3;
		}
		public void setLine3(final String line3) {
			this.line3 = line3;
		}
		public Action getOpenAction() {
			return openAction;
		}
		public void setOpenAction(final Action openAction) {
			this.openAction = openAction;
		}
		public List<Action> getActions() {
			return actions;
		}
		public void setActions(final List<Action> actions) {
			this.actions = actions;
		}
		
	}
	
	
	
	
	/**
	 * Creates the view.
	 */
	public OverviewPanel() {
		// Create the GUI
		initComponents();

		// Configure initial state
		this.applyInitialState();
	}
	


	/**
	 * Only recolours the top strip; the initial colour is the red set in initComponents.
	 */
	public void setCantonColor(final Color cantonColor) {
		cantonColorPanel.setBackground(cantonColor);
	}



	/**
	 * Clears the placeholder text from initComponents so the label shows only the icon.
	 */
	public void setKantonImage(final Icon icon) {
		kantonImageLabel.setText("");
		kantonImageLabel.setIcon(icon);
	}



	public void setMainTitle(final String mainTitle) {
		mainTitleLabel.setText(mainTitle);
	}



	public void setHelpUsageAction(final Action helpUsageAction) {
		helpUsageLabel.setAction(helpUsageAction);
	}



	/**
	 * A null action is ignored, so the link keeps whatever visibility and action it already had;
	 * because applyInitialState hides it, passing only null leaves it hidden.
	 */
	public void setSettingsAction(final Action action) {
		if ( action != null ) {
			settingsLabel.setVisible(true);
			settingsLabel.setAction(action);
		}
	}



	/**
	 * Unlike setSettingsAction, null hides the button again, so the button is visible exactly
	 * while it has an action.
	 */
	public void setManageAction(final Action action) {
		if ( action != null ) {
			manageButton.setVisible(true);
			manageButton.setAction(action);
		} else {
			manageButton.setVisible(false);
		}
	}



	/**
	 * @return the nextYearDeclarationAction
	 */
	public Action getNextYearDeclarationAction() {
		return nextYearDeclarationLabel.getAction();
	}



	/**
	 * Null both drops the action from the link and hides it; a later non-null action shows the
	 * link again.
	 */
	public void setNextYearDeclarationAction(final Action action) {
		if ( action != null ) {
			nextYearDeclarationLabel.setVisible(true);
			nextYearDeclarationLabel.setAction(action);
		} else {
			nextYearDeclarationLabel.setAction(null);
			nextYearDeclarationLabel.setVisible(false);
		}
	}



	public void setWegleitungAction(final Action action) {
		wegleitungLabel.setAction(action);
	}



	public void setCreateNewAction(final Action action) {
		createNewButton.setAction(action);
	}



	public void setImportAction(final Action action) {
		importButton.setAction(action);
	}



	public void setOpenAction(final Action action) {
		openButton.setAction(action);
	}



	public void setDeclarationsTitle( final String declarationsTitle ) {
		declarationsTitleLabel.setText(declarationsTitle);
	}



	public void setDeclarationsSubtitle( final String declarationsSubtitle ) {
		declarationsSubtitleLabel.setText(declarationsSubtitle);
	}



	/**
	 * Replaces the whole list: removeAll comes first, so a repeated call does not append to
	 * earlier entries. Entries are added in the collection's iteration order, each as a list item
	 * whose menu offers the open action as the selected option, followed by the entry's further
	 * actions. An empty collection leaves the list empty and hides the subtitle.
	 */
	public void setDeclarations(final Collection<DeclarationEntry> declarationModel) {
		// Clean up the list
		declarationsListPanel.removeAll();

		// Add all declarations
		for ( DeclarationEntry entry : declarationModel) {
			final com.beltavia.etax.desktop.components.panels.ListItemPanel entryPanel = new com.beltavia.etax.desktop.components.panels.ListItemPanel();
			entryPanel.getPrimaryLabel().setText(entry.getLine1());
			entryPanel.getSecondaryLabel1().setText(entry.getLine2());
			entryPanel.getSecondaryLabel2().setText(entry.getLine3());

			// Button holding the main action and the secondary actions
			final OptionGroup entryButton = new OptionGroup();
			
			
			// Create main button
			final Action openAction = entry.getOpenAction();
			// The option takes its command and display name from the action's ACTION_COMMAND_KEY
			// and NAME values, which must be Strings or the casts throw ClassCastException;
			// execute forwards to the action with the option as event source.
			final SelectableOption openButton = new SelectableOption(
				(String) openAction.getValue(Action.ACTION_COMMAND_KEY),
				(String) openAction.getValue(Action.NAME)
			) {
				/** {@inheritDoc} */
				@Override
				public void execute() {
					openAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, (String) openAction.getValue(Action.ACTION_COMMAND_KEY)));
				}
			};
			// Marking it selected makes the open action the group's main choice; the secondary
			// actions below are only added to the option list.
			entryButton.setSelected(openButton);
			
			
			// Create secondary buttons, if any
			for ( Action action : entry.getActions()) {
				// Same wrapping as the open option; each anonymous option captures its own loop
				// action, so each option fires its own action.
				final SelectableOption actionButton = new SelectableOption(
					(String) action.getValue(Action.ACTION_COMMAND_KEY),
					(String) action.getValue(Action.NAME)
				) {
					/** {@inheritDoc} */
					@Override
					public void execute() {
						action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, (String) action.getValue(Action.ACTION_COMMAND_KEY)));
					}
				};
				entryButton.getOptions().add(actionButton);
			}
			
			
			// Add button panel to the entry panel, which is then added to the main panel
			entryPanel.setMenuProvider(entryButton);
			// The vertical BoxLayout set in initComponents stacks each new item below the previous
			// one.
			declarationsListPanel.add(entryPanel);
		}

		// Final layout adjustments
		declarationsListPanel.revalidate();
		// The click hint only makes sense with at least one entry, so it shows for size() > 0 and
		// is hidden for an empty collection.
		declarationsSubtitleLabel.setVisible(declarationModel.size() > 0);
	}



	/**
	 * Sets the message with the specified icon and background color. If {@code null} is used as the icon object, no icon will be displayed.
	 */
	public void setImportFromPrevYearMessage(final Icon icon, final Color bgColor, final String html) {
		// If message is blank, don't show message
		importFromPrevYearHolderPanel.setVisible(StringUtils.isNotBlank(html));

		// Blank, empty or null text only hides the holder; the icon, colour and text below are
		// still applied. The label's placeholder text is cleared so only the icon remains.
		importFromPrevYearLabel.setIcon(icon);
		importFromPrevYearLabel.setText("");

		// initComponents leaves this panel non-opaque, which would leave bgColor unpainted;
		// switching it to opaque makes the colour visible.
		importFromPrevYearPanel.setOpaque(true);
		importFromPrevYearPanel.setBackground(bgColor);
		importFromPrevYearPanel.setBorder(null);

		// Giving the HTML body the same background as the panel keeps the pane from showing a
		// different colour inside the coloured box.
		final String css = "body {background-color:" + ColorUtils.toCssColor(bgColor) + "}";
		importFromPrevYearPane.addRules(new String[] {css});
		// The text goes through HtmlUtils.normalize before wrapInHtml adds the html and body tags
		// around it.
		importFromPrevYearPane.setText(wrapInHtml(HtmlUtils.normalize(html)));
	}



	/**
	 * Sets the message with the specified icon and background color. If {@code null} is used as the icon object, no icon will be displayed.
	 */
	public void setMessageFromCanton(final Icon icon, final Color bgColor, final String html) {
		// If message is blank, don't show message
		messageFromCantonHolderPanel.setVisible(StringUtils.isNotBlank(html));

		// Clears the placeholder text so only the given icon is shown beside the message.
		messageFromCantonLabel.setIcon(icon);
		messageFromCantonLabel.setText("");

		// Opaque is needed here too, otherwise the non-opaque panel from initComponents would not
		// paint bgColor.
		messageFromCantonPanel.setOpaque(true);
		messageFromCantonPanel.setBackground(bgColor);
		messageFromCantonPane.setBorder(null);

		// Matches the HTML body background to the panel colour so the message blends into its box.
		final String css = "body {background-color:" + ColorUtils.toCssColor(bgColor) + "}";
		messageFromCantonPane.addRules(new String[] {css});
		messageFromCantonPane.setText(wrapInHtml(HtmlUtils.normalize(html)));
	}
	



	/**
	 * Apply initial state to the view.
	 */
	private void applyInitialState() {
		// Set viewport scroll increments
		this.configureScrollBars();

		// Adjust colors of some controls
		Color m = com.beltavia.etax.desktop.components.theme.ColorPalette.getInstance().getColor(com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole.MAIN_BLACK);
		// Applies the palette's MAIN_BLACK role to the title, heading and subtitle, overriding the
		// darkGray that initComponents set on the subtitle.
		mainTitleLabel.setForeground(m);
		declarationsTitleLabel.setForeground(m);
		declarationsSubtitleLabel.setForeground(m);
		
		// Adjust visibility of some components
		importFromPrevYearHolderPanel.setVisible(false);
		// Optional parts start hidden: the message boxes until a non-blank message is set, and the
		// settings link and manage button until an action is supplied.
		messageFromCantonHolderPanel.setVisible(false);
		settingsLabel.setVisible(false);
		manageButton.setVisible(false);
	}



	/**
	 * Configures the scroll bars of the various scroll panes.
	 */
	private void configureScrollBars() {
		// Using 50 for both the block and the unit increment makes an arrow step scroll as far as
		// a page step.
		pageScrollPane.getPageScrollBar().setBlockIncrement(50);
		pageScrollPane.getPageScrollBar().setUnitIncrement(50);
	}
	
	

	/**
	 * Wrap the given text into a valid html body tag.
	 * 
	 * @param html the body content
	 * @return the complete html document
	 */
	private String wrapInHtml(final String html) {
		// Example: "Text" becomes "<html><body>Text</body></html>"; nothing is escaped, so the
		// argument must already be HTML.
		final String STARTBODY = "<html><body>";
		final String ENDBODY = "</body></html>";
		
		final StringBuilder b = new StringBuilder(STARTBODY);
		
		b.append(html).append(ENDBODY);
		
		return b.toString();
	}
	


	public JPanel getContentPanel() {
		return contentPanel;
	}



	/**
	 * Returns the declarations list when setDeclarations added at least one item, and otherwise
	 * the panel with the create and import buttons.
	 */
	public JPanel getListOrButtonsPanel() {
		if ( declarationsListPanel.getComponentCount() > 0 ) {
			return declarationsListPanel;
		} else {
			return topButtonsPanel;
		}
	}



	/**
	 * Builds the component tree in form-designer style; applyInitialState and every setter rely on
	 * the fields assigned here, so the constructor must call this first.
	 */
	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		contentPanel = new JPanel();
		thinRedLinePanel = new JPanel();
		cantonColorPanel = new JPanel();
		pageScrollPane = new SmoothScrollPane();
		pageHolderPanel = new JPanel();
		pagePanel = new JPanel();
		headerPanel = new JPanel();
		kantonImageLabel = new JLabel();
		mainTitleLabel = new StyledLabel();
		nextYearDeclarationLabel = new LinkButton();
		wegleitungLabel = new LinkButton();
		settingsLabel = new LinkButton();
		helpUsageLabel = new IconButton();
		topButtonsPanel = new JPanel();
		createNewButton = new VariantButton();
		importButton = new VariantButton();
		declarationsPanel = new JPanel();
		declarationsTitleLabel = new StyledLabel();
		declarationsSubtitleLabel = new AlignedTextPane();
		declarationsListPanel = new JPanel();
		bottomButtonsPanel = new JPanel();
		openButton = new VariantButton();
		manageButton = new VariantButton();
		messagesPanel = new JPanel();
		importFromPrevYearHolderPanel = new JPanel();
		importFromPrevYearPanel = new JPanel();
		iconPanel = new JPanel();
		importFromPrevYearLabel = new JLabel();
		importFromPrevYearPane = new HtmlPane();
		messageFromCantonHolderPanel = new JPanel();
		messageFromCantonPanel = new JPanel();
		messageFromCantonLabel = new JLabel();
		messageFromCantonPane = new HtmlPane();
		// One CellConstraints object serves every add call below; each xy or xywh call sets the
		// cell for that add.
		CellConstraints cc = new CellConstraints();

		//======== contentPanel ========
		{
			contentPanel.setBackground(Color.white);
			contentPanel.setBorder(null);
			contentPanel.setName("contentPanel");
			// Both children span all five columns, so only the rows matter here: the strip takes
			// its default height and the scroll pane grows to fill the rest.
			contentPanel.setLayout(new FormLayout(
				"14dlu, 1dlu:grow(0.5), default, 1dlu:grow(0.5), 14dlu",
				"fill:default, fill:1dlu:grow"));

			//======== thinRedLinePanel ========
			{
				thinRedLinePanel.setOpaque(false);
				thinRedLinePanel.setName("panelThinRedLine");
				thinRedLinePanel.setLayout(new FormLayout(
					"default:grow",
					"fill:6px, fill:14dlu"));

				//======== cantonColorPanel ========
				{
					// Red until setCantonColor is called; the MatteBorder draws a 2px grey line on
					// the top edge only.
					cantonColorPanel.setBackground(new Color(204, 0, 0));
					cantonColorPanel.setBorder(new MatteBorder(2, 0, 0, 0, new Color(218, 220, 224)));
					cantonColorPanel.setName("panelCantonColor");
					cantonColorPanel.setLayout(new FormLayout(
						"1dlu:grow",
						"fill:1dlu:grow"));
				}
				thinRedLinePanel.add(cantonColorPanel, cc.xy(1, 1));
			}
			// xywh(1, 1, 5, 1) spans all five columns, so the strip runs the full width.
			contentPanel.add(thinRedLinePanel, cc.xywh(1, 1, 5, 1));

			//======== pageScrollPane ========
			{
				pageScrollPane.setBorder(null);
				pageScrollPane.setName("pageScrollPane");

				//======== viewport ========
				{
					SmoothScrollPane.ViewportPanel viewport = pageScrollPane.getViewportPanel();

					//======== pageHolderPanel ========
					{
						pageHolderPanel.setBackground(Color.white);
						// The empty border adds 14dlu below the page, so the last content does not
						// touch the bottom edge when scrolled down.
						pageHolderPanel.setBorder(Borders.createEmptyBorder("0dlu, 0dlu, 14dlu, 0dlu"));
						pageHolderPanel.setName("panelPageHolder");
						// Fixed 14dlu margins, two gutters sharing extra width at 0.5 each, and
						// the page in column 3; for example, 100 spare pixels go 50 left and 50
						// right, which keeps the page centred.
						pageHolderPanel.setLayout(new FormLayout(
							"14dlu, 1dlu:grow(0.5), default, 1dlu:grow(0.5), 14dlu",
							"fill:pref"));

						//======== pagePanel ========
						{
							pagePanel.setOpaque(false);
							pagePanel.setName("pagePanel");
							// The bounded size [536dlu,default] makes the page column at least
							// 536dlu wide, or wider if its content prefers more.
							pagePanel.setLayout(new FormLayout(
								"[536dlu,default]",
								"4*(default)"));

							//======== headerPanel ========
							{
								headerPanel.setBackground(new Color(255, 204, 204));
								// The light background colours on this and the other non-opaque
								// panels are not painted while they stay non-opaque.
								headerPanel.setOpaque(false);
								headerPanel.setName("panelHeader");
								// Expands to eleven columns: components sit in odd columns 1, 3,
								// 5, 7, 9 and 11 with $rgap gaps between them. Only column 3, the
								// title, grows, which pushes the links and the help button to the
								// right edge.
								headerPanel.setLayout(new FormLayout(
									"default, $rgap, default:grow, 4*($rgap, default)",
									"default, 10dlu"));

								//---- kantonImageLabel ----
								kantonImageLabel.setText("icon");
								kantonImageLabel.setName("labelKantonImage");
								headerPanel.add(kantonImageLabel, cc.xy(1, 1));

								//---- mainTitleLabel ----
								mainTitleLabel.setText("Steuererkl\u00e4rungen");
								mainTitleLabel.setStyle(TextStyle.TITLE);
								mainTitleLabel.setVerifyInputWhenFocusTarget(false);
								mainTitleLabel.setName("labelMainTitle");
								headerPanel.add(mainTitleLabel, cc.xy(3, 1));

								//---- nextYearDeclarationLabel ----
								nextYearDeclarationLabel.setText("text");
								nextYearDeclarationLabel.setName("labelNextYearDeclaration");
								headerPanel.add(nextYearDeclarationLabel, cc.xy(5, 1));

								//---- wegleitungLabel ----
								wegleitungLabel.setText("text");
								wegleitungLabel.setName("labelWegleitung");
								headerPanel.add(wegleitungLabel, cc.xy(7, 1));

								//---- settingsLabel ----
								settingsLabel.setText("icon");
								settingsLabel.setShowIconWithoutText(true);
								settingsLabel.setName("labelSettings");
								headerPanel.add(settingsLabel, cc.xy(9, 1));

								//---- helpUsageLabel ----
								helpUsageLabel.setName("labelHelpUsage");
								headerPanel.add(helpUsageLabel, cc.xy(11, 1));
							}
							pagePanel.add(headerPanel, cc.xy(1, 1));

							//======== topButtonsPanel ========
							{
								topButtonsPanel.setBackground(new Color(153, 204, 255));
								topButtonsPanel.setOpaque(false);
								topButtonsPanel.setName("panelButtonsTop");
								// Buttons sit in row 2, at least 34dlu tall, with 10dlu above and
								// below; the 5dlu column separates the two buttons.
								topButtonsPanel.setLayout(new FormLayout(
									"default, 5dlu, default",
									"10dlu, fill:[34dlu,pref], 10dlu"));

								//---- createNewButton ----
								createNewButton.setText("Create new declaration");
								createNewButton.setVariant(VariantButton.ButtonVariant.PRIMARY);
								createNewButton.setName("buttonCreateNew");
								topButtonsPanel.add(createNewButton, cc.xy(1, 2));

								//---- importButton ----
								importButton.setText("[Steuererkl\u00e4rung importieren]");
								importButton.setName("buttonImport");
								topButtonsPanel.add(importButton, cc.xy(3, 2));
							}
							pagePanel.add(topButtonsPanel, cc.xy(1, 2));

							//======== declarationsPanel ========
							{
								declarationsPanel.setBackground(new Color(204, 255, 204));
								declarationsPanel.setOpaque(false);
								declarationsPanel.setName("panelDeclarations");
								// Rows: 10dlu top space, the title in 2 and the subtitle in 4,
								// with $lgap gaps in 3 and 5. The list sits in 6, at least 100dlu
								// tall and top-aligned so a few entries stay at the top. The
								// bottom buttons sit in 7 and the messages in 8.
								declarationsPanel.setLayout(new FormLayout(
									"[50dlu,default]:grow",
									"10dlu, default, $lgap, fill:pref, $lgap, top:[100dlu,pref], 2*(default)"));

								//---- declarationsTitleLabel ----
								declarationsTitleLabel.setText("Steuererkl\u00e4rungen 20xx");
								declarationsTitleLabel.setFont(new Font("Segoe UI", Font.PLAIN, 20));
								declarationsTitleLabel.setStyle(TextStyle.HEADING);
								declarationsTitleLabel.setName("labelSteListTitle");
								declarationsPanel.add(declarationsTitleLabel, cc.xy(1, 2));

								//---- declarationsSubtitleLabel ----
								declarationsSubtitleLabel.setText("Bitte klicken Sie auf einen Balken, um die entsprechende Steuererkl\u00e4rung zu \u00f6ffnen.");
								declarationsSubtitleLabel.setFont(new Font("Segoe UI", Font.PLAIN, 18));
								declarationsSubtitleLabel.setForeground(Color.darkGray);
								declarationsSubtitleLabel.setOpaque(false);
								declarationsSubtitleLabel.setEditable(false);
								declarationsSubtitleLabel.setFocusable(false);
								declarationsSubtitleLabel.setTextStyle(TextStyle.SUBHEADING);
								declarationsSubtitleLabel.setName("labelSteListSubtitle");
								declarationsPanel.add(declarationsSubtitleLabel, cc.xy(1, 4));

								//======== declarationsListPanel ========
								{
									declarationsListPanel.setBackground(Color.white);
									declarationsListPanel.setName("panelDeclarationsList");
									// A vertical BoxLayout lets setDeclarations stack any number
									// of items in order.
									declarationsListPanel.setLayout(new BoxLayout(declarationsListPanel, BoxLayout.Y_AXIS));
								}
								declarationsPanel.add(declarationsListPanel, cc.xy(1, 6));

								//======== bottomButtonsPanel ========
								{
									bottomButtonsPanel.setBackground(new Color(153, 204, 255));
									bottomButtonsPanel.setOpaque(false);
									bottomButtonsPanel.setName("panelButtonsBottom");
									bottomButtonsPanel.setLayout(new FormLayout(
										"default, 5dlu, default",
										"10dlu, fill:[34dlu,pref], 10dlu"));

									//---- openButton ----
									openButton.setText("Open existing declaration");
									openButton.setName("buttonOpen");
									bottomButtonsPanel.add(openButton, cc.xy(1, 2));

									//---- manageButton ----
									manageButton.setText("Manage existing declarations");
									manageButton.setName("buttonManage");
									bottomButtonsPanel.add(manageButton, cc.xy(3, 2));
								}
								declarationsPanel.add(bottomButtonsPanel, cc.xy(1, 7));

								//======== messagesPanel ========
								{
									messagesPanel.setOpaque(false);
									messagesPanel.setName("panelMessages");
									// Two rows: the import message above and the canton message
									// below; each holder adds its own 14dlu top gap.
									messagesPanel.setLayout(new FormLayout(
										"[200dlu,pref]:grow",
										"2*(fill:pref)"));

									//======== importFromPrevYearHolderPanel ========
									{
										importFromPrevYearHolderPanel.setBackground(new Color(204, 255, 204));
										importFromPrevYearHolderPanel.setOpaque(false);
										importFromPrevYearHolderPanel.setBorder(null);
										importFromPrevYearHolderPanel.setName("panelImportFromPrevYearHolder");
										importFromPrevYearHolderPanel.setLayout(new FormLayout(
											"default:grow",
											"14dlu, fill:pref"));

										//======== importFromPrevYearPanel ========
										{
											importFromPrevYearPanel.setBackground(new Color(255, 204, 204));
											importFromPrevYearPanel.setOpaque(false);
											importFromPrevYearPanel.setName("panelImportFromPrevYear");
											// The icon sits in column 2 at its preferred width,
											// and the HTML text in column 4 takes the remaining
											// width, with 14dlu padding on the left and right.
											importFromPrevYearPanel.setLayout(new FormLayout(
												"14dlu, pref, $lcgap, 1dlu:grow, 14dlu",
												"10dlu, fill:[16dlu,pref], 10dlu"));

											//======== iconPanel ========
											{
												iconPanel.setOpaque(false);
												iconPanel.setName("panelIcon1");
												// The 7dlu first row moves the icon down relative to
												// the text beside it.
												iconPanel.setLayout(new FormLayout(
													"default",
													"7dlu, fill:[16dlu,pref]"));

												//---- importFromPrevYearLabel ----
												importFromPrevYearLabel.setText("icon");
												importFromPrevYearLabel.setName("labelImportFromPrevYear");
												iconPanel.add(importFromPrevYearLabel, cc.xy(1, 2));
											}
											importFromPrevYearPanel.add(iconPanel, cc.xy(2, 2));

											//======== importFromPrevYearPane ========
											{
												importFromPrevYearPane.setBorder(null);
												importFromPrevYearPane.setBackground(new Color(204, 234, 247));
												importFromPrevYearPane.setName("paneImportFromPrevYear");
											}
											importFromPrevYearPanel.add(importFromPrevYearPane, cc.xy(4, 2));
										}
										importFromPrevYearHolderPanel.add(importFromPrevYearPanel, cc.xy(1, 2));
									}
									messagesPanel.add(importFromPrevYearHolderPanel, cc.xy(1, 1));

									//======== messageFromCantonHolderPanel ========
									{
										messageFromCantonHolderPanel.setOpaque(false);
										messageFromCantonHolderPanel.setName("panelMessageFromCantonHolder");
										messageFromCantonHolderPanel.setLayout(new FormLayout(
											"default:grow",
											"14dlu, fill:pref"));

										//======== messageFromCantonPanel ========
										{
											messageFromCantonPanel.setBackground(new Color(255, 243, 231));
											messageFromCantonPanel.setOpaque(false);
											messageFromCantonPanel.setName("panelMessageFromCanton");
											// Same shape as the import message, but with a 10dlu
											// gap after the icon and 20dlu bottom padding.
											messageFromCantonPanel.setLayout(new FormLayout(
												"14dlu, pref, 10dlu, [50dlu,default]:grow, 14dlu",
												"10dlu, fill:[16dlu,pref], 20dlu"));

											//---- messageFromCantonLabel ----
											messageFromCantonLabel.setText("icon");
											messageFromCantonLabel.setName("labelMessageFromCanton");
											messageFromCantonPanel.add(messageFromCantonLabel, cc.xy(2, 2));

											//======== messageFromCantonPane ========
											{
												messageFromCantonPane.setBackground(new Color(255, 243, 231));
												messageFromCantonPane.setName("paneMessageFromCanton");
											}
											messageFromCantonPanel.add(messageFromCantonPane, cc.xy(4, 2));
										}
										messageFromCantonHolderPanel.add(messageFromCantonPanel, cc.xy(1, 2));
									}
									messagesPanel.add(messageFromCantonHolderPanel, cc.xy(1, 2));
								}
								declarationsPanel.add(messagesPanel, cc.xy(1, 8));
							}
							pagePanel.add(declarationsPanel, cc.xy(1, 3));
						}
						pageHolderPanel.add(pagePanel, cc.xy(3, 1));
					}
					// The whole page goes into the scroll pane's viewport panel, so it scrolls as
					// one while the colour strip above stays fixed.
					viewport.add(pageHolderPanel);
				}
			}
			// Row 2 is the growing row, so the scroll pane gets all the height below the strip.
			contentPanel.add(pageScrollPane, cc.xywh(1, 2, 5, 1));
		}
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}
}
