/*
 * Builds a Swing panel with a caption, a length-limited text field and an icon-only search button,
 * and runs one shared `SelectableOption` action from three triggers. The triggers are a button
 * click, Enter pressed while focus is anywhere inside the panel, and Ctrl+Enter in the text field.
 * Enter is caught through a focus-manager key dispatcher that is registered only while the panel
 * sits in a displayable hierarchy. `getInputValue` turns blank input into null.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.AlignedTextPane;
import com.beltavia.etax.desktop.components.widgets.BaseInputField;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.ConstrainedTextField;
import com.beltavia.etax.desktop.components.button.VariantButton;

import java.awt.Color;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchInputPanel extends JPanel implements WidgetHolder, SpanProvider, OptionHolder, KeyEventDispatcher {

  private static final Logger logger = LoggerFactory.getLogger(SearchInputPanel.class.getName());

  // Instance Member -------------------------------------------
  private SelectableOption actionListener;
  /**
   * Only stored and returned through `getSpan`; stays 0 until `setSpan` is called.
   */
  private int span;
  /**
   * Kept only for `getTitle`; the caption text is set on `label`, not from this field.
   */
  private String title;
  private AlignedTextPane label;
  private ConstrainedTextField textWidget;
  private VariantButton searchButton;

  public SearchInputPanel() {
    initComponents();
    applyStyles();
  }

  /**
   * Must run after `initComponents`, which creates these widgets; it replaces the button's
   * placeholder text with an icon.
   */
  private void applyStyles() {
    label.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.INPUT_LABEL));
    textWidget.setForeground(
        ColorPalette.getInstance().getColor(ColorPalette.ColorRole.INPUT_TEXT));
    searchButton.setText(null);
    searchButton.setIcon(ComponentFactory.createDocumentIcon());
  }

  public void reset() {
    textWidget.update();
  }

  @Override
  public void addNotify() {
    super.addNotify();
    // Registering with the global focus manager here and unregistering in `removeNotify` limits
    // Enter handling to the time the panel is shown. It also keeps the manager from holding a
    // removed panel.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
  }

  @Override
  public void removeNotify() {
    super.removeNotify();
    KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
  }

  // While the panel is displayed, Enter in it triggers the action and the key event is consumed
  @Override
  public boolean dispatchKeyEvent(KeyEvent e) {
    // The check only fires on `KEY_PRESSED`, so the typed and released Enter events pass through
    // unchanged. Modifiers are not checked, so Ctrl+Enter also matches here. Enter in a field
    // outside this panel fails `isDescendingFrom` and returns false, so normal dispatch continues.
    if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_ENTER
        && actionListener != null && SwingUtilities.isDescendingFrom(e.getComponent(), this)) {
      actionListener.execute();
      return true;
    }
    return false;
  }

  @Override
  public JComponent getWidget() {
    return textWidget;
  }

  @Override
  public int getSpan() {
    return span;
  }

  public void setSpan(int span) {
    this.span = span;
  }

  public AlignedTextPane getLabel() {
    return label;
  }

  /**
   * Limits how many characters the field accepts rather than setting its visual width.
   */
  public void setColumns(int columns) {
    textWidget.setMaxLength(columns);
  }

  public void setEditable(boolean editable) {
    textWidget.setEditable(editable);
  }

  public void setError(boolean error) {
    textWidget.setError(error);
  }

  public void setFocusHighlight(boolean highlight) {
    textWidget.setHighlighted(highlight);
  }

  /**
   * Puts both the caption and the field into their error look; `revalidate` asks for a new layout
   * after the change.
   */
  public void setEmphasized(boolean emphasized) {
    label.setError(emphasized);
    textWidget.setError(emphasized);
    revalidate();
  }

  /**
   * Whitespace-only input such as "  " yields null; any other text is returned as typed,
   * untrimmed.
   */
  public Object getInputValue() {
    String text = textWidget.getText();
    if (StringUtils.isNotBlank(text)) {
      return text;
    }
    return null;
  }

  public void setText(String text) {
    textWidget.setText(text);
    // Moving the caret to the start makes long text show its beginning instead of its end.
    textWidget.setCaretPosition(0);
  }

  @Override
  public TextStyle getOption() {
    return textWidget.getFontStyle();
  }

  @Override
  public void setOption(TextStyle option) {
    ((BaseInputField) textWidget).setFontStyle(option);
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * The adapter reads the field when a key is pressed, so it always uses the latest listener set
   * here.
   */
  public void setActionListener(SelectableOption actionListener) {
    this.actionListener = actionListener;

    // Ctrl+Enter in the text field triggers the action
    textWidget.addKeyListener(
        new KeyAdapter() {
          @Override
          public void keyPressed(KeyEvent e) {
            // Exact equality means Ctrl alone must be held; Ctrl+Shift+Enter does not match.
            if (e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK && e.getKeyCode() == KeyEvent.VK_ENTER
                && SearchInputPanel.this.actionListener != null) {

              SearchInputPanel.this.actionListener.execute();
            }
          }
        });
  }

  private void onButtonClick(ActionEvent e) {
    if(actionListener != null) {
      actionListener.execute();
    }
  }


  private void initComponents() {
    label = new AlignedTextPane();
    textWidget = new ConstrainedTextField();
    searchButton = new VariantButton();
    CellConstraints cc = new CellConstraints();

    //======== this ========
    setBackground(Color.white);
    setName("this");
    // Column 1 holds the caption and the field and takes spare width; column 2 fits the button.
    // The rows are a related gap, the caption aligned to the bottom of a growing row, and the
    // field row at least 30dlu high. The button sits beside the field.
    setLayout(new FormLayout(
        "1dlu:grow, default", "$rgap, bottom:default:grow, fill:[30dlu,default]"));

    //---- label ----
    label.setText("Search input");
    label.setName("label");
    add(label, cc.xy(1, 2));

    //---- textWidget ----
    textWidget.setName("textWidget");
    add(textWidget, cc.xy(1, 3));

    //---- searchButton ----
    searchButton.setText("text");
    searchButton.setTextStyle(TextStyle.PRIMARY_BUTTON);
    searchButton.setVariant(VariantButton.ButtonVariant.PRIMARY);
    searchButton.setName("buttonSearch");
    searchButton.addActionListener(e -> onButtonClick(e));
    add(searchButton, cc.xy(2, 3));
  }
}
