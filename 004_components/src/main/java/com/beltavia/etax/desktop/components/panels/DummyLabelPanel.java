/*
 * Shows one line of text on a translucent teal background, padded by a dialog-unit border, in a
 * row at least 20 dlu tall; setLabelText replaces the text set when the panel is built.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.widgets.ScalableLabel;

import java.awt.Color;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DummyLabelPanel extends JPanel {

  private static final Logger logger = LoggerFactory.getLogger(DummyLabelPanel.class.getName());

  public DummyLabelPanel() {
    initComponents();
  }

  public void setLabelText(String message) {
    dummyLabel.setText(message);
  }

  private void initComponents() {
    contentPanel = new JPanel();
    dummyLabel = new ScalableLabel();
    CellConstraints cc = new CellConstraints();

    //======== this ========
    setBackground(new Color(0, 102, 102, 63));
    setName("this");
    // The row has a lower bound of 20dlu and otherwise takes the content's default height, with
    // fill stretching the content panel over it.
    setLayout(new FormLayout(
        "1dlu:grow", "fill:[20dlu,default]"));

    //======== contentPanel ========
    {
      contentPanel.setOpaque(false);
      // Puts the same DLU7 spacing on every side of the label.
      contentPanel.setBorder(Borders.DLU7_BORDER);
      contentPanel.setName("panelContent");
      contentPanel.setLayout(new FormLayout("1dlu:grow", "fill:default:grow"));

      //---- dummyLabel ----
      dummyLabel.setText("text");
      dummyLabel.setFontSize(TextStyle.DEFAULT);
      dummyLabel.setName("labelDummy");
      contentPanel.add(dummyLabel, cc.xy(1, 1));
    }
    add(contentPanel, cc.xy(1, 1));
  }

  private JPanel contentPanel;
  private ScalableLabel dummyLabel;
}
