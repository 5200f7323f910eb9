/*
 * A text-only JButton that looks and behaves like a hyperlink. configure() installs the inner
 * LinkButtonUI, colours, font and a focus listener. At paint time the UI reads the colour,
 * underline, font and render-hint fields through the outer accessors. The font always comes from
 * FontFactory for the current TextStyle, and the icon is only reported while the text/icon flags
 * allow it. A focus listener switches underlineAlways on and off, so keyboard focus shows the same
 * underline as mouse rollover.
 */
package com.beltavia.etax.desktop.components.widgets;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.tools.ui.ComponentClickListener;
import com.beltavia.etax.desktop.tools.ui.FocusHelper;
import com.beltavia.etax.desktop.tools.ui.RenderHints;
import com.beltavia.etax.desktop.tools.ui.TextPainter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A button rendered as a text link. Underlines on mouse over. Provides support for changing fonts.
 */
public class LinkButton extends JButton implements Marker {

    @SuppressWarnings("unused")
    private static final Logger log = LoggerFactory.getLogger(LinkButton.class.getName());

    /**
     * Passed to TextPainter together with the font point size each time text is painted.
     */
    private RenderHints renderHints = RenderHints.DEFAULT;
    /**
     * Sole source of the font; getFont() derives the font from this style on every call.
     */
    private TextStyle fontSize;

    /**
     * Master switch: when false, no underline is drawn whatever the focus or rollover state.
     */
    private boolean underlined;

    private Color normalColor;
    private Color rolloverColor;
    private Color underlineColor;

    /**
     * When true, getMinimumSize() reports zero width, so a layout may squeeze the link narrower
     * than its text.
     */
    private boolean shrinkToFit = true;
    private boolean iconEnabled = true;
    private boolean showIconWithoutText = false;
    /**
     * Checked alongside underlineAlways in paintText; on its own it is enough to draw the
     * underline.
     */
    private boolean underlineOnFocus;
    /**
     * Set and cleared by the focus listener in configure(), so the underline follows keyboard
     * focus.
     */
    private boolean underlineAlways;

    public LinkButton() {
        this("");
    }

    public LinkButton(Action action) {
        super(action);
        configure();
    }

    public LinkButton(String text) {
        super(text);
        configure();
    }

    private void configure() {
        // The custom UI must be in place first; updateUI() is a no-op, so a look-and-feel update
        // never replaces it.
        setUI(new LinkButtonUI());
        setNormalColor(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.INPUT_LABEL));
        setRolloverColor(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.INPUT_LABEL));
        setFontSize(TextStyle.LINK);
        setOpaque(false);
        setContentAreaFilled(false);
        setBorderPainted(true);
        setFocusPainted(false);
        setRolloverEnabled(true);
        setUnderlined(true);
        // One pixel of right padding keeps the last glyph from touching the edge.
        setBorder(new EmptyBorder(0, 0, 0, 1));
        setVerticalAlignment(SwingConstants.CENTER);
        setHorizontalAlignment(SwingConstants.LEFT);
        setHorizontalTextPosition(SwingConstants.RIGHT);
        setVerticalTextPosition(SwingConstants.CENTER);
        // Focus painting is off above, so LinkButtonUI.paintFocus is not reached unless a caller
        // turns it back on.
        addMouseListener(new ComponentClickListener(this));
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                FocusHelper.focusGained(LinkButton.this);
                setUnderlineAlways(true);
            }

            @Override
            public void focusLost(FocusEvent e) {
                setUnderlineAlways(false);
            }
        });
    }

    /**
     * Do not override for performance reasons. When a font is set
     * the setFont() method may update the labels UI but since
     * we are already setting our own we disable this behavior.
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
     * Overrides the font of the base component in order to allow it to be hard coded.
     *
     * @return the font.
     */
    @Override
    public Font getFont() {
        // Ignores any font stored by setFont, so a font set directly is not used; change the look
        // through setFontSize instead.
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
            // Only the width is zeroed; the height from the superclass is kept so the text row
            // never collapses.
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

    public boolean isUnderlineAlways() {
        return underlineAlways;
    }

    public void setUnderlineAlways(boolean showUnderline) {
        this.underlineAlways = showUnderline;
    }

    @Override
    public Icon getIcon() {
        final String text = getText();
        // The icon is reported only when enabled and either allowed alone or paired with non-blank
        // text. For example, text "  " with showIconWithoutText false yields null, so the UI lays
        // out and paints text space only.
        if (isIconEnabled()
                && (isShowIconWithoutText() || (text != null && text.trim().length() != 0))) {
            return super.getIcon();
        }
        return null;
    }

    public Color getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(Color normalColor) {
        final Color color = getNormalColor();
        this.normalColor = normalColor;
        // The test is true only when old and new differ: null to null or red to an equal red
        // returns early without repainting, while null to red or red to blue repaints.
        if (!(color != null ? !color.equals(normalColor) : normalColor != null && !normalColor.equals(color))) {
            return;
        }
        repaint();
    }

    public Color getRolloverColor() {
        return rolloverColor;
    }

    public void setRolloverColor(Color rolloverColor) {
        final Color color = this.rolloverColor;
        this.rolloverColor = rolloverColor;
        if (!(color != null ? !color.equals(rolloverColor) : rolloverColor != null && !rolloverColor.equals(color))) {
            return;
        }
        repaint();
    }

    public boolean isBold2() {
        return getFont().isBold();
    }

    public boolean isItalic2() {
        return getFont().isItalic();
    }

    public int getFontPointSize() {
        return getFont().getSize();
    }

    public RenderHints getRenderHints() {
        return renderHints;
    }

    public void setRenderHints(RenderHints renderHints) {
        this.renderHints = renderHints;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    public boolean isUnderlineOnFocus() {
        return underlineOnFocus;
    }

    public void setUnderlineOnFocus(boolean underlineOnFocus) {
        this.underlineOnFocus = underlineOnFocus;
    }

    class LinkButtonUI extends BasicButtonUI {

        public LinkButtonUI() {
        }

        @Override
        public void paint(Graphics g, JComponent c) {
            // The foreground is reset before every paint, and getUnderlineColor() falls back to
            // it, so text and default underline share the rollover or normal colour.
            c.setForeground(getModel().isRollover() ? getRolloverColor() : getNormalColor());
            if (getModel().isPressed() && getModel().isArmed()) {
                // While the mouse is held down over the button, the whole content is shifted one
                // pixel right and down as press feedback.
                g.translate(1, 1);
            }
            super.paint(g, c);
        }


        @Override
        protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
            // The render hints go onto a copy, so they do not leak into the underline drawing or
            // later painting on g.
            final Graphics g2 = g.create();
            TextPainter.applyRenderHints(getFontPointSize(), getRenderHints(), g2);
            super.paintText(g2, b, textRect, text);
            if (isUnderlined()) {
                final ButtonModel model = getModel();
                // Any one of the two flags, rollover, or a held-down press draws the line, but
                // only while underlined is true.
                if (isUnderlineOnFocus() || isUnderlineAlways() || model.isRollover() || model.isPressed() && model.isArmed()) {
                    final FontMetrics metrics = g.getFontMetrics();
                    g.setColor(getUnderlineColor());
                    // Placed one pixel below the baseline (top of text plus ascent), one pixel
                    // high and as wide as the text rectangle.
                    g.fillRect(textRect.x, textRect.y + metrics.getAscent() + 1, textRect.width, 1);
                }
            }
        }

        @Override
        protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
            // No dashed focus rectangle is drawn for links placed in a toolbar.
            if (b.getParent() instanceof JToolBar) return;
            g.setColor(Color.GRAY);
            final Insets insets = b.getInsets();
            // The rectangle is inset by the border, so with the default EmptyBorder it stops one
            // pixel short of the right edge.
            BasicGraphicsUtils.drawDashedRect(g, insets.left, insets.top,
                    b.getWidth() - insets.left - insets.right,
                    b.getHeight() - insets.top - insets.bottom);
        }

    }

    /**
     * Returns the underline color. If a color is not set then the foreground
     * color is returned. Use {@link #setUnderlineColor(Color)} to set a color.
     *
     * @return the underline color.
     */
    public Color getUnderlineColor() {
        return underlineColor != null ? underlineColor : getForeground();
    }

    /**
     * Sets the underline color. The default behaviour is to underline
     * with the foreground color.
     */
    public void setUnderlineColor(Color underlineColor) {
        this.underlineColor = underlineColor;
    }

} // End of class LinkButton.
