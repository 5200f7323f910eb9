package com.beltavia.etax.desktop.tools.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableCellBorders {
    private static final Logger logger = LoggerFactory.getLogger (TableCellBorders.class);

    private static Border defaultPadding = new EmptyBorder (1, 2, 1, 2);

    private static Color borderColor = new Color (171, 173, 179);

    private static Border leftTopBorder = new MatteBorder (1, 1, 0, 0, borderColor);

    private static Border leftMiddleBorder = new MatteBorder (1, 1, 0, 0, borderColor);

    private static Border leftBottomBorder = new MatteBorder (1, 1, 1, 0, borderColor);

    private static Border centerTopBorder = new MatteBorder (1, 1, 0, 0, borderColor);

    private static Border centerMiddleBorder = new MatteBorder (1, 1, 0, 0, borderColor);

    private static Border centerBottomBorder = new MatteBorder (1, 1, 1, 0, borderColor);

    private static Border rightTopBorder = new MatteBorder (1, 1, 0, 1, borderColor);

    private static Border rightMiddleBorder = new MatteBorder (1, 1, 0, 1, borderColor);

    private static Border rightBottomBorder = new MatteBorder (1, 1, 1, 1, borderColor);

    private static Border columnBorder = new MatteBorder (1, 1, 0, 1, borderColor);

    private static Border columnBottomBorder = new MatteBorder (1, 1, 1, 1, borderColor);

    private static Border headlessBorder = new MatteBorder (0, 1, 0, 1, borderColor);

    private static Border standaloneBorder = new MatteBorder (1, 1, 1, 1, borderColor);

    private static Border framedBorder = new CompoundBorder (new MatteBorder (1, 1, 1, 1, borderColor), new EmptyBorder (2, 2, 2, 2));

    public static Insets getCellInsets (JComponent renderer) {
        Insets insets = computeInsets (renderer.getBorder (), renderer);
        if (insets == null) {
            insets = new Insets (0, 0, 0, 0);
        }
        return insets;
    }

    /**
     * This method attempts to work out the Insets of the passed in border.
     * 
     * If the border is null, then null is returned. If the border is opaque
     * (i.e. paints every pixel within its bounds) then its Insets are returned.
     * If the border is a CompoundBorder, the outside border is checked
     * recursively; only if its Insets are fully known is the inside border
     * checked as well and, when known, added to them. Otherwise the outside
     * result is returned. For any other border null is returned.
     * 
     * @param border
     *            The border to check.
     * @param c
     *            component to check. Used to get the component orientation.
     * @return The Insets, or null if they cannot be worked out.
     */
    private static Insets computeInsets (Border border, Component c) {
        if (border == null) return null;
        if (border.isBorderOpaque ()) return border.getBorderInsets (c);
        if (border instanceof CompoundBorder) {
            CompoundBorder cb = (CompoundBorder) border;
            Insets outside = computeInsets (cb.getOutsideBorder (), c);
            if (outside != null && outside.equals (cb.getOutsideBorder ().getBorderInsets (c))) {
                Insets inside = computeInsets (cb.getInsideBorder (), c);
                if (inside == null) {
                    return outside;
                } else {
                    return new Insets (outside.top + inside.top, outside.left + inside.left, outside.bottom + inside.bottom, outside.right + inside.right);
                }
            } else {
                return outside;
            }
        }
        return null;
    }

    public static Border getCellBorder (TableBorder border) {
        return getCellBorder (border, defaultPadding);
    }

    public static Border getCellBorder (TableBorder border, Border basicBorder) {
        switch (border) {

        case LEFT_TOP_CELL:
            return new CompoundBorder (leftTopBorder, basicBorder);
        case LEFT_MIDDLE_CELL:
            return new CompoundBorder (leftMiddleBorder, basicBorder);
        case LEFT_BOTTOM_CELL:
            return new CompoundBorder (leftBottomBorder, basicBorder);

        case CENTER_TOP_CELL:
            return new CompoundBorder (centerTopBorder, basicBorder);
        case CENTER_MIDDLE_CELL:
            return new CompoundBorder (centerMiddleBorder, basicBorder);
        case CENTER_BOTTOM_CELL:
            return new CompoundBorder (centerBottomBorder, basicBorder);

        case RIGHT_TOP_CELL:
            return new CompoundBorder (rightTopBorder, basicBorder);
        case RIGHT_MIDDLE_CELL:
            return new CompoundBorder (rightMiddleBorder, basicBorder);
        case RIGHT_BOTTOM_CELL:
            return new CompoundBorder (rightBottomBorder, basicBorder);

        case COLUMN_CELL:
            return new CompoundBorder (columnBorder, basicBorder);
        case COLUMN_BOTTOM_CELL:
            return new CompoundBorder (columnBottomBorder, basicBorder);
        case HEADLESS_CELL:
            return new CompoundBorder (headlessBorder, basicBorder);
        case STANDALONE_CELL:
            return new CompoundBorder (standaloneBorder, basicBorder);
        case EMPTY_TABLE_BORDER:
            return defaultPadding;
        case NO_TABLE_BORDER:
            return null;
        default:
            logger.warn ("Unexpected.", new Exception ("Unknown border specification."));
            return basicBorder;
        }
    }

    public static Border getFramedBorder () {
        return framedBorder;
    }

    public static Border getStandaloneBorder () {
        return standaloneBorder;
    }

    public static Color getBorderColor () {
        return borderColor;
    }

}
