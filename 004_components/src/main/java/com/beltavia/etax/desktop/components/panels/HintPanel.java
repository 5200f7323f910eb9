/*
 * Shows a single text hint on a light tinted background, with dialog-unit padding around a label
 * whose text setText replaces; the constructor only builds this layout.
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

/**
 * A panel with a label in a light blue panel.
 *
 */
public class HintPanel extends JPanel implements ComponentMarker {
    private static final Logger logger = LoggerFactory.getLogger(HintPanel.class.getName());

    public HintPanel() {
        initComponents();
    }

    public void setText(String text) {
        // Until this is called, the label shows the placeholder set in initComponents.
        hintLabel.setText(text);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        contentPanel = new JPanel();
        hintLabel = new ScalableLabel();

        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(new Color(228, 246, 248));
        setName("this");
        // A single row, at least 20dlu tall or as tall as the content's preferred height if that
        // is larger, filled by the content panel.
        setLayout(new FormLayout(
                "1dlu:grow",
                "fill:[20dlu,default]"));

        //======== contentPanel ========
        {
            // Transparent, so the outer panel's tinted background shows through.
            contentPanel.setOpaque(false);
            // Padding of 7 dialog units on every side keeps the text away from the tinted edges.
            contentPanel.setBorder(Borders.DLU7_BORDER);
            contentPanel.setName("panelContent");
            contentPanel.setLayout(new FormLayout(
                    "1dlu:grow",
                    "fill:default:grow"));

            //---- hintLabel ----
            hintLabel.setText("text");
            hintLabel.setFontSize(TextStyle.DEFAULT);
            hintLabel.setName("labelDummy");
            contentPanel.add(hintLabel, cc.xy(1, 1));
        }
        add(contentPanel, cc.xy(1, 1));
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel contentPanel;
    private ScalableLabel hintLabel;
    // JFormDesigner - End of variables declaration//GEN-END:variables
}
