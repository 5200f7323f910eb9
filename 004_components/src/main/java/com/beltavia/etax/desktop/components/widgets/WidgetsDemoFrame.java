/*
 * Standalone Swing window that shows a MessageListPanel filled with sample error, warning and info
 * labels made by ComponentFactory, plus a footer with a Close button. The constructor builds the
 * component tree and adds the messages. display must then be called, because only layoutContent
 * installs the content pane, sizes the window and centres it. Closing, whether through the window
 * or the button, ends the JVM.
 */
package com.beltavia.etax.desktop.components.widgets;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.FocusTraversalHelper;
import com.beltavia.etax.desktop.components.button.MessageListPanel;
import com.beltavia.etax.desktop.tools.AppBootstrap;
import com.beltavia.etax.desktop.tools.ui.panel.FooterBuilder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WidgetsDemoFrame extends JFrame {

    private static final Logger LOG = LoggerFactory.getLogger(WidgetsDemoFrame.class.getName());

    private JPanel contentPanel;
    private JPanel widgetsPanel;
    private JPanel messageListPanel;
    private JLabel messageListLabel;
    private JPanel messageListHolder;
    private MessageListPanel messageList;
    private FooterBuilder footer;
    private JButton closeButton;

    public static void main(String[] args) throws Exception {
        // Application bootstrap runs before any component is created.
        AppBootstrap.initialize();
        final WidgetsDemoFrame frame = new WidgetsDemoFrame();
        frame.setDefaultCloseOperation(EXIT_ON_CLOSE);
        frame.display();
    }

    /**
     * The constructor alone leaves the frame without its content pane; this call installs it and
     * shows the frame.
     */
    public void display() {
        layoutContent();
        setVisible(true);
    }

    private void layoutContent() {
        setContentPane(this.contentPanel);
        // This 700x800 size is the one pack uses, because it replaces the 800x600 set in the
        // constructor.
        setPreferredSize(new Dimension(700, 800));
        pack();
        // A null argument centres the window on the screen.
        setLocationRelativeTo(null);
    }

    public WidgetsDemoFrame() {
        setTitle("Widgets demo");
        buildComponents();
        addSampleMessages();
        // This value is overwritten by layoutContent before the frame is packed.
        setPreferredSize(new Dimension(800, 600));
    }

    private void addSampleMessages() {
        messageList.setHeading("Zu folgenden Themen wurden keine Angaben erfasst:");
        messageList.addMessage(ComponentFactory.createErrorLabel(
                "Unterjährige Steuerperiode muss kürzer als 1 Jahr sein."));
        messageList.addMessage(ComponentFactory.createErrorLabel(
                "Name des/der Steuerpflichtigen fehlt."));
        messageList.addMessage(ComponentFactory.createErrorLabel(
                "Geburtsdatum des/der Steuerpflichtigen fehlt."));
        messageList.addMessage(ComponentFactory.createWarningLabel(
                "Konfession Ehepartner fehlt."));
        messageList.addMessage(ComponentFactory.createErrorLabel(
                "Zahlungen an die 2. Säule oder 3. Säule a des/der Steuerpflichtigen fehlt."));
        messageList.addMessage(ComponentFactory.createWarningLabel(
                "Fehlende Angaben für die bezahlten Versicherungsprämien und Zinsen von Sparkapitalien."));
        messageList.addMessage(ComponentFactory.createInfoLabel("Ich bin eine Information."));
        messageList.addMessage(ComponentFactory.createInfoLabel(
                "Info: Fehlende Angaben für die bezahlten Versicherungsprämien und Zinsen von Sparkapitalien."));
        // The focus cycle is installed after the messages are added, so the labels are included in
        // it.
        new FocusTraversalHelper().installFocusCycle(contentPanel);
    }

    private void onClose(ActionEvent e) {
        setVisible(false);
        // The JVM exits regardless of the frame's default close operation.
        System.exit(0);
    }

    private void buildComponents() {
        contentPanel = new JPanel();
        widgetsPanel = new JPanel();
        messageListPanel = new JPanel();
        messageListLabel = new JLabel();
        messageListHolder = new JPanel();
        messageList = new MessageListPanel();
        footer = new FooterBuilder();
        closeButton = new JButton();

        final CellConstraints cc = new CellConstraints();

        // ======== contentPanel ========
        contentPanel.setBackground(Color.WHITE);
        contentPanel.setName("panelContent");
        // One column that grows with the window. Row 1 takes the spare height, and row 2 keeps its
        // default height for the footer.
        contentPanel.setLayout(new FormLayout(
                "default:grow",
                "fill:pref:grow, default"));

        // ======== widgetsPanel ========
        widgetsPanel.setOpaque(false);
        widgetsPanel.setBorder(Borders.DIALOG_BORDER);
        widgetsPanel.setName("panelWidgets");
        widgetsPanel.setLayout(new FormLayout(
                "default:grow",
                "fill:default"));

        // ======== messageListPanel ========
        messageListPanel.setOpaque(false);
        messageListPanel.setName("panelMessageList");
        // A fixed 250dlu column, a gap, and a growing column. The label sits in row 1 and the list
        // holder in row 3, after the line gap.
        messageListPanel.setLayout(new FormLayout(
                "250dlu, $lcgap, default:grow",
                "default, $lgap, default"));

        // ---- messageListLabel ----
        messageListLabel.setText("Message list");
        messageListLabel.setName("label4");
        messageListPanel.add(messageListLabel, cc.xy(1, 1));

        // ======== messageListHolder ========
        messageListHolder.setOpaque(false);
        messageListHolder.setName("panelMessageListHolder");
        // The list sits in the middle row. The empty default rows above and below it take no
        // space.
        messageListHolder.setLayout(new FormLayout(
                "1dlu:grow",
                "default, fill:pref, default"));

        // ---- messageList ----
        messageList.setName("messageList");
        messageListHolder.add(messageList, cc.xy(1, 2));
        messageListPanel.add(messageListHolder, cc.xy(1, 3));
        widgetsPanel.add(messageListPanel, cc.xy(1, 1));
        // widgetsPanel spans both rows, so it shares row 2 with the footer added below.
        contentPanel.add(widgetsPanel, cc.xywh(1, 1, 1, 2));

        // ======== footer ========
        footer.setName("panelFooter");
        JPanel footer2 = footer.getButtonPanel();
        // The growing first column pushes the Close button into column 3, which is at least 60dlu
        // wide, or the button's preferred width if that is larger.
        footer2.setLayout(new FormLayout(
                "default:grow, $lcgap, [60dlu,default]",
                "default"));

        // ---- closeButton ----
        closeButton.setText("Close");
        closeButton.setName("buttonClose");
        // The listener hands off to onClose, which hides the frame and exits.
        closeButton.addActionListener(e -> onClose(e));
        footer2.add(closeButton, cc.xy(3, 1));
        contentPanel.add(footer, cc.xy(1, 2));
    }
}
