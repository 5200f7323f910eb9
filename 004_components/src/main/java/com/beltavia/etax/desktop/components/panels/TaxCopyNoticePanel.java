/*
 * Shows a heading above a tinted box that holds a file icon, a description, a clickable attach
 * link and a hint with a postal address. The setters only store texts and the background colour in
 * fields. Nothing reaches the widgets until refresh copies the values over, applies palette
 * colours and builds the icon, so callers set values first and then call refresh. Until then the
 * widgets show the bracketed placeholders from initComponents. Clicking the link runs the
 * SelectableOption given to setListener, if one is set.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.icon.base.ColorIcon;
import com.beltavia.etax.desktop.components.icon.base.ComponentIcon;
import com.beltavia.etax.desktop.components.icon.shapes.FileIcon;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.LinkButton;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;
import com.beltavia.etax.desktop.tools.ui.IconLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A simple info notice used to display required information to the user.
 */
public class TaxCopyNoticePanel extends JPanel {

  private static final Logger log = LoggerFactory.getLogger(TaxCopyNoticePanel.class.getName());

  /**
   * The tint applied to the content box on refresh. It starts at the same value contentPanel is
   * given in initComponents, so a refresh without setBackgroundColor keeps the same look.
   */
  private Color backgroundColor;
  /**
   * These texts are held until refresh, which passes each one, null included, unchanged to the
   * matching widget's setText.
   */
  private String headerText;
  private String descriptionText;
  private String attachLinkText;
  private String addressHintText;
  private String addressText;

  private SelectableOption listener;

  /**
   * Creates new form TaxCopyNoticePanel.
   */
  public TaxCopyNoticePanel() {
    initComponents();
    // The constructor never calls refresh, so the widgets keep their placeholders until a caller
    // does.
    initBackgroundColor();
  }

  private void initBackgroundColor() {
    this.backgroundColor = new Color(255, 243, 231);
  }

  /**
   * Refreshes the component.
   */
  public void refresh() {
    // Every widget is set again from the stored fields on each call, so refresh can be repeated
    // after any setter to bring the display up to date.
    contentPanel.setBackground(getBackgroundColor());

    Color mainColor = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK);
    headerLabel.setText(getHeaderText());
    descriptionLabel.setText(getDescriptionText());
    descriptionLabel.setForeground(mainColor);
    attachLink.setText(getAttachLinkText());
    attachLink.setForeground(mainColor);
    // deriveFont(Font.BOLD) sets the style rather than adding to it, so repeated refreshes keep
    // the same bold font.
    attachLink.setFont(attachLink.getFont().deriveFont(Font.BOLD));
    // The warning colour is used for the underline, matching the tint createIcon gives the file
    // icon.
    attachLink.setUnderlineColor(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.WARNING));
    // Icon
    iconLabel.setText(null);
    iconLabel.setIcon(createIcon());
    addressHintLabel.setText(getAddressHintText());
    addressHintLabel.setForeground(mainColor);
    addressLabel.setText(getAddressText());
    addressLabel.setForeground(mainColor);
  }

  private Icon createIcon() {
    // Builds a 24x24 file icon. The instanceof check tints it with the warning colour only when
    // the icon type supports colouring; otherwise the icon is returned with its default look.
    ComponentIcon componentIcon = new FileIcon();
    componentIcon.setIconSize(new Dimension(24, 24));

    if (componentIcon instanceof ColorIcon) {
      Color startColor = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.WARNING);
      ColorIcon colorIcon = (ColorIcon) componentIcon;
      colorIcon.setColor(startColor);
    }

    return componentIcon;
  }


  public Color getBackgroundColor() {
    return backgroundColor;
  }

  public void setBackgroundColor(Color backgroundColor) {
    this.backgroundColor = backgroundColor;
  }


  public String getHeaderText() {
    return headerText;
  }

  public void setHeaderText(String headerText) {
    this.headerText = headerText;
  }

  public String getDescriptionText() {
    return descriptionText;
  }

  public void setDescriptionText(String descriptionText) {
    this.descriptionText = descriptionText;
  }

  public String getAttachLinkText() {
    return attachLinkText;
  }

  public void setAttachLinkText(String attachLinkText) {
    this.attachLinkText = attachLinkText;
  }

  public String getAddressHintText() {
    return addressHintText;
  }

  public void setAddressText(String addressText) {
    this.addressText = addressText;
  }

  public String getAddressText() {
    return addressText;
  }

  public void setAddressHintText(String addressHintText) {
    this.addressHintText = addressHintText;
  }


  public void setListener(SelectableOption listener) {
    this.listener = listener;
  }

  /**
   * Reads the field at click time, so a null listener makes the click a no-op.
   */
  private void onAttachClicked(ActionEvent event) {
    if (listener != null) {
      listener.execute();
    }
  }

  private void initComponents() {
    headerLabel = new StyledTextPane();
    contentPanel = new JPanel();
    linkPanel = new JPanel();
    iconPanel = new JPanel();
    iconLabel = new IconLabel();
    descriptionLabel = new StyledTextPane();
    attachWrapper = new JPanel();
    attachLink = new LinkButton();
    addressPanel = new JPanel();
    addressHintLabel = new StyledTextPane();
    addressLabel = new StyledTextPane();

    CellConstraints cc = new CellConstraints();

    setBackground(Color.white);
    setName("this"); // NOI18N
    // Row 1 is a fixed 20dlu gap above the heading in row 2; the content box fills row 3 at its
    // preferred height.
    setLayout(new FormLayout("1dlu:grow", "20dlu, default, fill:pref"));

    headerLabel.setAlignment(TextStyle.HEADING);
    headerLabel.setText("[Kopie Steuererklärung bzw. Steuerbescheid des Wohnsitzlands]");
    headerLabel.setName("labelHeader"); // NOI18N
    add(headerLabel, cc.xy(1, 2));

    // DLU7_BORDER pads the tinted box by 7dlu on every side. The colour set next shows until
    // refresh applies backgroundColor.
    contentPanel.setBorder(Borders.DLU7_BORDER);
    contentPanel.setBackground(new Color(255, 243, 231));
    contentPanel.setName("panelContent"); // NOI18N
    contentPanel.setLayout(new FormLayout("1dlu:grow", "default"));

    linkPanel.setOpaque(false);
    linkPanel.setName("panelLink"); // NOI18N
    // Column 1 holds the icon and column 3 grows for the text after a 7dlu gutter. Rows 1 and 2
    // hold the description and the link, row 3 is a 14dlu gap, and row 4 holds the address block.
    linkPanel.setLayout(new FormLayout("default, 7dlu, 1dlu:grow", "2*(default), 14dlu, default"));

    iconPanel.setOpaque(false);
    iconPanel.setName("panelIcon"); // NOI18N
    iconPanel.setLayout(new FormLayout("pref", "fill:pref:grow"));

    iconLabel.setText("[ICON]");
    iconLabel.setName("labelIcon"); // NOI18N
    iconPanel.add(iconLabel, cc.xy(1, 1));

    // The icon spans rows 1 and 2, so it sits beside both the description and the link.
    linkPanel.add(iconPanel, cc.xywh(1, 1, 1, 2));

    descriptionLabel.setText("[Eine Kopie der Steuererklärung bzw. des Steuerbescheids des Wohnsitzlandes ist einzureichen.]");
    descriptionLabel.setEditable(false);
    descriptionLabel.setFocusable(false);
    descriptionLabel.setOpaque(false);
    descriptionLabel.setAlignment(TextStyle.DEFAULT);
    descriptionLabel.setName("labelTitle"); // NOI18N
    linkPanel.add(descriptionLabel, cc.xy(3, 1));

    attachWrapper.setOpaque(false);
    // A 2dlu left inset shifts the link slightly to the right of the description's edge.
    attachWrapper.setBorder(Borders.createEmptyBorder("0dlu, 2dlu, 0dlu, 0dlu"));
    attachWrapper.setName("panelWrapper"); // NOI18N
    attachWrapper.setLayout(new FormLayout("1dlu:grow", "default"));

    attachLink.setText("[Hinzufügen]");
    attachLink.setUnderlineOnFocus(true);
    attachLink.setFontSize(TextStyle.DEFAULT);
    // This plain font replaces the widget's current one, and refresh later derives its bold form
    // from it.
    attachLink.setFont(new Font("Roboto", 0, 14));
    attachLink.setName("linkAttach"); // NOI18N
    // Clicks go through onAttachClicked, which checks for a listener before running it.
    attachLink.addActionListener(event -> onAttachClicked(event));

    attachWrapper.add(attachLink, cc.xy(1, 1));

    linkPanel.add(attachWrapper, cc.xy(3, 2));

    addressPanel.setOpaque(false);
    addressPanel.setName("panelAddress"); // NOI18N
    // A 4dlu row separates the hint from the address below it.
    addressPanel.setLayout(new FormLayout("1dlu:grow", "default, 4dlu, default"));

    addressHintLabel.setFocusable(false);
    addressHintLabel.setEditable(false);
    addressHintLabel.setOpaque(false);
    addressHintLabel.setText("[Falls diese noch nicht vorhanden ist, kann sie nachgereicht werden. Bitte schicken Sie sie an:]");
    addressHintLabel.setAlignment(TextStyle.DEFAULT);
    addressHintLabel.setName("labelAddressHint"); // NOI18N
    addressPanel.add(addressHintLabel, cc.xy(1, 1));

    addressLabel.setEditable(false);
    addressLabel.setFocusable(false);
    addressLabel.setOpaque(false);
    addressLabel.setText("[Steuerverwaltung Musterland\nMusterweg 1\nPostfach 1000\n0000 Musterort\nSchweiz]");
    addressLabel.setAlignment(TextStyle.DEFAULT);
    addressLabel.setName("labelAddress"); // NOI18N
    addressPanel.add(addressLabel, cc.xy(1, 3));

    // The address block goes in row 4 of the text column, below the 14dlu gap that follows the
    // link.
    linkPanel.add(addressPanel, cc.xy(3, 4));

    contentPanel.add(linkPanel, cc.xy(1, 1));

    add(contentPanel, cc.xy(1, 3));
  }

  private StyledTextPane headerLabel;
  private JPanel contentPanel;
  private JPanel linkPanel;
  private JPanel iconPanel;
  private IconLabel iconLabel;
  private StyledTextPane descriptionLabel;
  private JPanel attachWrapper;
  private LinkButton attachLink;
  private JPanel addressPanel;
  private StyledTextPane addressHintLabel;
  private StyledTextPane addressLabel;

}
