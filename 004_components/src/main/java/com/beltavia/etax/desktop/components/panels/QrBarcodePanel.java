/*
 * Builds a centred panel that stacks, from top to bottom, a header, an optional description, a QR
 * code image and instructions ending in a clickable link. The constructor lays out the widgets and
 * then restyles them from the shared colour palette, clearing the barcode label's text and hiding
 * the description. Callers then fill in the texts through the setters and call generateQrCode with
 * the content to encode, which replaces the barcode label's icon. Clicking the link opens its own
 * displayed text in the browser, so that text has to be a URL.
 */
package com.beltavia.etax.desktop.components.panels;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.LinkButton;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;
import com.beltavia.etax.desktop.tools.BrowserLauncher;
import com.beltavia.etax.desktop.tools.GraphicsState;
import com.beltavia.taxcloud.model.TextAlignment;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QrBarcodePanel extends JPanel {

  private static final Logger logger = LoggerFactory.getLogger(QrBarcodePanel.class.getName());

  public QrBarcodePanel(){
    initComponents();
    applyStyles();
  }

  /**
   * Runs after initComponents, so the colours and settings here override the ones set there.
   */
  private void applyStyles() {
    Color mainBlack = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK);
    // Removing the text leaves only the icon in the label, and the 2-pixel black line plus DLU14
    // padding frames the code.
    barcodeLabel.setText(null);
    barcodeLabel.setBorder(
        new CompoundBorder(new LineBorder(mainBlack, 2), Borders.DLU14_BORDER));
    // The strut only reserves width, so it is made see-through.
    strutPanel.setOpaque(false);

    headerLabel.setForeground(
        ColorPalette.getInstance().getColor(ColorPalette.ColorRole.TEXT_TITLE));
    descriptionLabel.setForeground(
        ColorPalette.getInstance().getColor(ColorPalette.ColorRole.TEXT_SUBTITLE));
    // Stays hidden until setDescriptionText receives non-blank text.
    descriptionPanel.setVisible(false);

    hintLabel.setForeground(mainBlack);
    installLabel.setForeground(mainBlack);
    installLink.setIcon(null);
    installLink.setForeground(mainBlack);
    // Normal and rollover colours are the same, so hovering does not recolour the link; the
    // underline marks it as a link instead.
    installLink.setNormalColor(mainBlack);
    installLink.setRolloverColor(mainBlack);
    installLink.setUnderlined(true);
  }

  public void setHeaderText(String text) {
    headerLabel.setText(text);
  }

  public void setDescriptionText(String text) {
    descriptionLabel.setText(text);
    // Null, empty or whitespace-only text hides the whole description row, and any other text
    // shows it.
    descriptionPanel.setVisible(StringUtils.isNotBlank(text));
  }

  public void setHintText(String text) {
    hintLabel.setText(text);
  }

  public void setInstallText(String text) {
    installLabel.setText(text);
  }

  public void setLinkText(String text) {
    installLink.setText(text);
  }

  private void onLinkClick(ActionEvent e) {
    // The address opened is the link's visible text, so setLinkText must be given something the
    // browser launcher can open.
    BrowserLauncher.openUrl(installLink.getText());
  }

  /**
   * An exception from the encoder, for example on content it cannot fit into a QR code, is passed
   * on to the caller and leaves the current icon unchanged.
   */
  public void generateQrCode(String url) throws Exception {
    QRCodeWriter writer = new QRCodeWriter();

    Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
    // Level L gives the lowest error correction and so the fewest modules for a given text length.
    hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);

    // A 300 by 300 size is requested for both sides, so the matrix is square and its width also
    // serves as the height below.
    BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, 300, 300, hints);
    int w = matrix.getWidth();

    BufferedImage image = new BufferedImage(w, w, BufferedImage.TYPE_INT_RGB);
    image.createGraphics();
    Graphics2D graphics = (Graphics2D) image.getGraphics();
    GraphicsState.applyRenderingHints(graphics);

    // The whole image is painted white first, so the loop only has to draw the dark modules.
    graphics.setColor(Color.WHITE);
    graphics.fillRect(0, 0, w, w);
    graphics.setColor(Color.BLACK);

    // one pixel per module of the square matrix
    for (int i = 0; i < w; i++) {
      for (int j = 0; j < w; j++) {

        // i is the x and j the y coordinate. Each set bit becomes one black pixel, so the image
        // matches the matrix size exactly.
        if (matrix.get(i, j)) {
          graphics.fillRect(i, j, 1, 1);
        }
      }
    }

    ImageIcon qrCodeIcon = new ImageIcon(image);
    // Replaces any earlier code, so calling this again with new content swaps the image.
    barcodeLabel.setIcon(qrCodeIcon);
  }



  private void initComponents() {
    componentPanel = new JPanel();
    wrapperPanel = new JPanel();
    marginTopPanel = new JPanel();
    headerPanel = new JPanel();
    headerLabel = new StyledTextPane();
    descriptionPanel = new JPanel();
    descriptionLabel = new StyledTextPane();
    barcodePanel = new JPanel();
    barcodeLabel = new JLabel();
    hintPanel = new JPanel();
    hintLabel = new StyledTextPane();
    installPanel = new JPanel();
    installLabel = new StyledTextPane();
    linkPanel = new JPanel();
    installLink = new LinkButton();
    strutPanel = new JPanel();
    CellConstraints cc = new CellConstraints();

    //======== this ========
    setBackground(Color.white);
    setName("this");
    setLayout(new FormLayout(
        "1dlu:grow", "default"));

    //======== componentPanel ========
    {
      componentPanel.setOpaque(false);
      componentPanel.setName("panelComponent");
      componentPanel.setLayout(new FormLayout(
          "1dlu:grow", "default"));

      //======== wrapperPanel ========
      {
        wrapperPanel.setOpaque(false);
        wrapperPanel.setName("panelWrapper");
        // Column 2 holds only the strut, whose fixed 294dlu width keeps the wrapper at least that
        // wide. Rows 4, 6 and 8 are fixed gaps of 14, 14 and 12 dlu, and the widgets sit in rows
        // 1, 2, 3, 5, 7, 9 and 10.
        wrapperPanel.setLayout(new FormLayout(
            "1dlu:grow, pref",
            "3*(default), 2*(14dlu, default), 12dlu, fill:default, default"));

        //======== marginTopPanel ========
        {
          marginTopPanel.setOpaque(false);
          marginTopPanel.setName("panelMarginTop");
          // This empty panel has a fixed 24dlu height and only pushes the header down from the
          // top.
          marginTopPanel.setLayout(new FormLayout(
              "1dlu:grow", "24dlu"));
        }
        wrapperPanel.add(marginTopPanel, cc.xy(1, 1));

        //======== headerPanel ========
        {
          headerPanel.setOpaque(false);
          headerPanel.setName("panelHeader");
          headerPanel.setLayout(new FormLayout(
              "center:1dlu:grow", "default"));

          //---- headerLabel ----
          headerLabel.setText("[Lohnausweis Max Muster]");
          headerLabel.setFontWeight(TextStyle.BOLD);
          headerLabel.setAlignment(TextAlignment.CENTER);
          headerLabel.setName("textHeader");
          headerPanel.add(headerLabel, cc.xy(1, 1));
        }
        wrapperPanel.add(headerPanel, cc.xy(1, 2));

        //======== descriptionPanel ========
        {
          descriptionPanel.setOpaque(false);
          descriptionPanel.setName("panelDescription");
          descriptionPanel.setLayout(new FormLayout(
              "center:1dlu:grow", "default"));

          //---- descriptionLabel ----
          descriptionLabel.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Curabitur a nisl tincidunt quam varius pulvinar vitae in ex. Donec nunc sapien, posuere sit amet ligula luctus, eleifend maximus nisi.");
          descriptionLabel.setForeground(new Color(117, 114, 114));
          descriptionLabel.setAlignment(TextAlignment.CENTER);
          descriptionLabel.setName("textDescription");
          descriptionPanel.add(descriptionLabel, cc.xy(1, 1));
        }
        wrapperPanel.add(descriptionPanel, cc.xy(1, 3));

        //======== barcodePanel ========
        {
          barcodePanel.setOpaque(false);
          barcodePanel.setBorder(null);
          barcodePanel.setName("panelBarcoderHolder");
          barcodePanel.setLayout(new FormLayout(
              "center:pref:grow", "pref"));

          //---- barcodeLabel ----
          barcodeLabel.setText("QR Barcode");
          barcodeLabel.setHorizontalAlignment(SwingConstants.CENTER);
          barcodeLabel.setName("labelBarcode");
          barcodePanel.add(barcodeLabel, cc.xy(1, 1));
        }
        // Row 5 lies between the 14dlu gaps in rows 4 and 6, which space the code from the texts
        // above and below it.
        wrapperPanel.add(barcodePanel, cc.xy(1, 5));

        //======== hintPanel ========
        {
          hintPanel.setOpaque(false);
          hintPanel.setName("panelHintText");
          hintPanel.setLayout(new FormLayout(
              "center:1dlu:grow", "default"));

          //---- hintLabel ----
          hintLabel.setFontWeight(TextStyle.LINK);
          hintLabel.setText("[Bitte mit SNAP.SHARE scannen.]");
          hintLabel.setName("textHint");
          hintPanel.add(hintLabel, cc.xy(1, 1));
        }
        wrapperPanel.add(hintPanel, cc.xy(1, 7));

        //======== installPanel ========
        {
          installPanel.setOpaque(false);
          installPanel.setName("panelInstallText");
          installPanel.setLayout(new FormLayout(
              "center:1dlu:grow", "fill:default"));

          //---- installLabel ----
          installLabel.setText("[Anleitung zur Installation und Verwendung der SNAP.SHARE Mobile Applikation finden Sie unter]\n");
          installLabel.setFontWeight(TextStyle.LINK);
          installLabel.setAlignment(TextAlignment.CENTER);
          installLabel.setName("textInstall");
          installPanel.add(installLabel, cc.xy(1, 1));
        }
        wrapperPanel.add(installPanel, cc.xy(1, 9));

        //======== linkPanel ========
        {
          linkPanel.setOpaque(false);
          linkPanel.setName("panelLink");
          linkPanel.setLayout(new FormLayout(
              "center:1dlu:grow", "default"));

          //---- installLink ----
          installLink.setText("[app-download.example]");
          installLink.setFontSize(TextStyle.LINK_BOLD);
          installLink.setUnderlineOnFocus(true);
          installLink.setName("linkInstall");
          // Each action event from the link goes to onLinkClick, which opens the link text.
          installLink.addActionListener(e -> onLinkClick(e));
          linkPanel.add(installLink, cc.xy(1, 1));
        }
        wrapperPanel.add(linkPanel, cc.xy(1, 10));

        //======== strutPanel ========
        {
          strutPanel.setBackground(new Color(0, 204, 255));
          strutPanel.setName("panelStrut");
          // The cyan background never shows, because applyStyles makes this panel transparent
          // during construction.
          strutPanel.setLayout(new FormLayout("294dlu", "default:grow"));
        }
        wrapperPanel.add(strutPanel, cc.xy(2, 1));
      }
      componentPanel.add(wrapperPanel, cc.xy(1, 1));
    }
    add(componentPanel, cc.xy(1, 1));
  }

  private JPanel componentPanel;
  private JPanel wrapperPanel;
  private JPanel marginTopPanel;
  private JPanel headerPanel;
  private StyledTextPane headerLabel;
  private JPanel descriptionPanel;
  private StyledTextPane descriptionLabel;
  private JPanel barcodePanel;
  private JLabel barcodeLabel;
  private JPanel hintPanel;
  private StyledTextPane hintLabel;
  private JPanel installPanel;
  private StyledTextPane installLabel;
  private JPanel linkPanel;
  private LinkButton installLink;
  private JPanel strutPanel;
}
