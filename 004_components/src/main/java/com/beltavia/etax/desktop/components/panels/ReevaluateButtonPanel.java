/*
 * Shows one icon button that runs the SelectableOption given to setListener when clicked; with no
 * listener set, a click does nothing. The constructor builds a chain of nested panels around the
 * button (content, button row, button column and a horizontal holder) and then sets the export
 * icon. The icon step has to come after initComponents, because that is where the button is
 * created. setText stores the label in a field and also pushes it to the button, while
 * setButtonEnabled toggles the button directly.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.button.VariantButton;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Button panel with a single button used to reevaluate securities.
 */
public class ReevaluateButtonPanel extends JPanel {

  private static final Logger log = LoggerFactory.getLogger(ReevaluateButtonPanel.class.getName());

  /**
   * Kept apart from the button's own label: getText returns null until setText is called, even
   * though the button already shows its bracketed placeholder.
   */
  private String text;

  private SelectableOption listener;

  /**
   * Creates new form ReevaluateButtonPanel.
   */
  public ReevaluateButtonPanel() {
    initComponents();
    initIcon();
  }

  private void initIcon() {
    button.setIcon(ComponentFactory.createExportIcon());
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
    button.setText(text);
  }

  public SelectableOption getListener() {
    return listener;
  }

  public void setListener(SelectableOption listener) {
    this.listener = listener;
  }

  private void onButtonClicked(ActionEvent event) {
    // The listener is read at click time, so a listener set or replaced after construction is the
    // one that runs.
    if (getListener() != null) {
      getListener().execute();
    }
  }

  public void setButtonEnabled(boolean enabled) {
    this.button.setEnabled(enabled);
  }

  private void initComponents() {

    contentPanel = new JPanel();
    buttonPanel = new JPanel();
    buttonsPanel = new JPanel();
    buttonHolder = new JPanel();
    button = new VariantButton();

    CellConstraints cc = new CellConstraints();

    setBackground(Color.white);
    setName("this"); // NOI18N
    setLayout(new FormLayout("1dlu:grow", "default"));

    contentPanel.setOpaque(false);
    contentPanel.setName("panelComponent"); // NOI18N
    contentPanel.setLayout(new FormLayout("1dlu:grow", "default"));

    buttonPanel.setBackground(new Color(255, 204, 255));
    buttonPanel.setBorder(null);
    buttonPanel.setOpaque(false);
    buttonPanel.setName("panelButton"); // NOI18N
    // The button column sits at preferred width in the first column, with a layout gap and a
    // growing empty column to its right, which keeps the button at the left edge.
    buttonPanel.setLayout(new FormLayout("pref, $lcgap, default:grow", "fill:default"));

    buttonsPanel.setOpaque(false);
    buttonsPanel.setName("panelButtons"); // NOI18N
    // The row is at least 34dlu tall, or the button's default height if that is larger.
    buttonsPanel.setLayout(new FormLayout("pref", "fill:[34dlu,default]"));

    // Puts a 2dlu inset above the button; the other three sides get none.
    buttonHolder.setBorder(Borders.createEmptyBorder("2dlu, 0dlu, 0dlu, 0dlu"));
    buttonHolder.setBackground(new Color(204, 204, 255));
    buttonHolder.setOpaque(false);
    buttonHolder.setName("panelButtonHolder"); // NOI18N
    buttonHolder.setLayout(new BoxLayout(buttonHolder, BoxLayout.X_AXIS));

    button.setText("[Valoren neu bewerten]");
    button.setName("buttonReevaluate"); // NOI18N
    // Clicks go through onButtonClicked, which checks for a listener before running it.
    button.addActionListener(event -> onButtonClicked(event));
    buttonHolder.add(button);

    buttonsPanel.add(buttonHolder, cc.xy(1, 1));

    buttonPanel.add(buttonsPanel, cc.xy(1, 1));

    contentPanel.add(buttonPanel, cc.xy(1, 1));

    add(contentPanel, cc.xy(1, 1));
  }

  private JPanel contentPanel;
  private JPanel buttonPanel;
  private JPanel buttonsPanel;
  private JPanel buttonHolder;
  private VariantButton button;


}
