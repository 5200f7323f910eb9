package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;

import java.awt.Color;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A panel with information about a submitted return.
 */
public class SubmittedReturnPanel extends JPanel {

    // logging
    private static final Logger LOGGER = LoggerFactory.getLogger(SubmittedReturnPanel.class.getName());

    public SubmittedReturnPanel() {
        initComponents();
        applyStyles();
    }

    /**
     * Applies custom styles for this panel.
     */
    private void applyStyles() {
        Color mainBlack = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK);

        headerField.setForeground(mainBlack);
    }

    /**
     * Sets the header text.
     *
     * @param header The header text.
     */
    public void setHeader(String header) {
        headerField.setText(header);
    }

    /**
     * Gets the list item.
     *
     * @return The list item.
     */
    public ListItemPanel getListItem() {
        return listItem;
    }

    //<editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY //GEN-BEGIN:initComponents
        mainPanel = new JPanel();
        headerPanel = new JPanel();
        headerField = new StyledTextPane();
        itemsPanel = new JPanel();
        listItem = new ListItemPanel();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        setName("this");
        setLayout(new FormLayout(
            "1dlu:grow",
            "default"));

        //======== mainPanel ========
        {
            mainPanel.setOpaque(false);
            mainPanel.setName("panelComponent");
            mainPanel.setLayout(new FormLayout(
                "1dlu:grow",
                "2*(default)"));

            //======== headerPanel ========
            {
                headerPanel.setOpaque(false);
                headerPanel.setName("panelHeader");
                headerPanel.setLayout(new FormLayout(
                    "1dlu:grow",
                    "default, $rgap"));

                //---- headerField ----
                headerField.setAlignment(TextStyle.HEADING);
                headerField.setText("[Eingereichte Steuererkl\u00E4rung]");
                headerField.setName("textHeader");
                headerPanel.add(headerField, cc.xy(1, 1));
            }
            mainPanel.add(headerPanel, cc.xy(1, 1));

            //======== itemsPanel ========
            {
                itemsPanel.setOpaque(false);
                itemsPanel.setName("panelItems");
                itemsPanel.setLayout(new FormLayout(
                    "1dlu:grow",
                    "default"));

                //---- listItem ----
                listItem.setName("listItem");
                itemsPanel.add(listItem, cc.xy(1, 1));
            }
            mainPanel.add(itemsPanel, cc.xy(1, 2));
        }
        add(mainPanel, cc.xy(1, 1));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
    // JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
    private JPanel mainPanel;
    private JPanel headerPanel;
    private StyledTextPane headerField;
    private JPanel itemsPanel;
    private ListItemPanel listItem;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
    //</editor-fold>
}
