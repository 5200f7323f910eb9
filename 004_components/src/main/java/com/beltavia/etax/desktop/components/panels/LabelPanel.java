/*
 * Shows one text label as a grid item. setPosition sets its span and layouts read it through
 * getSpan. Font style takes two steps: setStyle records a style name and refreshStyle applies it,
 * so a stored style does nothing until refreshStyle runs.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.components.widgets.AlignedTextPane;
import com.beltavia.taxcloud.model.TextAlignment;

import java.awt.Color;

import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LabelPanel extends JPanel implements SpanProvider {

    private static final Logger logger = LoggerFactory.getLogger(LabelPanel.class.getName());
    /**
     * Returned as the span by getSpan; it is 0 until setPosition is called.
     */
    private int position;
    private String style;
    /**
     * Stored and returned only; nothing in this class reads it for layout or painting.
     */
    private boolean expanded;

    public LabelPanel() {
        initComponents();
        applyTheme();
    }

    public void setStyle(String style) {
        this.style = style;
    }

    private void applyTheme() {
        label.setForeground(ColorPalette.getInstance().getColor(ColorRole.INPUT_LABEL));
    }

    public void refreshStyle() {
        applyStyle(style);
    }

    /**
     * Null or blank input leaves the current text style unchanged. So does an unknown name, which
     * is only logged. Matching ignores case, so "BOLD" picks the bold style. Nothing resets an
     * earlier style, so going from "bold" to blank keeps bold.
     */
    private void applyStyle(String s) {
        if(StringUtils.isNotBlank(s)) {
            if("bold".equalsIgnoreCase(s)) {
                label.setTextStyle(TextStyle.INPUT_WIDGET_LABEL_BOLD);
            } else if("medium".equalsIgnoreCase(s)) {
                label.setTextStyle(TextStyle.INPUT_WIDGET_LABEL_MEDIUM);
            } else {
                logger.warn("Unexpected. Unsupported style: " + s);
            }
        }
    }

    @Override
    public int getSpan() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public AlignedTextPane getLabel() {
        return label;
    }

    /**
     * A null alignment is ignored and the current one is kept.
     */
    public void setValue(TextAlignment alignment) {
        if(alignment != null) {
            label.setAlignment(alignment);
        }
    }

    /**
     * Hands back the label's text typed as Object, not as String.
     */
    public Object getText() {
        return label.getText();
    }

    public void setText(String text) {
        label.setText(text);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    private void initComponents() {
        label = new AlignedTextPane();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(new Color(204, 255, 204));
        setOpaque(false);
        setName("this");
        // Related-gap row 1 leaves space above the label, which sits in row 2.
        setLayout(new FormLayout(
                "1dlu:grow",
                "$rgap, default"));

        //---- label ----
        label.setText("Label View");
        label.setOpaque(false);
        label.setName("label");
        add(label, cc.xy(1, 2));
    }

    private AlignedTextPane label;
}
