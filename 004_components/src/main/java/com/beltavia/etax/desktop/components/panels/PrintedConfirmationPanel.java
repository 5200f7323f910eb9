/*
 * Lays out a confirmation screen as a vertical stack: title, message, warning, a tinted info box,
 * and an artifacts section with document thumbnails. initComponents builds the nested panels and
 * fills every text pane with initial text. applyStyles then makes most panes read-only in the main
 * black color, tints the info panel and sets icon and menu options on the three thumbnails.
 * Callers replace texts, images and open handlers through the public setters, each of which
 * forwards directly to one component. Callers can also hide the attachments thumbnail or the whole
 * tax-calculation section.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.OpenHandler;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;
import com.beltavia.etax.desktop.components.widgets.ThumbnailPanel;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A panel with information for the confirmation screen of the printed returns.
 */
public class PrintedConfirmationPanel extends JPanel {

    // logging
    private static final Logger LOGGER = LoggerFactory.getLogger(PrintedConfirmationPanel.class.getName());

    public PrintedConfirmationPanel() {
        // initComponents has to run first, because applyStyles dereferences every field it
        // creates.
        initComponents();
        applyStyles();
    }

    /**
     * Runs once from the constructor. Changes made here override the matching settings from
     * initComponents.
     */
    private void applyStyles() {
        // Looked up once and reused for each text pane below.
        Color mainBlack = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK);

        // taxCalculationHeaderField is not touched in this method and keeps the settings from
        // initComponents.
        titleField.setEditable(false);
        titleField.setForeground(mainBlack);

        messageField.setEditable(false);
        messageField.setForeground(mainBlack);

        warningField.setEditable(false);
        warningField.setForeground(mainBlack);

        // The background comes from a palette role rather than a fixed color value.
        infoPanel.setBackground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.CONFIRMATION_VIEW_BACKGROUND));

        infoHeaderField.setEditable(false);
        infoHeaderField.setForeground(mainBlack);

        infoMessageField.setEditable(false);
        infoMessageField.setForeground(mainBlack);

        artifactsHeaderField.setEditable(false);
        artifactsHeaderField.setForeground(mainBlack);

        // Each thumbnail gets state FULL with its menu hidden. Only the attachments thumbnail
        // shows its icon; the declaration and tax calculation thumbnails hide theirs.
        declarationThumbnail.setState(ThumbnailPanel.ThumbnailState.FULL);
        declarationThumbnail.setIconVisible(false);
        declarationThumbnail.setMenuVisible(false);

        attachmentsThumbnail.setState(ThumbnailPanel.ThumbnailState.FULL);
        attachmentsThumbnail.setIconVisible(true);
        attachmentsThumbnail.setMenuVisible(false);

        taxCalculationThumbnail.setState(ThumbnailPanel.ThumbnailState.FULL);
        taxCalculationThumbnail.setIconVisible(false);
        taxCalculationThumbnail.setMenuVisible(false);

    }

    /**
     * Sets the title text.
     *
     * @param title The title.
     */
    public void setTitle(String title) {
        // Passes the string unchanged to the pane, replacing the bracketed initial text from
        // initComponents.
        titleField.setText(title);
    }

    /**
     * Sets the main message text.
     *
     * @param message The message.
     */
    public void setMessage(String message) {
        // The initial text contains two %s markers. This setter does no formatting, so the caller
        // must fill in any such markers before passing the string.
        messageField.setText(message);
    }

    /**
     * Sets the warning text.
     *
     * @param warning The warning.
     */
    public void setWarning(String warning) {
        // Replaces the bold warning text. The bold style was set on the pane in initComponents and
        // is not changed here.
        warningField.setText(warning);
    }

    /**
     * Sets the information box header text.
     *
     * @param infoHeader The header.
     */
    public void setInfoHeader(String infoHeader) {
        // The header sits in row 1 of infoBoxPanel, above a 10dlu gap and the message.
        infoHeaderField.setText(infoHeader);
    }

    /**
     * Sets the information text.
     *
     * @param infoMessage The message.
     */
    public void setInfoMessage(String infoMessage) {
        // Line breaks in the string are passed through to the pane as given, as in the initial
        // text.
        infoMessageField.setText(infoMessage);
    }

    /**
     * Sets the header for the artifacts panel.
     *
     * @param captionFormat The format for the caption.
     */
    public void setArtifactsHeader(String captionFormat) {
        // Although the parameter is named captionFormat, no formatting happens here. The string is
        // shown exactly as passed.
        artifactsHeaderField.setText(captionFormat);
    }

    /**
     * Sets the header for the tax calculation panel.
     *
     * @param header The header.
     */
    public void setTaxCalculationHeader(String header) {
        // The header lives inside taxCalculationPanel, so setTaxCalculationVisible(false) hides it
        // together with the thumbnail.
        taxCalculationHeaderField.setText(header);
    }

    /**
     * Sets the declaration thumbnail caption.
     *
     * @param caption The caption.
     */
    public void setDeclarationCaption(String caption) {
        // Forwards to the thumbnail's status text. The attachments and tax calculation setters
        // below follow the same pattern.
        declarationThumbnail.setStatusText(caption);
    }

    /**
     * Sets the attachments thumbnail caption.
     *
     * @param caption The caption.
     */
    public void setAttachmentsCaption(String caption) {
        attachmentsThumbnail.setStatusText(caption);
    }

    /**
     * Sets the tax calculation thumbnail caption.
     *
     * @param caption The caption.
     */
    public void setTaxCalculationCaption(String caption) {
        taxCalculationThumbnail.setStatusText(caption);
    }

    /**
     * Sets the declaration image.
     *
     * @param icon The icon to display.
     */
    public void setDeclarationIcon(ImageIcon icon) {
        // Sets the image drawn as the thumbnail background. The icon flag was turned off for this
        // thumbnail in applyStyles.
        declarationThumbnail.setBackgroundImage(icon);
    }

    /**
     * Sets the tax calculation image.
     *
     * @param icon The icon to display.
     */
    public void setTaxCalculationIcon(ImageIcon icon) {
        // Same as the declaration image, but for the thumbnail inside the tax-calculation section.
        taxCalculationThumbnail.setBackgroundImage(icon);
    }

    /**
     * Sets the visibility of the attachments thumbnail.
     *
     * @param visible True if the attachments shall be visible, false if not.
     */
    public void setAttachmentsVisible(boolean visible) {
        // Hides only the attachments thumbnail. The declaration thumbnail next to it and the
        // artifacts header above stay visible.
        attachmentsThumbnail.setVisible(visible);
    }

    /**
     * Sets the visibility of the tax calculation thumbnail.
     *
     * @param visible True if the tax calculation shall be visible, false if not.
     */
    public void setTaxCalculationVisible(boolean visible) {
        // Unlike setAttachmentsVisible, this hides all of taxCalculationPanel, header and
        // thumbnail together, which leaves row 5 of artifactsPanel empty.
        taxCalculationPanel.setVisible(visible);
    }

    /**
     * Sets the declaration image open handler.
     *
     * @param openHandler The open handler.
     */
    public void setDeclarationSource(OpenHandler openHandler) {
        // Stored on the thumbnail. ThumbnailPanel decides when the handler is invoked.
        declarationThumbnail.setOpenHandler(openHandler);
    }

    /**
     * Sets the additional documents image open handler.
     *
     * @param openHandler The open handler.
     */
    public void setAttachmentsSource(OpenHandler openHandler) {
        attachmentsThumbnail.setOpenHandler(openHandler);
    }

    /**
     * Sets the tax calculation image open handler.
     *
     * @param openHandler The open handler.
     */
    public void setTaxCalculationSource(OpenHandler openHandler) {
        taxCalculationThumbnail.setOpenHandler(openHandler);
    }

    //<editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
        mainPanel = new JPanel();
        titlePanel = new JPanel();
        titleField = new StyledTextPane();
        messagePanel = new JPanel();
        messageField = new StyledTextPane();
        warningPanel = new JPanel();
        warningField = new StyledTextPane();
        infoPanel = new JPanel();
        infoBoxPanel = new JPanel();
        infoHeaderField = new StyledTextPane();
        infoMessageField = new StyledTextPane();
        artifactsPanel = new JPanel();
        artifactsHeaderField = new StyledTextPane();
        thumbnailsPanel = new JPanel();
        declarationThumbnail = new ThumbnailPanel();
        attachmentsThumbnail = new ThumbnailPanel();
        taxCalculationPanel = new JPanel();
        taxCalculationHeaderField = new StyledTextPane();
        taxCalculationThumbnailsPanel = new JPanel();
        taxCalculationThumbnail = new ThumbnailPanel();
        // cc.xy(col, row) updates and returns this same object. FormLayout copies the constraints
        // on each add, so reusing one instance carries no cell over from one add to the next.
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        setName("this");
        // Two columns: the content grows in column 1, and column 2 is a fixed 60dlu strip on the
        // right with nothing in it.
        setLayout(new FormLayout(
            "1dlu:grow, 60dlu",
            "default"));

        //======== mainPanel ========
        {
            mainPanel.setOpaque(false);
            mainPanel.setName("panelComponent");
            // Five rows, one per section, filled top to bottom by the adds at cc.xy(1, 1) through
            // cc.xy(1, 5): title, message, warning, info, artifacts.
            mainPanel.setLayout(new FormLayout(
                "1dlu:grow",
                "5*(default)"));

            //======== titlePanel ========
            {
                titlePanel.setOpaque(false);
                titlePanel.setName("panelTitle");
                // A 2dlu gap row comes first, and the title sits in row 2.
                titlePanel.setLayout(new FormLayout(
                    "1dlu:grow",
                    "2dlu, default"));

                //---- titleField ----
                titleField.setAlignment(TextStyle.TITLE);
                titleField.setText("[Die Steuererkl\u00E4rung wurde erfolgreich erstellt]");
                titleField.setEditable(false);
                titleField.setName("textTitle");
                titlePanel.add(titleField, cc.xy(1, 2));
            }
            mainPanel.add(titlePanel, cc.xy(1, 1));

            //======== messagePanel ========
            {
                messagePanel.setOpaque(false);
                messagePanel.setName("panelMessage");
                // A 20dlu spacing row, then the text in row 2. The warning panel uses the same
                // pattern.
                messagePanel.setLayout(new FormLayout(
                    "1dlu:grow",
                    "20dlu, default"));

                //---- messageField ----
                messageField.setText("[Die Steuererkl\u00E4rung wurde am %s um %s Uhr erfolgreich f\u00FCr den Ausdruck erstellt.\nSie k\u00F6nnen weiterhin Korrekturen vornehmen und die Steuererkl\u00E4rung erneut erstellen.]");
                messageField.setEditable(false);
                messageField.setAlignment(TextStyle.DEFAULT);
                messageField.setName("textMessage");
                messagePanel.add(messageField, cc.xy(1, 2));
            }
            mainPanel.add(messagePanel, cc.xy(1, 2));

            //======== warningPanel ========
            {
                warningPanel.setOpaque(false);
                warningPanel.setName("panelWarning");
                warningPanel.setLayout(new FormLayout(
                    "1dlu:grow",
                    "20dlu, default"));

                //---- warningField ----
                warningField.setAlignment(TextStyle.BOLD);
                warningField.setText("[Die Steuererkl\u00E4rung gilt erst mit Eingang des unterschriebenen Steuererkl\u00E4rungs-Formulars beim Steueramt als eingereicht.]");
                warningField.setEditable(false);
                warningField.setName("textWarning");
                warningPanel.add(warningField, cc.xy(1, 2));
            }
            mainPanel.add(warningPanel, cc.xy(1, 3));

            //======== infoPanel ========
            {
                infoPanel.setOpaque(false);
                infoPanel.setName("panelInfo");
                // A 24dlu gap, then the info box in row 2.
                infoPanel.setLayout(new FormLayout(
                    "1dlu:grow",
                    "24dlu, default"));

                //======== infoBoxPanel ========
                {
                    // DLU14_BORDER pads all four sides by 14dlu, which sets the inset between the
                    // box edge and its text.
                    infoBoxPanel.setBorder(Borders.DLU14_BORDER);
                    infoBoxPanel.setName("panel1");
                    // Header in row 1, a 10dlu gap in row 2 and the message in row 3.
                    infoBoxPanel.setLayout(new FormLayout(
                        "1dlu:grow",
                        "default, 10dlu, default"));

                    //---- infoHeaderField ----
                    infoHeaderField.setEditable(false);
                    infoHeaderField.setAlignment(TextStyle.HEADING);
                    infoHeaderField.setOpaque(false);
                    infoHeaderField.setText("[Ihre n\u00E4chsten Schritte zur Einreichung per Post]");
                    infoHeaderField.setName("textInfoHeader");
                    infoBoxPanel.add(infoHeaderField, cc.xy(1, 1));

                    //---- infoMessageField ----
                    infoMessageField.setText("[1. Steuererkl\u00E4rung ausdrucken und unterschreiben\n\n2. Belege ausdrucken, allf\u00E4llige weitere Belege zusammenstellen\n\n3. Steuererkl\u00E4rung und Belege an das Steueramt schicken]");
                    infoMessageField.setOpaque(false);
                    infoMessageField.setAlignment(TextStyle.DEFAULT);
                    infoMessageField.setName("textInfoMessage");
                    infoBoxPanel.add(infoMessageField, cc.xy(1, 3));
                }
                infoPanel.add(infoBoxPanel, cc.xy(1, 2));
            }
            mainPanel.add(infoPanel, cc.xy(1, 4));

            //======== artifactsPanel ========
            {
                artifactsPanel.setOpaque(false);
                artifactsPanel.setName("panelArtifacts");
                // Tracing the spec: row 1 is a 34dlu gap, row 2 the header, row 3 a 10dlu gap, row
                // 4 the document thumbnails and row 5 the tax-calculation section. The 2*(default)
                // part expands into rows 4 and 5.
                artifactsPanel.setLayout(new FormLayout(
                    "1dlu:grow",
                    "34dlu, default, 10dlu, 2*(default)"));

                //---- artifactsHeaderField ----
                artifactsHeaderField.setAlignment(TextStyle.HEADING);
                artifactsHeaderField.setText("[Steuererkl\u00E4rung XXXX (bitte ausdrucken und einreichen)]");
                artifactsHeaderField.setOpaque(false);
                artifactsHeaderField.setEditable(false);
                artifactsHeaderField.setName("textArtifactsHeader");
                artifactsPanel.add(artifactsHeaderField, cc.xy(1, 2));

                //======== thumbnailsPanel ========
                {
                    thumbnailsPanel.setOpaque(false);
                    thumbnailsPanel.setName("panelThumbnails");
                    // Two default-width columns put declaration and attachments side by side, and
                    // row 2 adds a 24dlu gap beneath them.
                    thumbnailsPanel.setLayout(new FormLayout(
                        "2*(default)",
                        "default, 24dlu"));

                    //---- declarationThumbnail ----
                    declarationThumbnail.setState(ThumbnailPanel.ThumbnailState.FULL);
                    declarationThumbnail.setName("thumbnailDeclaration");
                    thumbnailsPanel.add(declarationThumbnail, cc.xy(1, 1));

                    //---- attachmentsThumbnail ----
                    attachmentsThumbnail.setState(ThumbnailPanel.ThumbnailState.FULL);
                    attachmentsThumbnail.setName("thumbnailAttachments");
                    thumbnailsPanel.add(attachmentsThumbnail, cc.xy(2, 1));
                }
                artifactsPanel.add(thumbnailsPanel, cc.xy(1, 4));

                //======== taxCalculationPanel ========
                {
                    taxCalculationPanel.setOpaque(false);
                    taxCalculationPanel.setName("panelTaxCalculation");
                    // Header in row 1, thumbnail holder in row 2.
                    taxCalculationPanel.setLayout(new FormLayout(
                        "1dlu:grow",
                        "2*(default)"));

                    //---- taxCalculationHeaderField ----
                    taxCalculationHeaderField.setAlignment(TextStyle.HEADING);
                    taxCalculationHeaderField.setText("[Zu Ihren Akten]");
                    taxCalculationHeaderField.setName("textTaxCalculationHeader");
                    taxCalculationPanel.add(taxCalculationHeaderField, cc.xy(1, 1));

                    //======== taxCalculationThumbnailsPanel ========
                    {
                        taxCalculationThumbnailsPanel.setOpaque(false);
                        taxCalculationThumbnailsPanel.setName("panelThumbnails2");
                        // Single column with the same 24dlu gap row as thumbnailsPanel, so the
                        // spacing under the lone thumbnail matches the pair above.
                        taxCalculationThumbnailsPanel.setLayout(new FormLayout(
                            "default",
                            "default, 24dlu"));

                        //---- taxCalculationThumbnail ----
                        taxCalculationThumbnail.setState(ThumbnailPanel.ThumbnailState.FULL);
                        taxCalculationThumbnail.setName("thumbnailTaxCalculation");
                        taxCalculationThumbnailsPanel.add(taxCalculationThumbnail, cc.xy(1, 1));
                    }
                    taxCalculationPanel.add(taxCalculationThumbnailsPanel, cc.xy(1, 2));
                }
                artifactsPanel.add(taxCalculationPanel, cc.xy(1, 5));
            }
            mainPanel.add(artifactsPanel, cc.xy(1, 5));
        }
        // Only column 1 receives content, and the 60dlu column beside it stays empty.
        add(mainPanel, cc.xy(1, 1));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
    // JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
    private JPanel mainPanel;
    private JPanel titlePanel;
    /**
     * Every field below is assigned in initComponents, so all setters depend on the constructor
     * having finished.
     */
    private StyledTextPane titleField;
    private JPanel messagePanel;
    private StyledTextPane messageField;
    private JPanel warningPanel;
    private StyledTextPane warningField;
    private JPanel infoPanel;
    private JPanel infoBoxPanel;
    private StyledTextPane infoHeaderField;
    private StyledTextPane infoMessageField;
    private JPanel artifactsPanel;
    private StyledTextPane artifactsHeaderField;
    private JPanel thumbnailsPanel;
    private ThumbnailPanel declarationThumbnail;
    private ThumbnailPanel attachmentsThumbnail;
    private JPanel taxCalculationPanel;
    private StyledTextPane taxCalculationHeaderField;
    private JPanel taxCalculationThumbnailsPanel;
    private ThumbnailPanel taxCalculationThumbnail;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
    //</editor-fold>
}
