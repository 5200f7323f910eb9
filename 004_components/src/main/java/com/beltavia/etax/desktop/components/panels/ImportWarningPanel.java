package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.ScalableLabel;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportWarningPanel extends JPanel {
    private static final Logger LOGGER = LoggerFactory.getLogger(ImportWarningPanel.class.getName());
    private SelectableOption action;

    public ImportWarningPanel() {
        initComponents();
        styleComponents();
    }

    private void styleComponents() {
        contentPanel.setOpaque(true);
        contentPanel.setBackground(ColorPalette.getInstance()
            .getColor(ColorPalette.ColorRole.CONSISTENCY_EDITOR_PANE_NOT_IMPORTED));
        headerPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        iconLabel.setIcon(ComponentFactory.createInfoBadgeIcon());
        iconLabel.setText(null);
    }

    public void setDescription(String description) {
        descriptionLabel.setText(description);
    }

    public void setAction(SelectableOption action) {
        this.action = action;
    }

    private void handleClick(MouseEvent e) {
        if (action != null) {
            action.execute();
        }
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        contentPanel = new JPanel();
        headerPanel = new JPanel();
        iconPanel = new JPanel();
        iconLabel = new ScalableLabel();
        textPanel = new JPanel();
        descriptionLabel = new StyledTextPane();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(new Color(242, 240, 240));
        setName("this");
        setLayout(new FormLayout(
            "1dlu:grow",
            "fill:pref"));

        //======== contentPanel ========
        {
            contentPanel.setOpaque(false);
            contentPanel.setBorder(Borders.createEmptyBorder("10dlu, 0dlu, 10dlu, 0dlu"));
            contentPanel.setName("panelContent");
            contentPanel.setLayout(new FormLayout(
                "1dlu:grow",
                "default"));

            //======== headerPanel ========
            {
                headerPanel.setOpaque(false);
                headerPanel.setBorder(Borders.createEmptyBorder("0dlu, 10dlu, 0dlu, 10dlu"));
                headerPanel.setName("panelHeader");
                headerPanel.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        handleClick(e);
                    }
                });
                headerPanel.setLayout(new FormLayout(
                    "pref, $rgap, default",
                    "pref"));

                //======== iconPanel ========
                {
                    iconPanel.setOpaque(false);
                    iconPanel.setName("panelIcon");
                    iconPanel.setLayout(new FormLayout(
                        "left:[32px,pref]:grow",
                        "[32px,pref]:grow"));

                    //---- iconLabel ----
                    iconLabel.setText("icon");
                    iconLabel.setName("labelIcon");
                    iconLabel.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent e) {
                            handleClick(e);
                        }
                    });
                    iconPanel.add(iconLabel, cc.xy(1, 1));
                }
                headerPanel.add(iconPanel, cc.xy(1, 1));

                //======== textPanel ========
                {
                    textPanel.setOpaque(false);
                    textPanel.setName("panelText");
                    textPanel.setLayout(new FormLayout(
                        "default",
                        "bottom:default"));

                    //---- descriptionLabel ----
                    descriptionLabel.setEditable(false);
                    descriptionLabel
                        .setText("[Diese Seite enth\u00e4lt nicht \u00fcbernommene Vorjahreswerte: Bitte Eingaben"
                            + " pr\u00fcfen und ggf. die Werte \u00fcbernehmen.]");
                    descriptionLabel.setAlignment(TextStyle.HEADING_DEFAULT);
                    descriptionLabel.setOpaque(false);
                    descriptionLabel.setName("textDescription");
                    descriptionLabel.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent e) {
                            handleClick(e);
                        }
                    });
                    textPanel.add(descriptionLabel, cc.xy(1, 1));
                }
                headerPanel.add(textPanel, cc.xy(3, 1));
            }
            contentPanel.add(headerPanel, cc.xy(1, 1));
        }
        add(contentPanel, cc.xy(1, 1));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel contentPanel;
    private JPanel headerPanel;
    private JPanel iconPanel;
    private ScalableLabel iconLabel;
    private JPanel textPanel;
    private StyledTextPane descriptionLabel;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
