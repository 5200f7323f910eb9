/*
 * Builds a summary of four colored message rows (errors, missing attachments, warnings and values
 * not imported) below an optional heading, with each row a MessagePanel inside its own holder
 * panel. The constructor first builds the rows with literal colors and texts in createComponents;
 * configureColors then applies palette colors, icons and underline colors and hides the heading.
 * Getter and setter pairs forward label and link texts to the rows, the link getters let callers
 * bind actions, and the visibility setters show or hide whole holders. The attachments row
 * combines a remembered visibility with a suppression flag for official submission.
 */
package com.beltavia.etax.desktop.components.view.completeness;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.consistency.MessagePanel;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;

import java.awt.Color;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel to list all notifications: errors, warnings etc. found
 */
public class NotificationSummaryView extends JPanel {

    private static final Logger LOGGER = LoggerFactory.getLogger(NotificationSummaryView.class.getName());

    /** visibility of the attachments row when it is not suppressed */
    private boolean attachmentsVisible;

    private JPanel outerPanel;
    private JPanel notificationsPanel;
    private StyledTextPane titleLabel;
    private JPanel listPanel;
    private JPanel errorsHolder;
    private MessagePanel errorsLink;
    private JPanel attachmentsHolder;
    private MessagePanel attachmentsLink;
    private JPanel warningsHolder;
    private MessagePanel warningsLink;
    private JPanel unimportedHolder;
    private MessagePanel unimportedLink;

    public NotificationSummaryView()
    {
        super();
        createComponents();
        configureColors();
    }

    private void configureColors()
    {
        // The heading stays hidden until setSummaryTitle supplies text.
        titleLabel.setVisible(false);
        titleLabel.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK));
        errorsLink.setBackground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.CONSISTENCY_EDITOR_PANE_ERROR));
        errorsLink.setIcon(ComponentFactory.createCancelIcon());
        // These underline colors are set after createComponents, so they replace the red
        // underlines given there; the unimported row ends up with the warning underline.
        errorsLink.setUnderlineColor(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.ERROR));
        attachmentsLink.setBackground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.CONSISTENCY_EDITOR_PANE_ERROR));
        attachmentsLink.setIcon(ComponentFactory.createErrorIcon());
        attachmentsLink.setUnderlineColor(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.ERROR));
        warningsLink.setBackground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.CONSISTENCY_EDITOR_PANE_WARNING));
        warningsLink.setIcon(ComponentFactory.createAlertBadgeIcon());
        warningsLink.setUnderlineColor(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.WARNING));
        unimportedLink.setBackground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.CONSISTENCY_EDITOR_PANE_WARNING));
        unimportedLink.setIcon(ComponentFactory.createInfoBadgeIcon());
        unimportedLink.setUnderlineColor(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.WARNING));
    }

    public String getTitleText()
    {
        return titleLabel.getText();
    }

    public void setSummaryTitle(String text)
    {
        // Any text, including an empty one, makes the heading visible;
        // NotificationPanel.setTitleVisible can hide it again by name.
        titleLabel.setVisible(true);
        titleLabel.setText(text);
    }

    /**
     * The label and link texts of each row are forwarded straight to its MessagePanel; the getters
     * return whatever that panel reports.
     */
    public String getErrorText()
    {
        return errorsLink.getLabelText();
    }

    public void setErrorsText(String text)
    {
        errorsLink.setLabelText(text);
    }

    public String getErrorLinkText()
    {
        return errorsLink.getLinkText();
    }

    public void setErrorsLinkText(String text)
    {
        errorsLink.setLinkText(text);
    }

    public String getAttachmentText()
    {
        return attachmentsLink.getLabelText();
    }

    public void setMissingAttachmentsText(String text)
    {
        attachmentsLink.setLabelText(text);
    }

    public String getAttachmentLinkText()
    {
        return attachmentsLink.getLinkText();
    }

    public void setAttachmentsLinkText(String text)
    {
        attachmentsLink.setLinkText(text);
    }

    public String getWarningText()
    {
        return warningsLink.getLabelText();
    }

    public void setWarningsText(String text)
    {
        warningsLink.setLabelText(text);
    }

    public String getWarningLinkText()
    {
        return warningsLink.getLinkText();
    }

    public void setWarningsLinkText(String text)
    {
        warningsLink.setLinkText(text);
    }

    public String getUnimportedText()
    {
        return unimportedLink.getLabelText();
    }

    public void setUnimportedText(String text)
    {
        unimportedLink.setLabelText(text);
    }

    public String getUnimportedLinkText()
    {
        return unimportedLink.getLinkText();
    }

    public void setUnimportedLinkText(String text)
    {
        unimportedLink.setLinkText(text);
    }

    /**
     * The link getters return the live MessagePanel instances, so actions bound to them stay in
     * effect for as long as the view exists.
     */
    public MessagePanel getErrorsLink()
    {
        return errorsLink;
    }

    public MessagePanel getAttachmentsLink()
    {
        return attachmentsLink;
    }

    public MessagePanel getWarningsLink()
    {
        return warningsLink;
    }

    /**
     * Exposed so NotificationPanel can bind its unimported actions; CompletenessCheckView offers
     * no getter for this link.
     */
    public MessagePanel getUnimportedLink()
    {
        return unimportedLink;
    }

    public void setErrorsVisible(boolean isVisible)
    {
        // Hides the errors row together with the $nlgap spacer that lives in its holder.
        errorsHolder.setVisible(isVisible);
    }

    public void setMissingAttachmentsVisible(boolean isVisible)
    {
        // Stores the flag before applying it so that setOfficialSubmission(false) can restore it.
        // Called while suppressed, this method still shows the row, because it does not check
        // suppression.
        this.attachmentsVisible = isVisible;
        attachmentsHolder.setVisible(isVisible);
    }

    /**
     * With isSuppressed true, the row is hidden regardless of the stored flag; with false, it
     * returns to the stored value. Example: setMissingAttachmentsVisible(true) followed by
     * setOfficialSubmission(true) hides the row, and setOfficialSubmission(false) then shows it
     * again; had the flag been false, the row would stay hidden.
     */
    public void setOfficialSubmission(boolean isSuppressed)
    {
        if (isSuppressed) {
            attachmentsHolder.setVisible(false);
        } else {
            attachmentsHolder.setVisible(attachmentsVisible);
        }
    }

    /**
     * Like setErrorsVisible, this and setUnimportedVisible hide a whole holder; neither touches
     * the stored attachments flag.
     */
    public void setWarningsVisible(boolean isVisible)
    {
        warningsHolder.setVisible(isVisible);
    }

    public void setUnimportedVisible(boolean isVisible)
    {
        unimportedHolder.setVisible(isVisible);
    }

    public void prepareUnimportedSection()
    {
        // Replaces the warning colors that configureColors gave the unimported row with the
        // not-imported color, set both as the Swing background and as the panel's own background
        // color, and draws a black underline.
        unimportedLink.setBackground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.CONSISTENCY_EDITOR_PANE_NOT_IMPORTED));
        unimportedLink.setBackgroundColor(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.CONSISTENCY_EDITOR_PANE_NOT_IMPORTED));
        unimportedLink.setUnderlineColor(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK));
    }

    /**
     * Creates the components
     */
    private void createComponents()
    {
        outerPanel = new JPanel();
        notificationsPanel = new JPanel();
        titleLabel = new StyledTextPane();
        listPanel = new JPanel();
        errorsHolder = new JPanel();
        errorsLink = new MessagePanel();
        attachmentsHolder = new JPanel();
        attachmentsLink = new MessagePanel();
        warningsHolder = new JPanel();
        warningsLink = new MessagePanel();
        unimportedHolder = new JPanel();
        unimportedLink = new MessagePanel();

        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        setName("this");
        setLayout(new FormLayout(
            "1dlu:grow", //NOI18N
            "default")); //NOI18N

        //======== outerPanel ========
        {
            outerPanel.setOpaque(false);
            outerPanel.setName("panelComponent"); //NOI18N
            // A standard gap above the content separates the summary from whatever sits above it.
            outerPanel.setLayout(new FormLayout(
                "1dlu:grow", //NOI18N
                "$ugap, default")); //NOI18N

            //======== notificationsPanel ========
            {
                notificationsPanel.setOpaque(false);
                notificationsPanel.setName("panelNotifications"); //NOI18N
                // The heading, then a gap, then the list of rows.
                notificationsPanel.setLayout(new FormLayout(
                    "1dlu:grow", //NOI18N
                    "default, $ugap, default")); //NOI18N

                //---- titleLabel ----
                titleLabel.setText("[Meldungen]");
                titleLabel.setAlignment(TextStyle.HEADING);
                // "textTitle" is the name NotificationPanel.setTitleVisible searches for.
                titleLabel.setName("textTitle"); //NOI18N
                notificationsPanel.add(titleLabel, cc.xy(1, 1));

                //======== listPanel ========
                {
                    listPanel.setOpaque(false);
                    listPanel.setName("panelList"); //NOI18N
                    // Four rows in a fixed order (errors, attachments, warnings, unimported); each
                    // holder brings its own trailing gap.
                    listPanel.setLayout(new FormLayout(
                        "1dlu:grow", //NOI18N
                        "4*(default)")); //NOI18N

                    //======== errorsHolder ========
                    {
                        errorsHolder.setOpaque(false);
                        errorsHolder.setName("panelErrorsHolder"); //NOI18N
                        // The second row is a narrow gap that separates this row from the next one
                        // and disappears with the holder.
                        errorsHolder.setLayout(new FormLayout(
                            "1dlu:grow", //NOI18N
                            "default, $nlgap")); //NOI18N

                        //---- errorsLink ----
                        errorsLink.setLabelText("[XX Fehler vorhanden: Daten müssen erfasst bzw. korrigiert werden]");
                        // The bracketed initial texts stay visible until the matching setters
                        // replace them.
                        errorsLink.setLinkText("[Bearbeiten]");
                        errorsLink.setBackgroundColor(new Color(253, 231, 231));
                        errorsLink.setUnderlineColor(Color.red);
                        errorsLink.setName("infoLinkErrors"); //NOI18N
                        errorsHolder.add(errorsLink, cc.xy(1, 1));
                    }
                    listPanel.add(errorsHolder, cc.xy(1, 1));

                    //======== attachmentsHolder ========
                    {
                        attachmentsHolder.setOpaque(false);
                        attachmentsHolder.setName("panelAttachmentsHolder"); //NOI18N
                        attachmentsHolder.setLayout(new FormLayout(
                            "1dlu:grow", //NOI18N
                            "default, $nlgap")); //NOI18N

                        //---- attachmentsLink ----
                        attachmentsLink.setBackgroundColor(new Color(253, 231, 231));
                        // Uses the same texts and background as the errors row; configureColors
                        // later gives this row an error icon, where the errors row gets a cancel
                        // icon.
                        attachmentsLink.setLabelText("[XX erforderliche Belege fehlen: Belege müssen hinzugefügt werden]");
                        attachmentsLink.setLinkText("[Bearbeiten]");
                        attachmentsLink.setUnderlineColor(Color.red);
                        attachmentsLink.setName("infoLinkAttachments"); //NOI18N
                        attachmentsHolder.add(attachmentsLink, cc.xy(1, 1));
                    }
                    listPanel.add(attachmentsHolder, cc.xy(1, 2));

                    //======== warningsHolder ========
                    {
                        warningsHolder.setOpaque(false);
                        warningsHolder.setName("panelWarningsHolder"); //NOI18N
                        warningsHolder.setLayout(new FormLayout(
                            "1dlu:grow", //NOI18N
                            "default, $nlgap")); //NOI18N

                        //---- warningsLink ----
                        warningsLink.setBackgroundColor(new Color(255, 243, 231));
                        warningsLink.setLabelText("[XX Warnung vorhanden: Bitte Daten prüfen und ggf. korrigieren]");
                        warningsLink.setLinkText("[Bearbeiten]");
                        warningsLink.setUnderlineColor(Color.red);
                        warningsLink.setName("infoLinkWarnings"); //NOI18N
                        warningsHolder.add(warningsLink, cc.xy(1, 1));
                    }
                    listPanel.add(warningsHolder, cc.xy(1, 3));

                    //======== unimportedHolder ========
                    {
                        unimportedHolder.setOpaque(false);
                        unimportedHolder.setName("panelUnimportedInfoHolder"); //NOI18N
                        // Two content rows and a related gap, although only the first row holds a
                        // component.
                        unimportedHolder.setLayout(new FormLayout(
                            "1dlu:grow", //NOI18N
                            "2*(default), $rgap")); //NOI18N

                        //---- unimportedLink ----
                        unimportedLink.setBackgroundColor(new Color(242, 240, 240));
                        unimportedLink.setLabelText("[XX Nicht importierte Vorjahreswerte vorhanden: Bitte Daten prüfen und ggf. korrigieren]");
                        unimportedLink.setLinkText("[Bearbeiten]");
                        // This red underline is replaced by the warning color in configureColors
                        // and by black in prepareUnimportedSection.
                        unimportedLink.setUnderlineColor(Color.red);
                        unimportedLink.setName("infoLinkUnimported"); //NOI18N
                        unimportedHolder.add(unimportedLink, cc.xy(1, 1));
                    }
                    // Added last, so the unimported row is the bottom row of the list.
                    listPanel.add(unimportedHolder, cc.xy(1, 4));
                }
                notificationsPanel.add(listPanel, cc.xy(1, 3));
            }
            outerPanel.add(notificationsPanel, cc.xy(1, 2));
        }
        add(outerPanel, cc.xy(1, 1));
    }
}
