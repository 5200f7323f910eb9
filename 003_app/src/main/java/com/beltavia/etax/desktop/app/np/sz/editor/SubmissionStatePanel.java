/*
 * Swing panel that shows the result of generating a declaration for printing: a title, a dated
 * message, a warning box, an info box, and thumbnails for the declaration, its attachments and the
 * tax calculation. The constructor first builds the nested FormLayout tree with bracketed
 * placeholder texts, then applies palette colours and thumbnail options. After that, callers
 * replace texts, images, open handlers and visibility through the setters. The two markdown
 * setters turn markdown into HTML and give its body a background colour that matches the
 * surrounding box.
 */
package com.beltavia.etax.desktop.app.np.sz.editor;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.OpenHandler;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.widgets.HtmlPane;
import com.beltavia.etax.desktop.components.widgets.AlignedTextPane;
import com.beltavia.etax.desktop.components.widgets.ThumbnailPanel;
import com.beltavia.etax.desktop.tools.ColorUtils;
import com.beltavia.etax.desktop.tools.MarkdownUtils;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel showing the state of a declaration that was generated for printing.
 */
public class SubmissionStatePanel extends JPanel {
  private static final Logger logger = LoggerFactory.getLogger(SubmissionStatePanel.class.getName());
  /**
   * Field initializers run before the constructor body, so this colour is ready for applyStyles.
   * The warning box background and the warning HTML body both use it, which keeps them the same
   * colour.
   */
  private final Color errorColor = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.CONSISTENCY_EDITOR_PANE_ERROR);

  /**
   * applyStyles must run after initComponents, because until then every component field is null
   * and styling would throw NullPointerException.
   */
  public SubmissionStatePanel() {
    initComponents();
    applyStyles();
  }

  private void applyStyles() {
    Color mainBlack = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK);

    titleText.setEditable(false);
    titleText.setForeground(mainBlack);
    messageText.setEditable(false);
    messageText.setForeground(mainBlack);

    // This replaces the fixed background that initComponents gave the warning box with the palette
    // error colour.
    warningInnerPanel.setBackground(errorColor);
    infoPanel.setBackground(
        ColorPalette.getInstance().getColor(ColorPalette.ColorRole.CONFIRMATION_VIEW_BACKGROUND));

    artifactsHeaderText.setEditable(false);
    artifactsHeaderText.setForeground(mainBlack);
    // All three thumbnails are shown full and cannot be selected; only the attachments thumbnail
    // is drawn as a stack.
    declarationThumbnail.setState(ThumbnailPanel.ThumbnailState.FULL);
    declarationThumbnail.setStacked(false);
    declarationThumbnail.setSelectable(false);
    attachmentsThumbnail.setState(ThumbnailPanel.ThumbnailState.FULL);
    attachmentsThumbnail.setStacked(true);
    attachmentsThumbnail.setSelectable(false);
    taxCalculationThumbnail.setState(ThumbnailPanel.ThumbnailState.FULL);
    taxCalculationThumbnail.setStacked(false);
    taxCalculationThumbnail.setSelectable(false);
  }

  /**
   * The text setters overwrite the bracketed placeholder texts set in initComponents.
   */
  public void setTitleText(String messageTitle) {
    titleText.setText(messageTitle);
  }

  public void setMessageText(String message) {
    messageText.setText(message);
  }

  public void setArtifactsHeader(String header) {
    artifactsHeaderText.setText(header);
  }

  public void setTaxCalculationHeader(String header) {
    taxCalculationHeaderText.setText(header);
  }

  public void setDeclarationCaption(String text) {
    declarationThumbnail.setDocumentName(text);
  }

  public void setAttachmentsCaption(String text) {
    attachmentsThumbnail.setDocumentName(text);
  }

  public void setTaxCalculationCaption(String text) {
    taxCalculationThumbnail.setDocumentName(text);
  }

  /**
   * Each action setter gives the handler to one thumbnail, so the three document actions stay
   * independent.
   */
  public void setDeclarationAction(OpenHandler declarationImage) {
    declarationThumbnail.setOpenHandler(declarationImage);
  }

  public void setAttachmentsAction(OpenHandler attachmentImage) {
    attachmentsThumbnail.setOpenHandler(attachmentImage);
  }

  public void setTaxCalculationAction(OpenHandler taxCalculationImage) {
    taxCalculationThumbnail.setOpenHandler(taxCalculationImage);
  }

  public void setDeclarationImage(ImageIcon declarationImage) {
    declarationThumbnail.setBackgroundImage(declarationImage);
  }

  public void setTaxCalculationImage(ImageIcon taxCalculationImage) {
    taxCalculationThumbnail.setBackgroundImage(taxCalculationImage);
  }

  public void setAttachmentsVisible(boolean showAttachmentThumbnail) {
    attachmentsThumbnail.setVisible(showAttachmentThumbnail);
  }

  /**
   * This hides the whole tax-calculation section, header included, while setAttachmentsVisible
   * hides only the attachments thumbnail.
   */
  public void setTaxCalculationVisible(boolean showTax) {
    taxCalculationPanel.setVisible(showTax);
  }

  /**
   * The border is removed and a CSS body rule is added so the HTML background matches errorColor;
   * the markdown is then converted and wrapped as a full document.
   */
  public void setWarningMarkdown(String message) {
    warningText.setBorder(null);
    String content = "body {background-color:" + ColorUtils.toHex(errorColor) + "}";

    warningText.addRules(content);

    warningText.setText(
        wrapHtml(
            MarkdownUtils.toHtml(message)));
  }

  public void setInfoMarkdown(String message) {
    infoText.setBorder(null);
    // The info body uses a fixed colour literal rather than a palette colour, unlike the warning
    // body.
    String content = "body {background-color:" + ColorUtils.toHex(Color.decode("#f0f0f0")) + "}";

    infoText.addRules(content);

    infoText.setText(
        wrapHtml(
            MarkdownUtils.toHtml(message)));
  }

  /**
   * For example, "<p>x</p>" becomes "<html><body><p>x</p></body></html>".
   */
  private String wrapHtml(String htmlPart) {
    final String htmlStart = "<html><body>";
    final String htmlEnd = "</body></html>";

    StringBuilder sbRawHtml = new StringBuilder(htmlStart);
    sbRawHtml.append(htmlPart);
    sbRawHtml.append(htmlEnd);

    return sbRawHtml.toString();
  }

  /**
   * Creates every component, then nests them: the root holds componentPanel, whose five rows are
   * title, message, warning, info and artifacts.
   */
  private void initComponents() {
    componentPanel = new JPanel();
    titlePanel = new JPanel();
    titleText = new AlignedTextPane();
    messagePanel = new JPanel();
    messageText = new AlignedTextPane();
    warningPanel = new JPanel();
    warningInnerPanel = new JPanel();
    warningText = new HtmlPane();
    infoPanel = new JPanel();
    infoInnerPanel = new JPanel();
    infoText = new HtmlPane();
    artifactsPanel = new JPanel();
    artifactsHeaderText = new AlignedTextPane();
    thumbnailsPanel = new JPanel();
    declarationThumbnail = new ThumbnailPanel();
    attachmentsThumbnail = new ThumbnailPanel();
    taxCalculationPanel = new JPanel();
    taxCalculationHeaderText = new AlignedTextPane();
    thumbnailsPanel2 = new JPanel();
    taxCalculationThumbnail = new ThumbnailPanel();

    //======== this ========
    CellConstraints cc = new CellConstraints();
    setBackground(Color.white);
    setName("this");
    // Two columns: a growing content column and a fixed 60dlu column that nothing is added to,
    // which leaves space on the right.
    setLayout(new FormLayout("1dlu:grow, 60dlu", "default"));

    //======== componentPanel ========
    {
      componentPanel.setOpaque(false);
      componentPanel.setName("panelComponent");
      componentPanel.setLayout(new FormLayout("1dlu:grow", "5*(default)"));

      //======== titlePanel ========
      {
        titlePanel.setOpaque(false);
        titlePanel.setName("panelTitle");
        // The first row is a 2dlu spacer and the text sits in row 2; the message, warning and info
        // panels use a 16dlu spacer the same way.
        titlePanel.setLayout(new FormLayout("1dlu:grow", "2dlu, default"));

        //---- titleText ----
        titleText.setTextStyle(TextStyle.TITLE);
        titleText.setText("[Die Steuererklärung wurde erfolgreich erstellt]");
        titleText.setEditable(false);
        titleText.setName("textTitle");
        titlePanel.add(titleText, cc.xy(1, 2));
      }
      componentPanel.add(titlePanel, cc.xy(1, 1));

      //======== messagePanel ========
      {
        messagePanel.setOpaque(false);
        messagePanel.setName("panelMessage");
        messagePanel.setLayout(new FormLayout("1dlu:grow", "16dlu, default"));

        //---- messageText ----
        messageText.setText("[Die Steuererklärung wurde am %s um %s Uhr erfolgreich für den Ausdruck erstellt.\nSie k\u00f6nnen weiterhin Korrekturen vornehmen und die Steuererklärung erneut erstellen.]");
        messageText.setEditable(false);
        messageText.setTextStyle(TextStyle.DEFAULT);
        messageText.setName("textMessage");
        messagePanel.add(messageText, cc.xy(1, 2));
      }
      componentPanel.add(messagePanel, cc.xy(1, 2));

      //======== warningPanel ========
      {
        warningPanel.setOpaque(false);
        warningPanel.setBorder(null);
        warningPanel.setName("panelWarning");
        warningPanel.setLayout(new FormLayout("1dlu:grow", "16dlu, default"));

        //======== warningInnerPanel ========
        {
          warningInnerPanel.setBorder(Borders.DLU7_BORDER);
          // applyStyles overrides this colour later in the constructor.
          warningInnerPanel.setBackground(new Color(253, 231, 231));
          warningInnerPanel.setName("panel2");
          warningInnerPanel.setLayout(new FormLayout("1dlu:grow", "default"));

          //---- warningText ----
          warningText.setText("[Text from resource file 'SubmissionStatePrintedMessageText_1.md']");
          warningText.setEditable(false);
          warningText.setOpaque(false);
          warningText.setName("textMessage1");
          warningInnerPanel.add(warningText, cc.xy(1, 1));
        }
        warningPanel.add(warningInnerPanel, cc.xy(1, 2));
      }
      componentPanel.add(warningPanel, cc.xy(1, 3));

      //======== infoPanel ========
      {
        infoPanel.setOpaque(false);
        infoPanel.setName("panelInfo");
        infoPanel.setLayout(new FormLayout("1dlu:grow", "16dlu, default"));

        //======== infoInnerPanel ========
        {
          infoInnerPanel.setBorder(Borders.DLU7_BORDER);
          infoInnerPanel.setName("panel1");
          infoInnerPanel.setLayout(new FormLayout("1dlu:grow", "default"));

          //---- infoText ----
          infoText.setEditable(false);
          infoText.setOpaque(false);
          infoText.setText("[Text from resource file 'SubmissionStatePrintedMessageText_2.md']");
          infoText.setName("textMessage2");
          infoInnerPanel.add(infoText, cc.xy(1, 1));
        }
        infoPanel.add(infoInnerPanel, cc.xy(1, 2));
      }
      componentPanel.add(infoPanel, cc.xy(1, 4));

      //======== artifactsPanel ========
      {
        artifactsPanel.setOpaque(false);
        artifactsPanel.setName("panelArtifacts");
        // Row 1 is a 34dlu spacer, row 2 the header, row 3 a 10dlu gap, row 4 the document
        // thumbnails and row 5 the tax-calculation section.
        artifactsPanel.setLayout(new FormLayout("1dlu:grow", "34dlu, default, 10dlu, 2*(default)"));

        //---- artifactsHeaderText ----
        artifactsHeaderText.setTextStyle(TextStyle.HEADING);
        artifactsHeaderText.setText("[Steuererklärung XXXX (bitte ausdrucken und einreichen)]");
        artifactsHeaderText.setOpaque(false);
        artifactsHeaderText.setEditable(false);
        artifactsHeaderText.setName("textArtifactsHeader");
        artifactsPanel.add(artifactsHeaderText, cc.xy(1, 2));

        //======== thumbnailsPanel ========
        {
          thumbnailsPanel.setOpaque(false);
          thumbnailsPanel.setName("panelThumbnails");
          // The declaration goes in column 1 and the attachments in column 2; the second row is a
          // 24dlu spacer below them.
          thumbnailsPanel.setLayout(new FormLayout("2*(default)", "default, 24dlu"));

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
          taxCalculationPanel.setLayout(new FormLayout("1dlu:grow", "2*(default)"));

          //---- taxCalculationHeaderText ----
          taxCalculationHeaderText.setTextStyle(TextStyle.HEADING);
          taxCalculationHeaderText.setText("[Zu Ihren Akten]");
          taxCalculationHeaderText.setName("textTaxCalculationHeader");
          taxCalculationPanel.add(taxCalculationHeaderText, cc.xy(1, 1));

          //======== thumbnailsPanel2 ========
          {
            thumbnailsPanel2.setOpaque(false);
            thumbnailsPanel2.setName("panelThumbnails2");
            thumbnailsPanel2.setLayout(new FormLayout("default", "default, 24dlu"));

            //---- taxCalculationThumbnail ----
            taxCalculationThumbnail.setState(ThumbnailPanel.ThumbnailState.FULL);
            taxCalculationThumbnail.setName("thumbnailTaxCalculation");
            thumbnailsPanel2.add(taxCalculationThumbnail, cc.xy(1, 1));
          }
          taxCalculationPanel.add(thumbnailsPanel2, cc.xy(1, 2));
        }
        artifactsPanel.add(taxCalculationPanel, cc.xy(1, 5));
      }
      componentPanel.add(artifactsPanel, cc.xy(1, 5));
    }
    add(componentPanel, cc.xy(1, 1));
  }

  /**
   * These fields are assigned only in initComponents and stay null until the constructor calls it.
   */
  private JPanel componentPanel;
  private JPanel titlePanel;
  private AlignedTextPane titleText;
  private JPanel messagePanel;
  private AlignedTextPane messageText;
  private JPanel warningPanel;
  private JPanel warningInnerPanel;
  private HtmlPane warningText;
  private JPanel infoPanel;
  private JPanel infoInnerPanel;
  private HtmlPane infoText;
  private JPanel artifactsPanel;
  private AlignedTextPane artifactsHeaderText;
  private JPanel thumbnailsPanel;
  private ThumbnailPanel declarationThumbnail;
  private ThumbnailPanel attachmentsThumbnail;
  private JPanel taxCalculationPanel;
  private AlignedTextPane taxCalculationHeaderText;
  private JPanel thumbnailsPanel2;
  private ThumbnailPanel taxCalculationThumbnail;
}
