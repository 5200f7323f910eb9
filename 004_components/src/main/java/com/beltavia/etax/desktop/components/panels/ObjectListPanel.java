package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.ComponentOption;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.button.IconButton;
import com.beltavia.etax.desktop.components.button.VariantButton;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.Checkable;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;
import com.beltavia.etax.desktop.tools.gui.SpacingLayout;
import com.beltavia.taxcloud.model.help.Attachment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel for a list of objects with title, description, content and an add button.
 * 
 */
public class ObjectListPanel extends JPanel implements ComponentMarker, Checkable {

	/** The logger. */
	private static final Logger logger = LoggerFactory.getLogger(ObjectListPanel.class.getName());
	
	/** The code. */
	private String code;
	
	/** The title. */
	private String title;
	
	/** The description. */
	private String description;
	
	/** The subtitle. */
	private String subtitle;
	
	/** The context help action. */
	private Attachment action;
	
	/** The tooltip. */
	private String tooltip;
	
	/** The visible flag. */
	private boolean contentVisible;
	
	/** The expanded flag. */
	private boolean expanded;

	/** The checked flag. */
	private boolean checked;
	
	/** The required flag. */
	private boolean required;
	
	/** The add new listener. */
	private SelectableOption listener;
	
	/** The action handler. */
	private ComponentOption handler;

	/** The margin panel. */
	private javax.swing.JPanel marginPanel;
	/** The title margin panel. */
	private javax.swing.JPanel titleMarginPanel;
	/** The panel title. */
	private javax.swing.JPanel titlePanel;
	/** The title label. */
	private com.beltavia.etax.desktop.components.widgets.StyledTextPane titleLabel;
	/** The icon panel. */
	private javax.swing.JPanel iconPanel;
	/** The context help button. */
	private com.beltavia.etax.desktop.components.button.IconButton helpButton;
	/** The description panel. */
	private javax.swing.JPanel descriptionPanel;
	/** The description label. */
	private com.beltavia.etax.desktop.components.widgets.StyledTextPane descriptionLabel;
	/** The button panel. */
	private javax.swing.JPanel buttonsPanel;
	/** The content panel. */
	private javax.swing.JPanel contentPanel;
	/** The button holder. */
	private javax.swing.JPanel buttonHolder;
	/** The button wrapper. */
	private javax.swing.JPanel buttonWrapper;
	/** The add new button. */
	private com.beltavia.etax.desktop.components.button.VariantButton addButton;
	
	/**
	 * Instantiates a new object list panel.
	 */
	public ObjectListPanel() {
		// initComponents must run first, because configureComponents uses the panels it creates.
		initComponents();
		configureComponents();
	}

	/**
	 * Applies colors, icons and the layout of the button holder.
	 */
	private void configureComponents() {
		titleLabel.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.TEXT_TITLE));
		descriptionLabel.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.TEXT_SUBTITLE));
		helpButton.setText(null);
		helpButton.setIcon(ComponentFactory.createInfoIcon());
		addButton.setIcon(ComponentFactory.createDownloadIcon());
		// This replaces the FlowLayout set in initComponents. The holder starts out showing only
		// the wrapper with the add button.
		buttonHolder.setLayout(new SpacingLayout(0, 0, 0));
		buttonHolder.add(buttonWrapper);
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the tooltip
	 */
	public String getTooltip() {
		return tooltip;
	}

	/**
	 * @param tooltip the tooltip to set
	 */
	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	/**
	 * @return the visible
	 */
	public boolean isContentVisible() {
		return contentVisible;
	}

	/**
	 * @param contentVisible the contentVisible to set
	 */
	public void setContentVisible(boolean contentVisible) {
		// Only the buttons row is toggled. The content panel stays visible either way.
		buttonsPanel.setVisible(contentVisible);
		this.contentVisible = contentVisible;
	}
	

	/* (non-Javadoc)
	 * @see com.beltavia.etax.desktop.components.widgets.Checkable#check()
	 */
	@Override
	public void check() {
		// check, uncheck and setExpanded all toggle the same top margin, so the last call decides
		// its visibility, whatever the other flag says.
		titleMarginPanel.setVisible(false);
		this.checked = true;
	}

	/* (non-Javadoc)
	 * @see com.beltavia.etax.desktop.components.widgets.Checkable#uncheck()
	 */
	@Override
	public void uncheck() {
		titleMarginPanel.setVisible(true);
		this.checked = false;
	}

	/* (non-Javadoc)
	 * @see com.beltavia.etax.desktop.components.widgets.Checkable#isChecked()
	 */
	@Override
	public boolean isChecked() {
		return checked;
	}

	/**
	 * @param expanded the expanded flag to set
	 */
	public void setExpanded(boolean expanded) {
		titleMarginPanel.setVisible(expanded);
		this.expanded = expanded;
	}

	/**
	 * Gets the title.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the title.
	 * 
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
		titleLabel.setText(title);
		// A null or blank title hides the whole title panel, including the help icon inside it,
		// even when an action is set.
		titlePanel.setVisible(StringUtils.isNotBlank(title));
	}
	
	/**
	 * Gets the title label.
	 * 
	 * @return the titleLabel
	 */
	public StyledTextPane getTitleLabel() {
		return titleLabel;
	}

	/**
	 * Gets the description.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description.
	 * 
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
		descriptionLabel.setText(description);
		// A null or blank description hides the description row.
		descriptionPanel.setVisible(StringUtils.isNotBlank(description));
	}

	/**
	 * @return the required
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * @param required the required to set
	 */
	public void setRequiredFlag(boolean required) {
		this.required = required;
	}

	/**
	 * Gets the subtitle.
	 * 
	 * @return the subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * Sets the subtitle.
	 * 
	 * @param subtitle
	 *            the subtitle to set
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		// The subtitle is shown only as the add button's text, replacing the default "+
		// Hinzufügen".
		addButton.setText(subtitle);
	}

	/**
	 * Detaches the button wrapper from the button holder and hides the buttons panel.
	 * 
	 * @return the jComponent
	 */
	public JComponent detachButtonPanel() {
		// After this the add button lives wherever the caller places the returned wrapper. A later
		// setButtons will not bring it back, because it clears the holder.
		buttonHolder.remove(buttonWrapper);
		setContentVisible(false);
		return buttonWrapper;
	}

	/**
	 * Sets function buttons for subtitle bar.
	 * 
	 * @param components the new buttons
	 */
	public void setButtons(List<JComponent> components) {
		// removeAll also drops the button wrapper, so the add button is shown only if the caller
		// includes it. A 2x2 spacer goes between neighbours only, so 3 buttons get 2 spacers. An
		// empty list leaves an empty holder, but the row is still made visible.
		buttonsPanel.remove(buttonHolder);
		buttonHolder.removeAll();
		for (int i=0; i<components.size(); i++) {
			if (i>0) {
				buttonHolder.add(Box.createRigidArea(new Dimension(2,2)));
			}
			buttonHolder.add(components.get(i));
		}
		buttonsPanel.add(buttonHolder,BorderLayout.CENTER);
		setContentVisible(true);
	}

	/**
	 * @return the action
	 */
	public Attachment getAction() {
		return action;
	}

	/**
	 * @param action the action to set
	 */
	public void setAction(Attachment action) {
		this.action = action;
		// The help icon is shown exactly when an action is set. It is still hidden while the title
		// is blank.
		helpButton.setVisible(action!=null);
	}

	/**
	 * Sets the content.
	 * 
	 * @param components
	 *            the new content
	 */
	public void setContent(List<JComponent> components) {
		// Replaces everything. Components stack top to bottom in list order, because the panel
		// uses a Y-axis BoxLayout.
		contentPanel.removeAll();
		for (JComponent c:components) {
			contentPanel.add(c);
		}
		contentPanel.revalidate();
	}

	/**
	 * Removes the content.
	 * 
	 * @param component
	 *            the component
	 */
	public void removeContent(JComponent component) {
		// Removal is queued on the event dispatch thread, so the component is still present when
		// this method returns and disappears only once the queued task runs.
		EventQueue.invokeLater(() -> {
			contentPanel.remove(component);
			contentPanel.revalidate();
		});
	}

	/**
	 * @return the listener
	 */
	public SelectableOption getListener() {
		return listener;
	}

	/**
	 * @param listener
	 *            the listener to set
	 */
	public void setListener(SelectableOption listener) {
		this.listener = listener;
	}

	/**
	 * On click of add new button.
	 * 
	 * @param evt
	 *            the evt
	 */
	private void onAddNew(ActionEvent evt) {
		if (getListener() != null) {
			getListener().execute();
		}
	}

	/**
	 * @param handler the handler to set
	 */
	public void setHandler(ComponentOption handler) {
		this.handler = handler;
	}
	

	private void onContextHelp(ActionEvent evt) {
		// Both the action and the handler are needed. The help button is passed as the component
		// before execute. Otherwise the click is ignored.
		if (action!=null && handler!=null) {
			handler.setModel(action);
			handler.setComponent(helpButton);
			handler.execute();
		}
	}

	/**
	 * Creates the child components and lays them out.
	 */
	private void initComponents() {
		marginPanel = new JPanel();
		titleMarginPanel = new JPanel();
		titlePanel = new JPanel();
		titleLabel = new StyledTextPane();
		iconPanel = new JPanel();
		helpButton = new IconButton();
		descriptionPanel = new JPanel();
		descriptionLabel = new StyledTextPane();
		contentPanel = new JPanel();
		buttonsPanel = new JPanel();
		buttonHolder = new JPanel();
		buttonWrapper = new JPanel();
		addButton = new VariantButton();
		CellConstraints cc = new CellConstraints();

		//======== this ========
		setBackground(Color.white);
		setName("this");
		setLayout(new FormLayout(
			"1dlu:grow",
			"default"));

		//======== marginPanel ========
		{
			marginPanel.setBorder(new EmptyBorder(1, 1, 1, 1));
			// These panels are non-opaque, so their background colours are not painted.
			marginPanel.setBackground(new Color(204, 255, 204));
			marginPanel.setOpaque(false);
			marginPanel.setName("panelComponent");
			// Five rows, in order: top margin, title, description, content, buttons.
			marginPanel.setLayout(new FormLayout(
				"1dlu:grow",
				"2*(default, fill:pref), pref"));

			//======== titleMarginPanel ========
			{
				titleMarginPanel.setBackground(new Color(255, 204, 153));
				titleMarginPanel.setOpaque(false);
				titleMarginPanel.setName("panelMarginTop");
				titleMarginPanel.setLayout(new FormLayout(
					"default:grow",
					"20dlu"));
			}
			marginPanel.add(titleMarginPanel, cc.xy(1, 1));

			//======== titlePanel ========
			{
				titlePanel.setBackground(new Color(255, 204, 255));
				titlePanel.setOpaque(false);
				titlePanel.setName("panelTtle");
				titlePanel.setLayout(new FormLayout(
					"2*(default)",
					"bottom:pref:grow, 3dlu"));

				//---- titleLabel ----
				titleLabel.setForeground(new Color(38, 1, 1));
				titleLabel.setBackground(Color.white);
				titleLabel.setText("Object List sample");
				titleLabel.setAlignment(TextStyle.HEADING);
				titleLabel.setFocusable(false);
				titleLabel.setEditable(false);
				titleLabel.setOpaque(false);
				titleLabel.setName("textHeader");
				titlePanel.add(titleLabel, cc.xy(1, 1));

				//======== iconPanel ========
				{
					iconPanel.setOpaque(false);
					iconPanel.setName("panelIcon");
					iconPanel.setLayout(new FormLayout(
						"center:pref",
						"fill:pref:grow, 1dlu"));

					//---- helpButton ----
					helpButton.setText("icon");
					helpButton.setName("buttonContextHelp");
					helpButton.addActionListener(e -> onContextHelp(e));
					iconPanel.add(helpButton, cc.xy(1, 1));
				}
				titlePanel.add(iconPanel, cc.xy(2, 1));
			}
			marginPanel.add(titlePanel, cc.xy(1, 2));

			//======== descriptionPanel ========
			{
				descriptionPanel.setOpaque(false);
				descriptionPanel.setName("panelDescription");
				descriptionPanel.setLayout(new FormLayout(
					"default:grow",
					"default"));

				//---- descriptionLabel ----
				descriptionLabel.setText(
"Lorem ipsum dolor sit amet, consectetur adipiscing elit. Curabitur a nisl tincidunt quam varius pulvinar vitae in ex. Donec nunc sapien, posuere sit amet ligula luctus, eleifend maximus nisi."	);
				descriptionLabel.setForeground(new Color(117, 114, 114));
				descriptionLabel.setAlignment(TextStyle.SUBHEADING);
				descriptionLabel.setEditable(false);
				descriptionLabel.setFocusable(false);
				descriptionLabel.setOpaque(false);
				descriptionLabel.setName("textDescription");
				descriptionPanel.add(descriptionLabel, cc.xy(1, 1));
			}
			marginPanel.add(descriptionPanel, cc.xy(1, 3));

			//======== contentPanel ========
			{
				contentPanel.setBackground(new Color(204, 255, 102));
				contentPanel.setBorder(null);
				contentPanel.setOpaque(false);
				contentPanel.setName("panelContent");
				contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
			}
			marginPanel.add(contentPanel, cc.xy(1, 4));

			//======== buttonsPanel ========
			{
				buttonsPanel.setOpaque(false);
				buttonsPanel.setName("panelButtons");
				buttonsPanel.setLayout(new BorderLayout());

				//======== buttonHolder ========
				{
					buttonHolder.setBorder(null);
					buttonHolder.setBackground(new Color(204, 204, 255));
					buttonHolder.setOpaque(false);
					buttonHolder.setName("panelButtonHolder");
					// Overwritten by SpacingLayout in configureComponents.
					buttonHolder.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
				}
				buttonsPanel.add(buttonHolder, BorderLayout.CENTER);
			}
			marginPanel.add(buttonsPanel, cc.xy(1, 5));
		}
		add(marginPanel, cc.xy(1, 1));

		//======== buttonWrapper ========
		{
			buttonWrapper.setBackground(new Color(204, 255, 204));
			buttonWrapper.setBorder(null);
			buttonWrapper.setOpaque(false);
			buttonWrapper.setName("panelButtonWrapper");
			buttonWrapper.setLayout(new FormLayout(
				"pref",
				"fill:[32dlu,pref]"));

			//---- addButton ----
			addButton.setText("+ Hinzuf\u00fcgen");
			addButton.setName("buttonAddNew");
			addButton.addActionListener(e -> onAddNew(e));
			buttonWrapper.add(addButton, cc.xy(1, 1));
		}
	}

}
