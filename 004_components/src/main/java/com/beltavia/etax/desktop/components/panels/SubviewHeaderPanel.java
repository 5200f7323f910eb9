/*
 * Lays out a bold title above a description on the left, with a primary-styled command button to
 * their right, all below a leading gap row. After construction, the title and description panes
 * get the palette's main black foreground. The button starts with placeholder text and, when
 * clicked, runs the SelectableOption given to setListener, doing nothing if none is set.
 * getTitleField returns the title pane itself, so callers can change more than its text.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;
import com.beltavia.etax.desktop.components.button.VariantButton;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Header panel showing a title, a description and a command button.
 */
public class SubviewHeaderPanel extends JPanel implements ComponentMarker {

  private static final Logger log = LoggerFactory.getLogger(SubviewHeaderPanel.class.getName());

  /**
   * Read at click time and may be null, in which case a click has no effect.
   */
  private SelectableOption listener;

  /**
   * Creates new form SubviewHeaderPanel.
   */
  public SubviewHeaderPanel() {
    initComponents();
    initColors();
  }

  private void initColors() {
    // Runs after initComponents because both panes are created there; calling it earlier would
    // dereference null fields.
    Color mainColor = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK);
    titleLabel.setForeground(mainColor);
    descriptionLabel.setForeground(mainColor);
  }

  public JTextComponent getTitleField() {
    return this.titleLabel;
  }

  /**
   * Sets the title.
   *
   * @param title The title
   */
  public void setTitleText(String title) {
    titleLabel.setText(title);
  }

  /**
   * Sets the description.
   *
   * @param description The description
   */
  public void setDescriptionText(String description) {
    descriptionLabel.setText(description);
  }

  public void setButtonText(String text) {
    // Clearing the icon first leaves a text-only button, even if an icon had been set on it
    // earlier.
    previewButton.setIcon(null);
    previewButton.setText(text);
  }

  public SelectableOption getListener() {
    return listener;
  }

  public void setListener(SelectableOption listener) {
    this.listener = listener;
  }

  private void onPreviewClicked(ActionEvent event) {
    if (getListener() != null) {
      getListener().execute();
    }
  }

  private void initComponents() {
    contentPanel = new JPanel();
    titleLabel = new StyledTextPane();
    descriptionLabel = new StyledTextPane();
    previewButton = new VariantButton();

    CellConstraints cc = new CellConstraints();

    setBackground(Color.white);
    setName("this"); // NOI18N
    // The leading $lgap row puts a standard line gap above the content, which is why contentPanel
    // is added to row 2.
    setLayout(new FormLayout("1dlu:grow", "$lgap, default"));

    contentPanel.setOpaque(false);
    contentPanel.setName("panelContent"); // NOI18N
    // Column 1 grows at full weight for the text. Column 2 is a spacer of at least 12dlu that
    // takes a smaller share (0.4) of spare width. Column 3 is at least 150dlu, or the button's
    // default width if that is wider. Row 2 is a fixed 32dlu that its cells fill, so the
    // description and the button share that height.
    contentPanel.setLayout(new FormLayout("1dlu:grow, 12dlu:grow(0.4), [150dlu,default]", "default, fill:32dlu"));

    titleLabel.setText("Subview title");
    titleLabel.setAlignment(TextStyle.BOLD);
    titleLabel.setEditable(false);
    titleLabel.setName("labelTitle"); // NOI18N
    contentPanel.add(titleLabel, cc.xy(1, 1));

    descriptionLabel.setEditable(false);
    descriptionLabel.setAlignment(TextStyle.DEFAULT);
    descriptionLabel.setText("Erfassen Sie bitte Ihre Angaben zu folgenden Themen und reichen Sie die Steuererklärung online ein.");
    descriptionLabel.setName("labelDescription"); // NOI18N
    contentPanel.add(descriptionLabel, cc.xy(1, 2));

    previewButton.setText("Vorschau und Einreichen");
    previewButton.setVariant(VariantButton.ButtonVariant.PRIMARY);
    previewButton.setName("buttonCommand"); // NOI18N
    previewButton.addActionListener(event -> onPreviewClicked(event));

    // The button goes in row 2 of column 3, beside the description rather than the title.
    contentPanel.add(previewButton, cc.xy(3, 2));

    add(contentPanel, cc.xy(1, 2));
  }

  private JPanel contentPanel;
  private StyledTextPane titleLabel;
  private StyledTextPane descriptionLabel;
  private VariantButton previewButton;

}
