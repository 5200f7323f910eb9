/*
 * Shows the label text for an input in a transparent panel that reports how many grid columns it
 * should span, which ComponentRowPanel2.setRows uses to place it. Text, alignment and style are
 * set from outside, and the label's colour comes from the shared palette at construction. A style
 * only takes effect once applyStyle is called. The required flag is only stored and returned.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.AlignedTextPane;
import com.beltavia.taxcloud.model.TextAlignment;

import java.awt.Color;

import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LabelViewPanel extends JPanel implements SpanProvider {

  private static final Logger logger = LoggerFactory.getLogger(LabelViewPanel.class.getName());

  // Instance Member -------------------------------------------
  private int span;
  private String style;
  private boolean required;

  public LabelViewPanel() {
    initComponents();
    initLabel();
  }

  public void setStyle(String style) {
    this.style = style;
  }

  private void initLabel() {
    label.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.INPUT_LABEL));
  }

  /**
   * Must be called after setStyle for the stored style to reach the label; setStyle on its own
   * changes nothing on screen.
   */
  public void applyStyle() {
    applyLabelStyle(style);
  }

  private void applyLabelStyle(String style){
    // A null or blank style keeps the current text style. Any value other than bold or medium, in
    // any letter case, only logs a warning.
    if(StringUtils.isNotBlank(style)) {
      if("bold".equalsIgnoreCase(style)) {
        label.setTextStyle(TextStyle.INPUT_WIDGET_LABEL_BOLD);
      } else if("medium".equalsIgnoreCase(style)) {
        label.setTextStyle(TextStyle.INPUT_WIDGET_LABEL_MEDIUM);
      } else {
        logger.warn("Unexpected. Unsupported style: " + style);
      }
    }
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

  public void setAlignment(TextAlignment alignment) {
    // Null keeps the alignment already on the label.
    if(alignment != null) {
      label.setAlignment(alignment);
    }
  }

  public Object getText() {
    return label.getText();
  }

  public void setText(String text) {
    label.setText(text);
  }

  public boolean isRequired() {
    return required;
  }

  public void setRequired(boolean required) {
    this.required = required;
  }

  private void initComponents() {
    label = new AlignedTextPane();
    CellConstraints cc = new CellConstraints();

    //======== this ========
    setBackground(new Color(204, 255, 204));
    setOpaque(false);
    setName("this");
    // The first row is a related gap, so the label in row 2 sits slightly below the panel's top
    // edge.
    setLayout(new FormLayout(
        "1dlu:grow", "$rgap, default:grow"));

    //---- label ----
    label.setText("Label View");
    label.setOpaque(false);
    label.setName("label");
    add(label, cc.xy(1, 2));
  }

  private AlignedTextPane label;
}
