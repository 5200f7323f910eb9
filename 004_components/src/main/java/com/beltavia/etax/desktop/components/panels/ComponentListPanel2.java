package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This panel simply serves as container for a list of other components.
 */
public class ComponentListPanel2 extends JPanel {

  private static final Logger log = LoggerFactory.getLogger(ComponentListPanel2.class.getName());

  /**
   * Creates new form ComponentListPanel2.
   */
  public ComponentListPanel2() {
    initComponents();
    initState();
  }

  private void initState() {
    // Nothing to initialize
  }

  /**
   * Adds the component to the list.
   */
  public void addComponent(AttachmentGroupPanel groupReference) {
    panel.add(groupReference);
  }

  /**
   * Updates the first item in the list to ensure that no margin is displayed above the first item.
   *
   * @see #addComponent(AttachmentGroupPanel)
   */
  public void updateFirstItem() {
    int count = 0;
    for (Component comp : panel.getComponents()) {
      if (comp instanceof AttachmentGroupPanel) {
        AttachmentGroupPanel group = (AttachmentGroupPanel) comp;
        group.setTopMarginVisible(count > 0);
        count++;
      }
    }
  }

  private void initComponents() {

    panel = new JPanel();

    CellConstraints cc = new CellConstraints();

    setBackground(Color.white);
    setName("this"); // NOI18N
    setLayout(new FormLayout("1dlu:grow", "default"));

    panel.setOpaque(false);
    panel.setName("panelComponent"); // NOI18N
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    add(panel, cc.xy(1, 1));
  }

  private JPanel panel;
}
