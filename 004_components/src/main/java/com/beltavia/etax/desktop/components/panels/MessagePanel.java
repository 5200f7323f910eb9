package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;

import java.awt.Color;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessagePanel extends JPanel {
    private static final Logger LOGGER = LoggerFactory.getLogger(MessagePanel.class.getName());

    public MessagePanel() {
        initComponents();
        applyColors();
    }

    private void applyColors() {
        messageLabel.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK));
        errorLabel.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK));
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        contentPanel = new JPanel();
        messageLabel = new StyledTextPane();
        errorLabel = new StyledTextPane();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        setName("this");
        setLayout(new FormLayout(
                "1dlu:grow",
                "default"));

        //======== contentPanel ========
        {
            contentPanel.setOpaque(false);
            contentPanel.setBorder(Borders.DLU14_BORDER);
            contentPanel.setName("panelComponent");
            contentPanel.setLayout(new FormLayout(
                    "1dlu:grow",
                    "default, 14dlu, default"));

            //---- messageLabel ----
            messageLabel.setAlignment(TextStyle.BOLD);
            messageLabel.setName("textMessage");
            contentPanel.add(messageLabel, cc.xy(1, 1));

            //---- errorLabel ----
            errorLabel.setName("textError");
            contentPanel.add(errorLabel, cc.xy(1, 3));
        }
        add(contentPanel, cc.xy(1, 1));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel contentPanel;
    private StyledTextPane messageLabel;
    private StyledTextPane errorLabel;
    // JFormDesigner - End of variables declaration  //GEN-END:variables

    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    public void setError(String message) {
        errorLabel.setText(message);
    }
}
