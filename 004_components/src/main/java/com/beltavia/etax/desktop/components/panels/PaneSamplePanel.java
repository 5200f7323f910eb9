/*
 * Lays out a titled pane: an optional top margin, a heading with a help link, an optional
 * description, and below them a vertical list of content components next to a fixed-width holder
 * for one custom component. The subtitle and description setters show their panels only when the
 * text is non-blank, and setContent replaces the whole content list. The Checkable methods and
 * setCollapsed change only the top margin's visibility and a collapsed flag, which isChecked
 * reports. Clicking the help link passes the attached value and the link to a ComponentOption, but
 * only while both are set.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.ComponentOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.components.widgets.Checkable;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;
import com.beltavia.etax.desktop.tools.links.HelpLink;
import com.beltavia.taxcloud.model.attachment.Attachment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A pane with a header, an optional description, a content list and a holder for a custom component.
 */
public class PaneSamplePanel extends JPanel implements ComponentListHolder, Checkable, SpanProvider, ContainWidgets{
    /**
     * Stored only to be returned by getSpan.
     */
    private int index;
    /**
     * Stored only; unlike the subtitle, it is not written to any label in this class.
     */
    private String title;
    
    private String subtitle;
    
    private String descriptionText;
    
    /**
     * Model for the help link. setValue hides the link for null and shows it otherwise.
     */
    private Attachment value;
    
    /**
     * Receives the value and the help link when the link is clicked.
     */
    private ComponentOption listener;

    /**
     * Only stored and reported; no layout code in this class reads it.
     */
    private boolean expanded = true;

    /**
     * Reported by isChecked and set by check, uncheck and setCollapsed.
     */
    private boolean collapsed;

	private static final Logger logger = LoggerFactory.getLogger(PaneSamplePanel.class.getName());
    
    /**
     * Creates new form PaneSamplePanel
     */
    public PaneSamplePanel() {
        // The fields must be created before initState, which styles them.
        createComponents();
        initState();
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
	public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
    
    private void initState() {
        // The strut and the custom holder get background colours in createComponents, but as
        // non-opaque panels they let the parent show through.
        this.strut.setOpaque(false);
        this.customComponentHolder.setOpaque(false);
        headerLabel.setForeground(ColorPalette.getInstance().getColor(ColorRole.TEXT_TITLE));
        descriptionLabel.setForeground(ColorPalette.getInstance().getColor(ColorRole.TEXT_SUBTITLE));
        helpLink.setText(null);
        helpLink.setIcon(ComponentFactory.createInfoIcon());
		// Both lines start hidden; only setFooterVisible can show the footer line, and the header
		// line is never shown by this class.
		this.headerLine.setVisible(false);
		this.footerLine.setVisible(false);
    }
    
    @Override
    public void check() {
        // hide the top margin.
        marginTop.setVisible(false);
        // isChecked only reports this flag; the margin's visibility depends on which method set it
        // last, with check hiding it and setCollapsed(true) showing it.
        this.collapsed = true;
    }

    @Override
    public void uncheck() {
        // show the top margin.
       marginTop.setVisible(true);
       this.collapsed = false;
    }

    @Override
    public boolean isChecked() {
        return this.collapsed;
    }

    // shows the top margin when true.
    public void setCollapsed(boolean collapse) {
    	// The margin is the 24dlu row above the header, so true adds that space and false removes
    	// it.
    	this.marginTop.setVisible(collapse);
    	this.collapsed = collapse;
    }
    
    public String getSubtitle() {
        return subtitle;
    }
    
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        // The heading shows the subtitle, not the title.
        headerLabel.setText(subtitle);
        // Blank text, including whitespace only, hides the whole header row, help link included.
        headerPanel.setVisible(StringUtils.isNotBlank(subtitle));
    }
    
    public StyledTextPane getHeaderLabel() {
        return headerLabel;
    }
    
    public JPanel getHeaderPanel() {
    	return this.headerPanel;
    }

    public String getDescriptionText() {
        return descriptionText;
    }
    
    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
        this.descriptionLabel.setText(descriptionText);
        // As with the subtitle, blank or whitespace-only text hides the description row.
        this.descriptionPanel.setVisible(StringUtils.isNotBlank(descriptionText));
    }
    
    public StyledTextPane getDescriptionLabel() {
        return descriptionLabel;
    }

    public JPanel getDescriptionPanel() {
    	return this.descriptionPanel;
    }
    
    public Attachment getValue() {
        return value;
    }
    
    public void setValue(Attachment value) {
         this.value = value;
         // Before the first call the link stays visible from construction, but onHelpClicked
         // ignores clicks while value is null.
         helpLink.setVisible(value != null);
    }   
    
    @Override
    public List<Component> getComponentList() {
        // Copies the children into a new list, so changing the returned list does not change the
        // panel.
        List<Component> components = new ArrayList<>();
        for(Component component : contentPanel.getComponents()) {
        	components.add(component);
        }
        return components;
    }
    
    public void setContent(List<JComponent> components) {
        // Old content is removed first, so the call replaces rather than appends; an empty list
        // leaves the panel empty.
        contentPanel.removeAll();
        for(JComponent component : components) {
            contentPanel.add(component);
        }
        
        // Revalidation lets the layout resize for the new children.
        contentPanel.revalidate();
    }
    
    public void setFooterVisible(boolean visible) {
    	// The header line is hidden on every call, whatever the argument.
    	headerLine.setVisible(false);
    	footerLine.setVisible(visible);
    }    
    
    public void setListener(ComponentOption listener) {
        this.listener = listener;
    }
    
    private void onHelpClicked(ActionEvent evt) {
        // Both must be set; otherwise the click does nothing.
        if (value != null && listener != null) {
            listener.setModel(value);
            listener.setComponent(helpLink);
            listener.execute();
        }
    }
    
    @Override
	public int getSpan() {
        return index;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
    
    /**
     * Callers place their own component here; it uses BorderLayout and sits in the 280dlu column
     * to the right of the content.
     */
    public JPanel getCustomComponentHolder() {
        return this.customComponentHolder;
    }
    
    private void createComponents() {
        componentPanel = new JPanel();
        wrapperPanel = new JPanel();
        marginTop = new JPanel();
        headerPanel = new JPanel();
        headerLabel = new StyledTextPane();
        helpLink = new HelpLink();
        descriptionPanel = new JPanel();
        descriptionLabel = new StyledTextPane();
        contentHolder = new JPanel();
        headerLine = new JPanel();
        contentPanel = new JPanel();
        footerLine = new JPanel();
        strut = new JPanel();
        customComponentHolder = new JPanel();

        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        setName("this");
        // A single growing column with one top-aligned row at preferred height keeps the pane from
        // stretching vertically.
        setLayout(new FormLayout(
            "1dlu:grow",
            "top:pref"));

        //======== componentPanel ========
        {
            // The colour is not painted, because the panel is made non-opaque on the next line.
            componentPanel.setBackground(new java.awt.Color(239, 255, 239));
            componentPanel.setOpaque(false);
            componentPanel.setName("panelComponent");
            componentPanel.setLayout(new FormLayout(
                "1dlu:grow",
                "top:pref"));

            //======== wrapperPanel ========
            {
                wrapperPanel.setOpaque(false);
                wrapperPanel.setName("panelWrapper");
                // The content column grows and the strut column takes its preferred width; the
                // rows are margin, header, description, then content beside the strut.
                wrapperPanel.setLayout(new FormLayout(
                    "1dlu:grow, pref",
                    "2*(default), top:pref, fill:pref"));

                //======== marginTop ========
                {
                    marginTop.setBackground(new java.awt.Color(204, 204, 255));
                    marginTop.setOpaque(false);
                    marginTop.setName("panelMarginTop");
                    marginTop.setLayout(new FormLayout(
                        "1dlu:grow",
                        "24dlu"));
                }
                // Margin, header and description span both columns, while content and strut share
                // row 4 side by side.
                wrapperPanel.add(marginTop, cc.xywh(1, 1, 2, 1));

                //======== headerPanel ========
                {
                    headerPanel.setBackground(new java.awt.Color(204, 204, 255));
                    headerPanel.setOpaque(false);
                    headerPanel.setName("panelHeader");
                    headerPanel.setLayout(new FormLayout(
                        "default, $rgap, pref",
                        "default"));

                    //---- headerLabel ----
                    headerLabel.setText("Pane Header sample");
                    headerLabel.setAlignment(TextStyle.HEADING);
                    // initState replaces this foreground with the palette's title colour.
                    headerLabel.setForeground(new java.awt.Color(38, 1, 1));
                    headerLabel.setEditable(false);
                    headerLabel.setFocusable(false);
                    headerLabel.setOpaque(false);
                    headerLabel.setName("textHeader");
                    headerPanel.add(headerLabel, cc.xy(1, 1));

                    //---- helpLink ----
                    helpLink.setText("icon");
                    helpLink.setIconVisible(true);
                    helpLink.setName("linkContextHelp");
                    helpLink.addActionListener((ActionEvent e) -> {
                        onHelpClicked(e);
                    });
                    headerPanel.add(helpLink, cc.xy(3, 1));
                }
                wrapperPanel.add(headerPanel, cc.xywh(1, 2, 2, 1));

                //======== descriptionPanel ========
                {
                    descriptionPanel.setOpaque(false);
                    descriptionPanel.setName("panelDescription");
                    descriptionPanel.setLayout(new FormLayout(
                        "default",
                        "top:pref"));

                    //---- descriptionLabel ----
                    descriptionLabel.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Curabitur a nisl tincidunt quam varius pulvinar vitae in ex. Donec nunc sapien, posuere sit amet ligula luctus, eleifend maximus nisi.");
                    descriptionLabel.setAlignment(TextStyle.SUBHEADING);
                    descriptionLabel.setFocusable(false);
                    descriptionLabel.setEditable(false);
                    descriptionLabel.setOpaque(false);
                    descriptionLabel.setName("textDescription");
                    descriptionPanel.add(descriptionLabel, cc.xy(1, 1));
                }
                wrapperPanel.add(descriptionPanel, cc.xywh(1, 3, 2, 1));

                //======== contentHolder ========
                {
                    contentHolder.setBackground(Color.white);
                    contentHolder.setName("panelContentHolder");
                    // Three rows hold the header line, the content and the footer line; the lines
                    // fill their rows while the content sits at the top at preferred height.
                    contentHolder.setLayout(new FormLayout(
                        "1dlu:grow",
                        "fill:default, top:pref, fill:default"));

                    //======== headerLine ========
                    {
                        // A 1-pixel top border draws the header line, and the 3dlu row gives it
                        // height.
                        headerLine.setBorder(new MatteBorder(1, 0, 0, 0, java.awt.Color.red));
                        headerLine.setBackground(Color.white);
                        headerLine.setName("panelHeaderLine");
                        headerLine.setLayout(new FormLayout(
                            "1dlu:grow",
                            "3dlu"));
                    }
                    contentHolder.add(headerLine, cc.xy(1, 1));

                    //======== contentPanel ========
                    {
                        contentPanel.setBackground(new java.awt.Color(255, 204, 204));
                        contentPanel.setName("panelContent");
                        // Content components stack top to bottom in the order setContent receives
                        // them.
                        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
                    }
                    contentHolder.add(contentPanel, cc.xy(1, 2));

                    //======== footerLine ========
                    {
                        // A 1-pixel bottom border draws the footer line below the content.
                        footerLine.setBorder(new MatteBorder(0, 0, 1, 0, java.awt.Color.orange));
                        footerLine.setBackground(Color.white);
                        footerLine.setName("panelFooterLine");
                        footerLine.setLayout(new FormLayout(
                            "1dlu:grow",
                            "fill:3dlu"));
                    }
                    contentHolder.add(footerLine, cc.xy(1, 3));
                }
                wrapperPanel.add(contentHolder, cc.xy(1, 4));

                //======== strut ========
                {
                    strut.setBackground(new java.awt.Color(0, 204, 255));
                    strut.setName("panelStrut");
                    // The constant 280dlu column fixes the custom holder's width whatever its
                    // content, and the row grows to fill the height of row 4.
                    strut.setLayout(new FormLayout(
                        "280dlu",
                        "fill:default:grow"));

                    //======== customComponentHolder ========
                    {
                        customComponentHolder.setBackground(new java.awt.Color(204, 255, 204));
                        customComponentHolder.setOpaque(false);
                        customComponentHolder.setName("panelCustomComponentHolder");
                        customComponentHolder.setLayout(new BorderLayout());
                    }
                    strut.add(customComponentHolder, cc.xy(1, 1));
                }
                // Column 2 of row 4 places the custom holder to the right of the content.
                wrapperPanel.add(strut, cc.xy(2, 4));
            }
            componentPanel.add(wrapperPanel, cc.xy(1, 1));
        }
        add(componentPanel, cc.xy(1, 1));
    }

    // Variables declaration//GEN-BEGIN:variables
    private JPanel componentPanel;
    private JPanel wrapperPanel;
    private JPanel marginTop;
    private JPanel headerPanel;
    private StyledTextPane headerLabel;
    private HelpLink helpLink;
    private JPanel descriptionPanel;
    private StyledTextPane descriptionLabel;
    private JPanel contentHolder;
    private JPanel headerLine;
    private JPanel contentPanel;
    private JPanel footerLine;
    private JPanel strut;
    private JPanel customComponentHolder;
    // End of variables declaration//GEN-END:variables
}
