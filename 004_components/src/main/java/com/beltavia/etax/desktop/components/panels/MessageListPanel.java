/*
 * Wraps a message list in a white, single-column form, so that callers can set its heading, add
 * message buttons, check for messages and clear them. Each public method hands the call straight
 * to the inner list. That list is assigned only in initComponents, so the constructor has to build
 * the components before any of these methods is used.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.button.MessageListButton;

import java.awt.Color;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageListPanel extends JPanel {

  private static final Logger log = LoggerFactory.getLogger(MessageListPanel.class.getName());

  /**
   * Creates new form MessageListPanel.
   */
  public MessageListPanel() {
    initComponents();
    initState();
  }

  private void initState() {

  }

  public String getHeaderText() {
    return messageList.getHeading();
  }

  public void setHeaderText(String text) {
    messageList.setHeading(text);
  }

  public void addMessage(MessageListButton button) {
    messageList.addMessage(button);
  }

  public boolean hasMessages() {
    return messageList.hasMessages();
  }

  public void clearMessages() {
    messageList.clearMessages();
  }

  private void initComponents() {

    panel = new JPanel();
    // The inner list's class has the same simple name as this class but lives in the button
    // package, so it is written fully qualified to avoid clashing with this class.
    messageList = new com.beltavia.etax.desktop.components.button.MessageListPanel();

    CellConstraints cc = new CellConstraints();

    setBackground(Color.white);
    setName("this"); // NOI18N
    // A single growing column with a 1dlu minimum lets the nested panel stretch across the full
    // width.
    setLayout(new FormLayout("1dlu:grow", "default"));

    panel.setOpaque(false);
    panel.setName("panelComponent"); // NOI18N
    panel.setLayout(new FormLayout("1dlu:grow", "fill:pref"));

    // This placeholder heading stays visible until setHeaderText replaces it.
    messageList.setHeading("Sample header text");
    messageList.setName("messageList"); // NOI18N
    panel.add(messageList, cc.xy(1, 1));

    add(panel, cc.xy(1, 1));
  }

  private JPanel panel;
  private com.beltavia.etax.desktop.components.button.MessageListPanel messageList;

}
