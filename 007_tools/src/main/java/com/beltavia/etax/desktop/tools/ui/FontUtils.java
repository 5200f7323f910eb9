package com.beltavia.etax.desktop.tools.ui;

import com.jgoodies.util.Utilities;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utils used to scale and configure fonts.
 */
public class FontUtils {

    private static final Logger LOG = LoggerFactory.getLogger(FontUtils.class);

    /**
     * The font size from which anti aliasing is applied in the default mode.
     */
    private static final int ANTIALIAS_THRESHOLD = 15;

    /**
     * The font size of the base font.
     */
    public static float baseFontSize;

    private static int defaultSize;

    private static float scale;

    static {
        // get OS default font size
        if (Utilities.IS_OS_MAC) {
            defaultSize = 13;
        } else {
            defaultSize = 12;
        }
        final Object labelFont = UIManager.get("Label.font");
        if (labelFont instanceof FontUIResource) {
            baseFontSize = ((FontUIResource) labelFont).getSize();
        } else {
            baseFontSize = new JLabel().getFont().getSize();
        }
        scale = baseFontSize / defaultSize;
    }

    /**
     * The current scale factor - calculated from the application font size in relation to the OS default font size.
     *
     * @return the scale factor
     */
    public static float getScale() {
        return scale;
    }

    /**
     * Applies anti aliasing according to the given style and font size.
     *
     * @param fontSize       the font size
     * @param antialiasStyle style of anti aliasing desired
     * @param graphics       the graphics to apply the settings to
     */
    public static void applyAntialiasing(int fontSize, RenderHints antialiasStyle, Graphics graphics) {
        boolean doAA = false;
        switch (antialiasStyle) {
            case DEFAULT:
                doAA = fontSize >= ANTIALIAS_THRESHOLD;
                break;
            case ON:
                doAA = true;
                break;
            case OFF:
                doAA = false;
                break;
            default:
                break;
        }
        ((Graphics2D) graphics).setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            doAA ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Sets/reset a component bold.
     *
     * @param component the component to set bold state
     * @param bold      the bold state
     */
    public static void setBold(Component component, boolean bold) {
        final Font font = component.getFont();
        final int style = font.getStyle();
        component.setFont(font.deriveFont(bold ? style | Font.BOLD : style & ~Font.BOLD));
    }

    /**
     * Sets/reset a component italic.
     *
     * @param component the component to set italic state
     * @param italic    the italic state
     */
    public static void setItalic(Component component, boolean italic) {
        final Font font = component.getFont();
        final int style = font.getStyle();
        component.setFont(font.deriveFont(italic ? style | Font.ITALIC : style & ~Font.ITALIC));
    }

    /**
     * Changes the font size for this component.
     *
     * @param component the component to change the font size for
     * @param fontSize  the font size
     */
    public static void setFontSize(Component component, int fontSize) {
        component.setFont(component.getFont().deriveFont((float) fontSize));
    }

    /**
     * Retrieves the font size offset compared to the default font size for this component.
     *
     * @param component the component to retrieve the font offset for
     * @return the font size offset for the component compared to the default font size
     */
    public static int getFontSizeOffset(Component component) {
        return component.getFont().getSize() - new StyledLabel().getFont().getSize();
    }

    /**
     * Adjusts the font size for a Component by a certain offset compared to the default font size.
     *
     * @param component  the component to set the font size for
     * @param sizeOffset the font size offset to set
     */
    public static void adjustFontSize(Component component, int sizeOffset) {
        setFontSize(component, new StyledLabel().getFont().getSize() + sizeOffset);
    }

    /**
     * Resets the font of a given component back to the default font.
     *
     * @param component the component to reset the font for
     */
    public static void resetFont(Component component) {
        int size = 12;
        if (Utilities.IS_OS_MAC) {
            size = 11;
        }
        final float scaledSize = scaleSize(size);
        try {
            final Font c = component.getFont();
            final Font c2 = c.deriveFont(scaledSize);
            final Font c3 = c2.deriveFont(Font.PLAIN);
            component.setFont(c3);
        } catch (Exception e) {
            LOG.warn("unexpected", e);
        }

    }

    public static float scaleSize(int size) {
        float scaledSize = (float) Math.floor(size * getScale());
        if (Utilities.IS_OS_MAC) {
            // on Mac some sizes are rounded up
            if (scaledSize == 12) {
                scaledSize = 13;
            } else if (scaledSize == 15) {
                scaledSize = 16;
            }
        }
        return scaledSize;
    }
}
