/*
 * Builds a Swing panel that shows an icon, a message line and a clickable action link with a thin
 * colored bar under it, all placed on nested FormLayout grids. The constructor first builds and
 * lays out the child components, then recolors them with the palette's MAIN_BLACK. The getters and
 * setters read or write those child components directly. A click on the link reaches onLinkAction,
 * which runs the SelectableOption last passed to bindAction, if there is one.
 */
package com.beltavia.etax.desktop.components.consistency;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.LinkButton;
import com.beltavia.etax.desktop.components.widgets.ScalableLabel;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel to show a message with an icon and an action button
 */
public class MessagePanel extends JPanel {

    private static final Logger LOGGER = LoggerFactory.getLogger(MessagePanel.class.getName());

    /**
     * Null until bindAction is called, and link clicks do nothing while it stays null.
     */
    private SelectableOption actionHandler;
    private JPanel componentPanel;
    private JPanel iconPanel;
    private ScalableLabel iconLabel;
    private ScalableLabel textLabel;
    private JPanel linkPanel;
    private LinkButton actionLink;
    private JPanel underlinePanel;

    public MessagePanel()
    {
        super();
        // This must run before configureComponents, which dereferences the fields created here;
        // the reverse order would throw a NullPointerException.
        createComponents();
        configureComponents();
    }

    /**
     * Replaces the layout-time colors (black link, red underline) with the palette's MAIN_BLACK,
     * so text, link and underline all share one color; clearing the link icon keeps the link
     * text-only.
     */
    private void configureComponents()
    {
        // The placeholder text stays visible until setIcon clears it.
        iconLabel.setText("ICON");
        Color foregroundColor = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK);
        textLabel.setForeground(foregroundColor);
        actionLink.setIcon(null);
        actionLink.setForeground(foregroundColor);
        actionLink.setNormalColor(foregroundColor);
        actionLink.setRolloverColor(foregroundColor);
        underlinePanel.setBackground(foregroundColor);
    }

    /**
     * Reports focusable whatever setFocusable was given, so the panel can take keyboard focus even
     * though its children are labels and a link.
     */
    @Override
    public boolean isFocusable()
    {
        return true;
    }

    public Color getBackgroundColor()
    {
        // This is the inner padded panel's color, not this panel's own background, which is left
        // unchanged.
        return componentPanel.getBackground();
    }

    public void setBackgroundColor(Color backgroundColor)
    {
        componentPanel.setBackground(backgroundColor);
    }

    public String getLabelText()
    {
        return textLabel.getText();
    }

    public void setLabelText(String text)
    {
        textLabel.setText(text);
    }

    public String getLinkText()
    {
        return actionLink.getText();
    }

    public void setLinkText(String text)
    {
        actionLink.setText(text);
    }

    public Icon getIcon()
    {
        return iconLabel.getIcon();
    }

    public void setIcon(Icon icon)
    {
        // Clears the "ICON" placeholder so it is not drawn beside the icon; passing a null icon
        // leaves the label blank.
        iconLabel.setText(null);
        iconLabel.setIcon(icon);
    }

    public Color getUnderlineColor()
    {
        return underlinePanel.getBackground();
    }

    public void setUnderlineColor(Color color)
    {
        // The underline is a 1dlu-high panel, so its background is the visible line color.
        underlinePanel.setBackground(color);
    }

    public SelectableOption getActionHandler()
    {
        return actionHandler;
    }

    public void bindAction(SelectableOption actionHandler)
    {
        // Replaces any earlier handler, and null turns link clicks into no-ops.
        this.actionHandler = actionHandler;
    }

    /**
     * Forwards the button event to the handler
     */
    private void onLinkAction(ActionEvent e)
    {
        // Guards against clicks that arrive before any handler is bound.
        if (this.getActionHandler() != null) {
            this.getActionHandler().execute();
        }
    }

    /**
     * Creates the components
     */
    private void createComponents()
    {
        componentPanel = new JPanel();
        iconPanel = new JPanel();
        iconLabel = new ScalableLabel();
        textLabel = new ScalableLabel();
        linkPanel = new JPanel();
        actionLink = new LinkButton();
        underlinePanel = new JPanel();

        CellConstraints cc = new CellConstraints();

        //======== this ========
        setName("this");
        // One growing column and one row, holding only the padded inner panel.
        setLayout(new FormLayout(
            "1dlu:grow", //NOI18N
            "default")); //NOI18N

        //======== componentPanel ========
        {
            componentPanel.setBorder(Borders.createEmptyBorder("10dlu, 10dlu, 10dlu, 10dlu"));
            componentPanel.setName("panelComponent"); //NOI18N
            // Column 1 holds the icon, then a 10dlu gap, then a growing column 3 for the text (row
            // 1) and the link (row 2).
            componentPanel.setLayout(new FormLayout(
                "default, 10dlu, default:grow", //NOI18N
                "2*(default)")); //NOI18N

            //======== iconPanel ========
            {
                iconPanel.setBackground(new Color(255, 204, 204));
                // Transparent, so the inner panel's background shows behind the icon.
                iconPanel.setOpaque(false);
                iconPanel.setName("panelIcon"); //NOI18N
                iconPanel.setLayout(new FormLayout(
                    "pref", //NOI18N
                    "fill:pref:grow")); //NOI18N

                //---- iconLabel ----
                iconLabel.setText("ICON");
                iconLabel.setName("labelIcon"); //NOI18N
                iconPanel.add(iconLabel, cc.xy(1, 1));
            }
            // Spans both rows so the icon sits beside both the message and the link.
            componentPanel.add(iconPanel, cc.xywh(1, 1, 1, 2));

            //---- textLabel ----
            textLabel.setText("[This text should describe the problem]");
            textLabel.setFontSize(TextStyle.DEFAULT);
            textLabel.setName("labelText"); //NOI18N
            componentPanel.add(textLabel, cc.xy(3, 1));

            //======== linkPanel ========
            {
                linkPanel.setOpaque(false);
                linkPanel.setName("panelLink"); //NOI18N
                linkPanel.setLayout(new FormLayout(
                    "default", //NOI18N
                    "$lgap, bottom:default, top:pref")); //NOI18N

                //---- actionLink ----
                actionLink.setText("[This is an action]");
                actionLink.setFontSize(TextStyle.BOLD);
                actionLink.setIconEnabled(false);
                actionLink.setNormalColor(Color.black);
                actionLink.setRolloverColor(Color.black);
                actionLink.setUnderlined(false);
                actionLink.setName("link"); //NOI18N
                // Routes every click through onLinkAction so the handler can be swapped later by
                // bindAction.
                actionLink.addActionListener(e -> onLinkAction(e));
                linkPanel.add(actionLink, cc.xy(1, 2));

                //======== underlinePanel ========
                {
                    // The constructor overwrites this red with the palette color in
                    // configureComponents.
                    underlinePanel.setBackground(Color.red);
                    underlinePanel.setName("panelUnderline"); //NOI18N
                    underlinePanel.setLayout(new FormLayout(
                        "default", //NOI18N
                        "1dlu")); //NOI18N
                }
                linkPanel.add(underlinePanel, cc.xy(1, 3));
            }
            componentPanel.add(linkPanel, cc.xy(3, 2));
        }
        add(componentPanel, cc.xy(1, 1));
    }
}
