/*
 * Modal Swing dialog that shows an error message with a collapsible stack trace. The constructor
 * builds the component tree with a JGoodies FormLayout; callers then set captions, call
 * showMessage to fill the message and trace and to pack and center the dialog, and finally call
 * setVisible. Toggling the details checkbox shows or hides the trace panel and re-packs. The OK
 * button and the close box both only hide the dialog, so disposing it is left to the caller.
 */
package com.beltavia.etax.desktop.tools.dialog;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.tools.TextUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple JDialog to display Error with optional stack trace.
 *
 */
public class ErrorDialog extends JDialog {
  private static final Logger LOGGER = LoggerFactory.getLogger(ErrorDialog.class);

  public ErrorDialog(Window owner) {
    super(owner);
    initComponents();
  }

  public void setOkButtonText(String text) {
    okButton.setText(text);
  }

  public void setShowDetailsText(String text) {
    showDetailsCheckBox.setText(text);
  }

  //========================================
  // PUBLIC METHODS
  //========================================

  public void showMessage(String message, Throwable t) {
    // The <html> prefix makes the JLabel render the message as HTML so inserted line-break tags
    // take effect; the check ignores case, so a message starting with "<HTML>" is left as it is.
    if (!message.toLowerCase().startsWith("<html>")) {
      message = "<html>" + message;
    }

    String msg = TextUtils.replaceMatches(message, "<br/>");
    messageLabel.setText(msg);

    // Without a throwable the details area shows the placeholder "<no throwable>" rather than
    // staying empty.
    stackTraceArea.setText(t != null ? TextUtils.stackTraceToString(t) : "<no throwable>");
    // Putting the caret at 0 makes the scroll pane show the first lines of the trace when details
    // are opened.
    stackTraceArea.setCaretPosition(0);

    // Making OK the default button lets Enter close the dialog.
    getRootPane().setDefaultButton(okButton);
    packAndCenter();
  }

  /**
   * Run after every change in content or visibility: pack sizes the dialog to the current
   * preferred sizes, then it is centered over the owner, or on the screen when the owner is null.
   */
  private void packAndCenter() {
    pack();
    setLocationRelativeTo(getOwner());
  }

  //========================================
  // EVENT LISTENER METHODS
  //========================================

  private void onWindowClosing(WindowEvent e) {
    // With DO_NOTHING_ON_CLOSE set, this listener is what reacts to the close box; it hides rather
    // than disposes, so the caller's blocking setVisible returns and the caller disposes.
    setVisible(false);
  }

  private void onOkClicked(ActionEvent e) {
    setVisible(false);
  }

  private void onShowDetailsToggled(ItemEvent e) {
    // The trace panel starts hidden and follows the checkbox state; re-packing then grows or
    // shrinks the dialog by the panel's 350-pixel preferred height.
    stackTracePanel.setVisible(showDetailsCheckBox.isSelected());
    packAndCenter();
  }

  //========================================
  // PRIVATE METHODS
  //========================================

  private void initComponents() {
    mainPanel = new JPanel();
    spacerPanel = new JPanel();
    iconLabel = new JLabel();
    messageLabel = new JLabel();
    showDetailsCheckBox = new JCheckBox();
    stackTracePanel = new JPanel();
    stackTraceScrollPane = new JScrollPane();
    stackTraceArea = new JTextArea();
    buttonPanel = new JPanel();
    okButton = new JButton();

    CellConstraints cc = new CellConstraints();

    //======== this ========
    setModal(true);
    // Default title, replaced by callers such as DialogUtils through setTitle.
    setTitle("Error");
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    setName("this");
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        onWindowClosing(e);
      }
    });
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

    //======== mainPanel ========
    {
      mainPanel.setBorder(Borders.DLU7_BORDER);
      mainPanel.setBackground(Color.white);
      mainPanel.setName("panel1");
      // Three columns (icon, gap, growing message column) and eight rows: spacer, message, fixed
      // gap, checkbox, gap, growing trace row, gap, buttons.
      mainPanel.setLayout(
          new FormLayout("default, $ugap, default:grow",
              "default, pref, 10dlu, default, $pgap, fill:default:grow, $pgap, default"));

      //======== spacerPanel ========
      {
        // This zero-height spacer in column 3 gives the message column a preferred width of 500
        // pixels even for short messages.
        spacerPanel.setPreferredSize(new Dimension(500, 0));
        spacerPanel.setName("spacerPanel");
        spacerPanel.setLayout(null);
      }
      mainPanel.add(spacerPanel, cc.xy(3, 1));

      //---- iconLabel ----
      iconLabel.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
      iconLabel.setName("iconLabel");
      // TOP alignment keeps the icon level with the first line of a multi-line message.
      mainPanel.add(iconLabel, cc.xy(1, 2, CellConstraints.DEFAULT, CellConstraints.TOP));

      //---- messageLabel ----
      messageLabel.setText("[message]");
      messageLabel.setName("messageLabel");
      mainPanel.add(messageLabel, cc.xy(3, 2));

      //---- showDetailsCheckBox ----
      showDetailsCheckBox.setText("[show details]");
      // Non-opaque so the white mainPanel background shows behind the checkbox.
      showDetailsCheckBox.setOpaque(false);
      showDetailsCheckBox.setName("showDetailsButton");
      showDetailsCheckBox.addItemListener(e -> onShowDetailsToggled(e));
      mainPanel.add(showDetailsCheckBox, cc.xy(3, 4));

      //======== stackTracePanel ========
      {
        stackTracePanel.setVisible(false);
        // Width 0 leaves the width to the layout, while the height of 350 fixes how much the
        // dialog grows when details are shown.
        stackTracePanel.setPreferredSize(new Dimension(0, 350));
        stackTracePanel.setName("stackTracePanel");
        stackTracePanel.setLayout(new BorderLayout());

        //======== stackTraceScrollPane ========
        {
          stackTraceScrollPane.setName("scrollPane1");

          //---- stackTraceArea ----
          stackTraceArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
          stackTraceArea.setOpaque(false);
          stackTraceArea.setEditable(false);
          stackTraceArea.setName("stackTraceArea");
          stackTraceScrollPane.setViewportView(stackTraceArea);
        }
        stackTracePanel.add(stackTraceScrollPane, BorderLayout.CENTER);
      }
      // Spans all three columns so the trace uses the full dialog width.
      mainPanel.add(stackTracePanel, cc.xywh(1, 6, 3, 1));

      //======== buttonPanel ========
      {
        buttonPanel.setOpaque(false);
        buttonPanel.setName("buttonPanel");
        // The two growing outer columns keep the OK button centered whatever the dialog width.
        buttonPanel.setLayout(new FormLayout("default:grow, $lcgap, $button, $lcgap, default:grow", "fill:default"));

        //---- okButton ----
        okButton.setText("[okButton]");
        okButton.setName("okButton");
        okButton.addActionListener(e -> onOkClicked(e));
        buttonPanel.add(okButton, cc.xy(3, 1));
      }
      mainPanel.add(buttonPanel, cc.xywh(1, 8, 3, 1));
    }
    contentPane.add(mainPanel, BorderLayout.CENTER);
  }

  private JPanel mainPanel;
  private JPanel spacerPanel;
  private JLabel iconLabel;
  private JLabel messageLabel;
  private JCheckBox showDetailsCheckBox;
  private JPanel stackTracePanel;
  private JScrollPane stackTraceScrollPane;
  private JTextArea stackTraceArea;
  private JPanel buttonPanel;
  private JButton okButton;
}
