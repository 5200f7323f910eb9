package com.beltavia.etax.desktop.components.panels;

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
 * A panel with information for the confirmation screen of the
 * submitted returns.
 */
public class SubmittedConfirmationPanel extends JPanel {

    // logging
    private static final Logger LOGGER = LoggerFactory.getLogger(SubmittedConfirmationPanel.class.getName());

    public SubmittedConfirmationPanel() {
        initComponents();
        applyStyles();
    }

    /**
     * Applies custom styles for this panel.
     */
    private void applyStyles() {
        Color mainBlack = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK);

        titleField.setEditable(false);
        titleField.setForeground(mainBlack);

        messageField.setEditable(false);
        messageField.setForeground(mainBlack);

        warningField.setEditable(false);
        warningField.setForeground(mainBlack);

        artifactsHeaderField.setEditable(false);
        artifactsHeaderField.setForeground(mainBlack);

        declarationThumbnail.setState(ThumbnailPanel.ThumbnailState.FULL);
        declarationThumbnail.setIconVisible(false);
        declarationThumbnail.setMenuVisible(false);

        receiptThumbnail.setState(ThumbnailPanel.ThumbnailState.FULL);
        receiptThumbnail.setIconVisible(false);
        receiptThumbnail.setMenuVisible(false);

        attachmentsThumbnail.setState(ThumbnailPanel.ThumbnailState.FULL);
        attachmentsThumbnail.setIconVisible(true);
        attachmentsThumbnail.setMenuVisible(false);

        taxCalculationThumbnail.setState(ThumbnailPanel.ThumbnailState.FULL);
        taxCalculationThumbnail.setIconVisible(false);
        taxCalculationThumbnail.setMenuVisible(false);
    }

    /**
     * Sets the title headline.
     *
     * @param title The title.
     */
    public void setTitle(String title) {
        titleField.setText(title);
    }

    /**
     * Sets the main message text.
     *
     * @param message The message.
     */
    public void setMessage(String message){
        messageField.setText(message);
    }

    /**
     * Sets the information text.
     *
     * @param info The information.
     */
    public void setInfo(String info){
        warningField.setText(info);
    }

    /**
     * Sets the header for the artifacts panel.
     *
     * @param caption The caption to use.
     */
    public void setArtifactsHeader(String caption) {
        artifactsHeaderField.setText(caption);
    }

    /**
     * Sets the declaration thumbnail caption.
     *
     * @param caption The caption.
     */
    public void setDeclarationCaption(String caption){
        declarationThumbnail.setStatusText(caption);
    }

    /**
     * Sets the receipt thumbnail caption.
     *
     * @param caption The caption.
     */
    public void setReceiptCaption(String caption){
        receiptThumbnail.setStatusText(caption);
    }

    /**
     * Sets the attachments thumbnail caption.
     *
     * @param caption The caption.
     */
    public void setAttachmentsCaption(String caption){
        attachmentsThumbnail.setStatusText(caption);
    }

    /**
     * Sets the tax calculation thumbnail caption.
     *
     * @param caption The caption.
     */
    public void setTaxCalculationCaption(String caption){
        taxCalculationThumbnail.setStatusText(caption);
    }

    /**
     * Sets the declaration image open handler.
     *
     * @param openHandler The open handler.
     */
    public void setDeclarationSource(OpenHandler openHandler){
        declarationThumbnail.setOpenHandler(openHandler);
    }

    /**
     * Sets the receipt image open handler.
     *
     * @param openHandler The open handler.
     */
    public void setReceiptSource(OpenHandler openHandler){
        receiptThumbnail.setOpenHandler(openHandler);
    }

    /**
     * Sets the additional documents image open handler.
     *
     * @param openHandler The open handler.
     */
    public void setAttachmentsSource(OpenHandler openHandler){
        attachmentsThumbnail.setOpenHandler(openHandler);
    }

    /**
     * Sets the tax calculation image open handler.
     *
     * @param openHandler The open handler.
     */
    public void setTaxCalculationSource(OpenHandler openHandler){
        taxCalculationThumbnail.setOpenHandler(openHandler);
    }

    /**
     * Sets the declaration thumbnail icon.
     *
     * @param icon The icon to display.
     */
    public void setDeclarationIcon(ImageIcon icon){
        declarationThumbnail.setBackgroundImage(icon);
    }

    /**
     * Sets the receipt thumbnail icon.
     *
     * @param icon The icon to display.
     */
    public void setReceiptIcon(ImageIcon icon){
        receiptThumbnail.setBackgroundImage(icon);
    }

    /**
     * Sets the tax calculation thumbnail icon.
     *
     * @param icon The icon to display.
     */
    public void setTaxCalculationIcon(ImageIcon icon){
        taxCalculationThumbnail.setBackgroundImage(icon);
    }

    /**
     * Sets the visibility of the attachments thumbnail.
     *
     * @param visible True if the attachments shall be visible, false if not.
     */
    public void setAttachmentsVisible(boolean visible) {
        attachmentsThumbnail.setVisible(visible);
    }

    /**
     * Sets the visibility of the tax calculation thumbnail.
     *
     * @param visible True if the tax calculation shall be visible, false if not.
     */
    public void setTaxCalculationVisible(boolean visible) {
        taxCalculationThumbnail.setVisible(visible);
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
        artifactsPanel = new JPanel();
        artifactsHeaderField = new StyledTextPane();
        thumbnailsPanel = new JPanel();
        declarationThumbnail = new ThumbnailPanel();
        receiptThumbnail = new ThumbnailPanel();
        attachmentsThumbnail = new ThumbnailPanel();
        taxCalculationThumbnail = new ThumbnailPanel();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        setName("this");
        setLayout(new FormLayout(
            "1dlu:grow, 60dlu",
            "default"));

        //======== mainPanel ========
        {
            mainPanel.setOpaque(false);
            mainPanel.setName("panelComponent");
            mainPanel.setLayout(new FormLayout(
                "1dlu:grow",
                "4*(default)"));

            //======== titlePanel ========
            {
                titlePanel.setOpaque(false);
                titlePanel.setName("panelTitle");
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
                messagePanel.setLayout(new FormLayout(
                    "1dlu:grow",
                    "20dlu, default"));

                //---- messageField ----
                messageField.setText("[Die Steuererkl\u00E4rung wurde am %s um %s Uhr erfolgreich \u00FCbermittelt.]");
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
                warningField.setAlignment(TextStyle.DEFAULT);
                warningField.setText("[Sie k\u00F6nnen innert %s Stunden Korrekturen an der Steuererkl\u00E4rung vornehmen. Die Steuererkl\u00E4rung gilt am %s um %s Uhr als definitiv eingereicht.]");
                warningField.setEditable(false);
                warningField.setName("textInfo");
                warningPanel.add(warningField, cc.xy(1, 2));
            }
            mainPanel.add(warningPanel, cc.xy(1, 3));

            //======== artifactsPanel ========
            {
                artifactsPanel.setOpaque(false);
                artifactsPanel.setName("panelArtifacts");
                artifactsPanel.setLayout(new FormLayout(
                    "1dlu:grow",
                    "34dlu, default, 10dlu, default"));

                //---- artifactsHeaderField ----
                artifactsHeaderField.setAlignment(TextStyle.HEADING);
                artifactsHeaderField.setText("[Exemplar f\u00FCr Steuerpflichtige der Steuererkl\u00E4rung XXXX (nicht einreichen)]");
                artifactsHeaderField.setOpaque(false);
                artifactsHeaderField.setEditable(false);
                artifactsHeaderField.setName("textArtifactsHeader");
                artifactsPanel.add(artifactsHeaderField, cc.xy(1, 2));

                //======== thumbnailsPanel ========
                {
                    thumbnailsPanel.setOpaque(false);
                    thumbnailsPanel.setName("panelThumbnails");
                    thumbnailsPanel.setLayout(new FormLayout(
                        "4*(default)",
                        "default, 24dlu"));

                    //---- declarationThumbnail ----
                    declarationThumbnail.setState(ThumbnailPanel.ThumbnailState.FULL);
                    declarationThumbnail.setName("thumbnailDeclaration");
                    thumbnailsPanel.add(declarationThumbnail, cc.xy(1, 1));

                    //---- receiptThumbnail ----
                    receiptThumbnail.setState(ThumbnailPanel.ThumbnailState.FULL);
                    receiptThumbnail.setName("thumbnailReceipt");
                    thumbnailsPanel.add(receiptThumbnail, cc.xy(2, 1));

                    //---- attachmentsThumbnail ----
                    attachmentsThumbnail.setState(ThumbnailPanel.ThumbnailState.FULL);
                    attachmentsThumbnail.setName("thumbnailAttachments");
                    thumbnailsPanel.add(attachmentsThumbnail, cc.xy(4, 1));

                    //---- taxCalculationThumbnail ----
                    taxCalculationThumbnail.setState(ThumbnailPanel.ThumbnailState.FULL);
                    taxCalculationThumbnail.setName("thumbnailTaxCalculation");
                    thumbnailsPanel.add(taxCalculationThumbnail, cc.xy(3, 1));
                }
                artifactsPanel.add(thumbnailsPanel, cc.xy(1, 4));
            }
            mainPanel.add(artifactsPanel, cc.xy(1, 4));
        }
        add(mainPanel, cc.xy(1, 1));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
    // JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
    private JPanel mainPanel;
    private JPanel titlePanel;
    private StyledTextPane titleField;
    private JPanel messagePanel;
    private StyledTextPane messageField;
    private JPanel warningPanel;
    private StyledTextPane warningField;
    private JPanel artifactsPanel;
    private StyledTextPane artifactsHeaderField;
    private JPanel thumbnailsPanel;
    private ThumbnailPanel declarationThumbnail;
    private ThumbnailPanel receiptThumbnail;
    private ThumbnailPanel attachmentsThumbnail;
    private ThumbnailPanel taxCalculationThumbnail;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
    //</editor-fold>
}
