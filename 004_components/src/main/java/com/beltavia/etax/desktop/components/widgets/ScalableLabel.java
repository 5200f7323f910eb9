package com.beltavia.etax.desktop.components.widgets;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.tools.ui.RenderHints;
import com.beltavia.etax.desktop.tools.ui.TextPainter;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Makes the label text scale properly.
 * Provides support for controlling layout of the text
 * and the icon in the label.
 */
public class ScalableLabel extends JLabel implements Marker {

    @SuppressWarnings("unused")
    private static final Logger log = LoggerFactory.getLogger(ScalableLabel.class.getName());

    private RenderHints renderHints = RenderHints.DEFAULT;
    private TextStyle fontSize;

    private boolean shrinkToFit = true;
    private boolean layoutText = true;
    private boolean iconEnabled = true;
    private boolean showIconWithoutText = true;

    public ScalableLabel() {
        fontSize = TextStyle.SMALL;
        setUI(new ScalableLabelUI());
    }

    /**
     * Overridden empty for performance reasons.
     * When a font is set the setFont() method may
     * update the labels UI but since we are already
     * setting our own we disable this behavior.
     */
    @Override
    public void updateUI() {
        // Override for performance.
    }

    public TextStyle getFontSize() {
        return fontSize;
    }

    public void setFontSize(TextStyle fontSize) {
        this.fontSize = fontSize;
        setFont(FontFactory.getFont(this.fontSize));
    }

    /**
     * Overrides the font of the base component in order to allow it to be hardcoded.
     *
     * @return the font.
     */
    @Override
    public Font getFont() {
        return FontFactory.getFont(fontSize);
    }

    /**
     * By default the component can shrink to allow
     * the text to scale properly.
     */
    public boolean isShrinkToFit() {
        return shrinkToFit;
    }

    public void setShrinkToFit(boolean shrinkToFit) {
        this.shrinkToFit = shrinkToFit;
    }

    /**
     * By default the component can shrink to allow
     * the text to scale properly.
     */
    @Override
    public Dimension getMinimumSize() {
        Dimension minimumSize = super.getMinimumSize();
        if (isShrinkToFit()) {
            minimumSize.width = 0;
        }
        return minimumSize;
    }

    public boolean isIconEnabled() {
        return iconEnabled;
    }

    public void setIconEnabled(boolean iconEnabled) {
        this.iconEnabled = iconEnabled;
    }

    public boolean isShowIconWithoutText() {
        return showIconWithoutText;
    }

    public void setShowIconWithoutText(boolean showIconWithoutText) {
        this.showIconWithoutText = showIconWithoutText;
    }

    @Override
    public Icon getIcon() {
        final String text = getText();
        if (isIconEnabled()
                && (isShowIconWithoutText() || (text != null && text.trim().length() != 0))) {
            return super.getIcon();
        }
        return null;
    }

    public boolean isLayoutText() {
        return layoutText;
    }

    public void setLayoutText(boolean layoutText) {
        this.layoutText = layoutText;
    }

    public RenderHints getRenderHints() {
        return renderHints;
    }

    public void setRenderHints(RenderHints renderHints) {
        this.renderHints = renderHints;
    }

    @Override
    public void paint(Graphics g) {
        final Graphics g2d = g.create();
        TextPainter.applyRenderHints(getFont().getSize(), getRenderHints(), g);
        super.paint(g);
        g2d.dispose();
    }

    class ScalableLabelUI extends BasicLabelUI {

        @Override
        protected String layoutCL(JLabel label, FontMetrics fontMetrics, String text, Icon icon, Rectangle viewR, Rectangle iconR, Rectangle textR) {
            final String layoutText = super.layoutCL(label, fontMetrics, text, icon, viewR, iconR, textR);
            return isLayoutText() ? layoutText : text;
        }

    }
} // End of class ScalableLabel.
