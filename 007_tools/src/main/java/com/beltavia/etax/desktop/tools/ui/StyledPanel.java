/*
 * A white, border-layout panel whose border and background follow table style enums. When either
 * style is null or its NO_ value, the panel copies the border or the background and opacity from a
 * freshly made StyledLabel, so it looks the same as unstyled labels. The constructor sets neither
 * style, so that fallback only happens once a setter is called.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicPanelUI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel that implements {@code StyleAware}.
 */
public class StyledPanel extends JPanel implements StyleAware {

    private static final Logger LOG = LoggerFactory.getLogger(StyledPanel.class);
    private TableBorder borderStyle = TableBorder.NO_TABLE_BORDER;
    private TableBackground backgroundStyle = TableBackground.NO_TABLE_BACKGROUND;

    public StyledPanel() {
        super(new BorderLayout());
        // Needed because updateUI below does nothing, so the panel would otherwise have no UI
        // delegate.
        this.setUI(new BasicPanelUI());
        this.setBackground(Color.WHITE);
    }

    /**
     * Look-and-feel changes never replace the BasicPanelUI installed in the constructor.
     */
    @Override
    public void updateUI() {
        // do nothing, our UI never changes
    }

    private boolean hasBorderStyle() {
        // A null style counts as no style, the same as NO_TABLE_BORDER.
        return getBorderStyle() != null && getBorderStyle() != TableBorder.NO_TABLE_BORDER;
    }

    @Override
    public TableBorder getBorderStyle() {
        return borderStyle;
    }

    /**
     * Sets a border style.
     *
     * @param borderStyle the desired border style
     */
    @Override
    public void setBorderStyle(TableBorder borderStyle) {
        this.borderStyle = borderStyle;
        if (hasBorderStyle()) {
            this.setBorder(TableCellBorders.getCellBorder(getBorderStyle()));
        } else {
            // A new label is made on each call only to read its default border.
            this.setBorder(new StyledLabel().getBorder());
        }
    }

    private boolean hasBackgroundStyle() {
        return getBackgroundStyle() != null && getBackgroundStyle() != TableBackground.NO_TABLE_BACKGROUND;
    }

    @Override
    public TableBackground getBackgroundStyle() {
        return backgroundStyle;
    }

    /**
     * Sets a background style.
     *
     * @param backgroundStyle the desired background style
     */
    @Override
    public void setBackgroundStyle(TableBackground backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
        if (hasBackgroundStyle()) {
            // Styled backgrounds force opacity, or the colour would not be painted.
            this.setOpaque(true);
            this.setBackground(TableColors.getBackgroundColor(getBackgroundStyle()));
        } else {
            final StyledLabel label = new StyledLabel();
            this.setOpaque(label.isOpaque());
            this.setBackground(label.getBackground());
        }
    }
}
