/*
 * Builds the completeness page from top to bottom: a header link pointing to the confirmation, a
 * list of topic buttons beside a fixed-width strut, and then the submission-type chooser, the
 * confirmation view and the notification summary, stacked in that order. The constructor builds
 * the tree in createComponents and then styles it in configureComponents, which relies on the
 * fields created first. Most public methods either forward texts to a child or expose a child so
 * callers can attach actions. The error, warning and attachment links come from the embedded
 * summary view. showSubmissionTypeFirst moves the chooser from the bottom section to the top of
 * the page.
 */
package com.beltavia.etax.desktop.components.view.completeness;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.button.MessageListButton;
import com.beltavia.etax.desktop.components.button.MessageListPanel;
import com.beltavia.etax.desktop.components.consistency.MessagePanel;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel to list all error, warnings etc. found
 */
public class CompletenessCheckView extends JPanel {

    private static final Logger LOGGER = LoggerFactory.getLogger(CompletenessCheckView.class.getName());

    private JPanel componentPanel;
    private JPanel alternativeSelectionHolder;
    private MessagePanel headerLink;
    private JPanel listPanel;
    private MessageListPanel messageList;
    private JPanel strutPanel;
    private JPanel functionsPanel;
    private JPanel selectionPanel;
    private SubmissionTypeChooserView selectionView;
    private JPanel confirmationPanel;
    private ConfirmationView confirmationView;
    private JPanel notificationPanel;
    private NotificationSummaryView notificationsView;

    public CompletenessCheckView()
    {
        super();
        createComponents();
        configureComponents();
    }

    private void configureComponents()
    {
        // Runs after createComponents; called any earlier, these fields would still be null.
        headerLink.setIcon(ComponentFactory.createRefreshIcon());
        headerLink.setUnderlineColor(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK));
        // Turning off opacity stops the strut's blue background from painting, so the strut only
        // reserves width.
        strutPanel.setOpaque(false);
    }

    public void showSubmissionTypeFirst()
    {
        // A Swing component has only one parent, so the selection panel is taken out of row 1 of
        // functionsPanel before it goes into the holder at the top of componentPanel, which leaves
        // that row empty. A repeated call finds nothing to remove and re-adds the panel to the
        // same holder.
        functionsPanel.remove(selectionPanel);
        alternativeSelectionHolder.add(selectionPanel, BorderLayout.CENTER);
    }

    /**
     * Sets the label part of the header link, shown above the topic list; the link part is set by
     * setConformationLinkText.
     */
    public void setConformationInfo(String header)
    {
        headerLink.setLabelText(header);
    }

    public void setConformationLinkText(String header)
    {
        headerLink.setLinkText(header);
    }

    public void setTopicsText(String header)
    {
        messageList.setHeading(header);
    }

    public MessagePanel getConformationLink()
    {
        return headerLink;
    }

    /**
     * Returns the whole list panel, which holds both the message list and the strut column.
     */
    public JPanel getTopicsPanel()
    {
        return listPanel;
    }

    /**
     * Forwards to the embedded summary view; the unimported link is reachable only through
     * getNotificationSummaryView.
     */
    public MessagePanel getErrorsLink()
    {
        return notificationsView.getErrorsLink();
    }

    public MessagePanel getAttachmentsLink()
    {
        return notificationsView.getAttachmentsLink();
    }

    public MessagePanel getWarningsLink()
    {
        return notificationsView.getWarningsLink();
    }

    /**
     * Buttons are appended to the message list in call order.
     */
    public void addTopicLink(MessageListButton button)
    {
        messageList.addMessage(button);
    }

    /**
     * Hides the whole selection panel, including its 14dlu spacer row, whether it currently sits
     * at the top or in the bottom section.
     */
    public void setSubmissionTypeVisible(boolean isVisible)
    {
        selectionPanel.setVisible(isVisible);
    }

    public SubmissionTypeChooserView getSubmissionTypeChooser()
    {
        return selectionView;
    }

    public ConfirmationView getConfirmationView()
    {
        return confirmationView;
    }

    public NotificationSummaryView getNotificationSummaryView()
    {
        return notificationsView;
    }

    /**
     * Creates the components
     */
    private void createComponents()
    {
        componentPanel = new JPanel();
        alternativeSelectionHolder = new JPanel();
        headerLink = new MessagePanel();
        listPanel = new JPanel();
        messageList = new MessageListPanel();
        strutPanel = new JPanel();
        functionsPanel = new JPanel();
        selectionPanel = new JPanel();
        selectionView = new SubmissionTypeChooserView();
        confirmationPanel = new JPanel();
        confirmationView = new ConfirmationView();
        notificationPanel = new JPanel();
        notificationsView = new NotificationSummaryView();

        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        setName("this");
        setLayout(new FormLayout(
            "1dlu:grow", //NOI18N
            "default")); //NOI18N

        //======== componentPanel ========
        {
            componentPanel.setOpaque(false);
            componentPanel.setName("panelComponent"); //NOI18N
            // The rows, from the top, are: the alternative selection holder (empty unless
            // showSubmissionTypeFirst ran), the header link, a standard gap, the topic list and
            // the bottom functions section.
            componentPanel.setLayout(new FormLayout(
                "1dlu:grow", //NOI18N
                "fill:pref, default, $ugap, default, fill:pref")); //NOI18N

            //======== alternativeSelectionHolder ========
            {
                alternativeSelectionHolder.setOpaque(false);
                alternativeSelectionHolder.setName("panelAlternativeSelectionHolder"); //NOI18N
                alternativeSelectionHolder.setLayout(new BorderLayout());
            }
            componentPanel.add(alternativeSelectionHolder, cc.xy(1, 1));

            //---- headerLink ----
            headerLink.setLabelText("Bitte bestätigen Sie die Vollständigkeit am Ende dieser Seite.");
            // Initial texts; callers replace them through setConformationInfo and
            // setConformationLinkText.
            headerLink.setLinkText("Weiter zur Bestätigung");
            headerLink.setName("infoLinkHeader"); //NOI18N
            componentPanel.add(headerLink, cc.xy(1, 2));

            //======== listPanel ========
            {
                listPanel.setOpaque(false);
                listPanel.setName("panelList"); //NOI18N
                // The first column grows with the message list, while the second holds the 294dlu
                // strut; the second row is an empty 24dlu space below the list.
                listPanel.setLayout(new FormLayout(
                    "1dlu:grow, pref", //NOI18N
                    "fill:pref, fill:24dlu")); //NOI18N

                //---- messageList ----
                messageList.setHeading("Sample header text");
                // The initial heading is replaced by setTopicsText.
                messageList.setName("messageList"); //NOI18N
                listPanel.add(messageList, cc.xy(1, 1));

                //======== strutPanel ========
                {
                    strutPanel.setBackground(new Color(0, 204, 255));
                    strutPanel.setName("panelStrut"); //NOI18N
                    strutPanel.setLayout(new FormLayout("294dlu", "default:grow")); //NOI18N
                }
                listPanel.add(strutPanel, cc.xy(2, 1));
            }
            componentPanel.add(listPanel, cc.xy(1, 4));

            //======== functionsPanel ========
            {
                functionsPanel.setOpaque(false);
                functionsPanel.setName("panelFunctions"); //NOI18N
                // Three rows hold, in order, the selection, confirmation and notification panels;
                // each panel carries its own trailing spacer row.
                functionsPanel.setLayout(new FormLayout(
                    "default:grow", //NOI18N
                    "3*(fill:pref)")); //NOI18N

                //======== selectionPanel ========
                {
                    selectionPanel.setOpaque(false);
                    selectionPanel.setName("panelSelection"); //NOI18N
                    selectionPanel.setLayout(new FormLayout(
                        "1dlu:grow", //NOI18N
                        "default, 14dlu")); //NOI18N

                    //---- selectionView ----
                    selectionView.setChooserTitle("Einreichungsart");
                    // Initial chooser texts; callers can replace them through
                    // getSubmissionTypeChooser.
                    selectionView.setOnlineText("Online einreichen");
                    selectionView.setOfficialText("Ausdrucken und per Post einreichen");
                    selectionView.setName("selectionView"); //NOI18N
                    selectionPanel.add(selectionView, cc.xy(1, 1));
                }
                functionsPanel.add(selectionPanel, cc.xy(1, 1));

                //======== confirmationPanel ========
                {
                    confirmationPanel.setOpaque(false);
                    confirmationPanel.setName("panelConfirmation"); //NOI18N
                    confirmationPanel.setLayout(new FormLayout(
                        "1dlu:grow", //NOI18N
                        "fill:pref, 14dlu")); //NOI18N

                    //---- confirmationView ----
                    confirmationView.setConfirmationTitle("Bestätigung");
                    confirmationView.setName("confirmationView"); //NOI18N
                    confirmationPanel.add(confirmationView, cc.xy(1, 1));
                }
                functionsPanel.add(confirmationPanel, cc.xy(1, 2));

                //======== notificationPanel ========
                {
                    notificationPanel.setOpaque(false);
                    notificationPanel.setName("panelNotification"); //NOI18N
                    notificationPanel.setLayout(new FormLayout(
                        "1dlu:grow", //NOI18N
                        "default, $ugap")); //NOI18N

                    //---- notificationsView ----
                    notificationsView.setErrorsLinkText("Bearbeiten");
                    // Setting the summary title also makes the summary's heading visible, which
                    // configureColors otherwise hides.
                    notificationsView.setSummaryTitle("Meldungen");
                    notificationsView.setAttachmentsLinkText("Bearbeiten");
                    notificationsView.setWarningsLinkText("Bearbeiten");
                    notificationsView.setName("notificationsView"); //NOI18N
                    notificationPanel.add(notificationsView, cc.xy(1, 1));
                }
                functionsPanel.add(notificationPanel, cc.xy(1, 3));
            }
            componentPanel.add(functionsPanel, cc.xy(1, 5));
        }
        add(componentPanel, cc.xy(1, 1));
    }
}
