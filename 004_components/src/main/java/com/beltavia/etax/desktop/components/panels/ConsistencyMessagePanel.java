/*
 * Shows one consistency issue as a severity icon next to a description with a coloured underline,
 * and passes a click on any of these parts to a single listener. setSeverity stores the severity
 * and picks the icon shape and the palette colour for ERROR, WARNING or INFO. setCorrected(true)
 * swaps in a check icon and a tinted background, and setCorrected(false) re-applies the stored
 * severity. Because of that, setSeverity must run before setCorrected(false); otherwise the switch
 * on a null severity throws a NullPointerException. The issue object is only stored and returned.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.core.consistency.ConsistencySeverity;
import com.beltavia.core.consistency.issue.ConsistencyIssue;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.icon.base.ColorIcon;
import com.beltavia.etax.desktop.components.icon.shapes.CheckCircleIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ErrorIcon2;
import com.beltavia.etax.desktop.components.icon.shapes.InfoIcon;
import com.beltavia.etax.desktop.components.icon.shapes.WarningIcon;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.ScalableLabel;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;
import com.beltavia.etax.desktop.tools.style.ComponentStyler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsistencyMessagePanel extends JPanel {
    private static final Logger logger = LoggerFactory.getLogger(ConsistencyMessagePanel.class.getName());

    private ConsistencyIssue consistencyIssue;
    /**
     * Kept so that setCorrected(false) can restore the severity look.
     */
    private ConsistencySeverity severity;
    /**
     * Null until it is set; clicks are then ignored.
     */
    private SelectableOption clickListener;

    public ConsistencyMessagePanel() {
        initComponents();
        // Runs after initComponents, so the label text set during initialisation is cleared and
        // the shared style is applied to widgets that already exist.
        resetView();
    }

    private void resetView() {
        labelIcon.setText(null);
        ComponentStyler.applyStyle(labelIcon);
        ComponentStyler.applyStyle(textDescription);
        ComponentStyler.applyStyle(panelContent);
        ComponentStyler.applyStyle(panelUnderline);
    }

    /**
     * Maps the severity to an icon shape and tints it with the given colour; an unexpected value
     * is logged and falls back to the info shape. Every icon is 28x28, which fits the icon column
     * of at least 32px.
     */
    private Icon createSeverityIcon(final ConsistencySeverity severity, final Color color) {
        ColorIcon icon = null;
        switch (severity) {
            case ERROR:
                icon = new ErrorIcon2();
                break;
            case WARNING:
                icon = new WarningIcon();
                break;
            case INFO:
                icon = new InfoIcon();
                break;
            default:
                logger.warn("unexpected. Unsupported severity: " + severity);
                icon = new InfoIcon();
        }

        icon.setColor(color);
        icon.setSize(new Dimension(28, 28));
        return icon;
    }

    /**
     * No colour is set here, unlike in createSeverityIcon, so the check icon keeps its own colour.
     */
    private Icon createCorrectedIcon() {
        ColorIcon checkCircleIcon = new CheckCircleIcon();
        checkCircleIcon.setSize(new Dimension(28, 28));
        return checkCircleIcon;
    }

    public void setConsistencyIssue(final ConsistencyIssue consistencyIssue) {
        this.consistencyIssue = consistencyIssue;
    }

    public ConsistencyIssue getConsistencyIssue() {
        return consistencyIssue;
    }

    /**
     * Sets the icon, the underline colour and a transparent content background together, so
     * calling it also undoes the corrected look. INFO and any unexpected value both use the main
     * black colour.
     */
    public void setSeverity(final ConsistencySeverity severity) {
        this.severity = severity;
        Color uiColor = null;
        switch (severity) {
            case ERROR:
                uiColor = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.ERROR);
                break;
            case WARNING:
                uiColor = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.WARNING);
                break;
            case INFO:
                uiColor = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK);
                break;
            default:
                logger.warn("unexpected. Unsupported severity: " + severity);
                uiColor = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK);
        }

        labelIcon.setIcon(createSeverityIcon(severity, uiColor));
        panelUnderline.setBackground(uiColor);
        // Clears the opaque background that setCorrected(true) turns on.
        panelContent.setOpaque(false);
    }

    /**
     * The corrected look leaves the stored severity unchanged, so switching back shows the earlier
     * severity again.
     */
    public void setCorrected(final boolean corrected) {
        if (corrected) {
            labelIcon.setIcon(createCorrectedIcon());
            panelUnderline.setBackground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.CORRECTED));
            panelContent.setOpaque(true);
            panelContent.setBackground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.CONSISTENCY_EDITOR_PANE_CORRECTED));
        } else {
            // switch to original state
            setSeverity(severity);
        }
    }

    public void setDescription(final String description) {
        textDescription.setText(description);
    }

    public void setClickListener(final SelectableOption clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The event is not inspected; a click on the content panel, the icon or the text runs the same
     * listener.
     */
    private void onMouseClicked(final MouseEvent e) {
        if (clickListener != null) {
            clickListener.execute();
        }
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        panelContent = new JPanel();
        labelIcon = new ScalableLabel();
        panelText = new JPanel();
        textDescription = new StyledTextPane();
        panelUnderline = new JPanel();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setOpaque(false);
        setName("this");
        setLayout(new FormLayout(
            "1dlu:grow",
            "fill:default"));

        //======== panelContent ========
        {
            panelContent.setOpaque(false);
            panelContent.setBorder(Borders.createEmptyBorder("5dlu, 10dlu, 5dlu, 10dlu"));
            panelContent.setName("panelContent");
            // The same handler is added to the panel, the icon label and the text pane, because
            // Swing delivers a click to the child that has its own mouse listeners instead of to
            // panelContent.
            panelContent.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    onMouseClicked(e);
                }
            });
            // Icon column at least 32px wide, a related gap, then the text column; the single row
            // is at least 32px tall.
            panelContent.setLayout(new FormLayout(
                "left:[32px,default], $rgap, default",
                "[32px,pref]"));

            //---- labelIcon ----
            labelIcon.setText("icon");
            labelIcon.setName("labelIcon");
            labelIcon.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    onMouseClicked(e);
                }
            });
            panelContent.add(labelIcon, cc.xy(1, 1));

            //======== panelText ========
            {
                panelText.setOpaque(false);
                panelText.setName("panelText");
                // Text on top, aligned to the bottom of its row, with the 1dlu underline strip
                // directly under it.
                panelText.setLayout(new FormLayout(
                    "default",
                    "bottom:default, top:pref"));

                //---- textDescription ----
                textDescription.setEditable(false);
                textDescription.setText("Unterj\u00e4hrige Steuerperiode muss k\u00fcrzer als 1 Jahr sein.");
                textDescription.setAlignment(TextStyle.DEFAULT);
                textDescription.setOpaque(false);
                textDescription.setName("textDescription");
                textDescription.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        onMouseClicked(e);
                    }
                });
                panelText.add(textDescription, cc.xy(1, 1));

                //======== panelUnderline ========
                {
                    // This red is replaced once setSeverity or setCorrected(true) runs.
                    panelUnderline.setBackground(Color.red);
                    panelUnderline.setName("panelUnderline");
                    panelUnderline.setLayout(new FormLayout(
                        "default",
                        "1dlu"));
                }
                panelText.add(panelUnderline, cc.xy(1, 2));
            }
            panelContent.add(panelText, cc.xy(3, 1));
        }
        add(panelContent, cc.xy(1, 1));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel panelContent;
    private ScalableLabel labelIcon;
    private JPanel panelText;
    private StyledTextPane textDescription;
    private JPanel panelUnderline;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
