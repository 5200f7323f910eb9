/*
 * Paints a one-line rounded or square outline around an input component, with its colour and width
 * taken from the component's hover, focus, warning and error state. paintBorder casts the
 * component to ValidationState, reads four flags, then draws on a copy of the Graphics with
 * antialiasing, stroke and paint swapped in and restored afterwards. The corner radius is a static
 * value shared by every instance. The dashed flag belongs to each instance.
 */
package com.beltavia.etax.desktop.components.widgets;

import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.tools.GraphicsState;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.Border;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoundedFocusBorder implements Border {

    private static final Logger LOG = LoggerFactory.getLogger(RoundedFocusBorder.class.getName());

    public static final int LINE_THIN = 2;
    public static final int LINE_MEDIUM = 3;
    public static final int LINE_THICK = 4;
    public static final int LINE_HEAVY = 6;
    public static final int LINE_BOLD = 8;
    /**
     * This field is static and public, so a change through setArcSize or a direct assignment
     * affects every border that is painted afterwards.
     */
    public static int arcSize = 2;
    private boolean dashed;

    public static int getArcSize() {
        return arcSize;
    }

    public static void setArcSize(int arcSize) {
        RoundedFocusBorder.arcSize = arcSize;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The component must implement ValidationState; any other component makes this cast throw
        // ClassCastException.
        ValidationState state = (ValidationState) c;
        boolean hover = state.isHovered();
        boolean focus = state.isFocusOwner();
        boolean warning = state.updateSpacerVisibility();
        boolean error = state.hasError();
        // Drawing happens on a copy of the Graphics, which is restored and then disposed, so the
        // caller's Graphics keeps its own settings.
        Graphics2D g2 = (Graphics2D) g.create();
        Object oldAA = GraphicsState.enableAntialiasing(g2);
        Stroke oldStroke = GraphicsState.applyStroke(g2, createStroke(focus), true);
        Paint oldPaint = g2.getPaint();
        // The outline width comes from focus alone, while the colour follows the priority set in
        // choosePaint.
        g2.setPaint(choosePaint(hover, focus, error, warning));
        RectangularShape shape = createShape(new Rectangle(x, y, width, height), strokeWidth(focus));
        g2.draw(shape);
        g2.setPaint(oldPaint);
        GraphicsState.restoreStroke(g2, oldStroke, true);
        GraphicsState.restoreAntialiasing(g2, oldAA);
        g2.dispose();
    }

    /**
     * Earlier flags win: error before warning, then focus, then hover. For example, a focused
     * field that has an error is drawn in ERROR.
     */
    private Paint choosePaint(boolean hover, boolean focus, boolean error, boolean warning) {
        ColorPalette palette = ColorPalette.getInstance();
        if (error) {
            return palette.getColor(ColorRole.ERROR);
        } else if (warning) {
            return palette.getColor(ColorRole.WARNING);
        } else if (focus) {
            return palette.getColor(ColorRole.INPUT_BORDER_FOCUS);
        } else if (hover) {
            return palette.getColor(ColorRole.INPUT_BORDER_ROLLOVER);
        } else {
            return palette.getColor(ColorRole.INPUT_BORDER);
        }
    }

    private Stroke createStroke(boolean focus) {
        // The single-element dash array gives 3-unit dashes with 3-unit gaps.
        if (isDashed()) {
            return new BasicStroke((float) strokeWidth(focus), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0f,
                    new float[] { 3f }, 0f);
        } else {
            return new BasicStroke((float) strokeWidth(focus), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        }
    }

    /**
     * A focused border is drawn 1 unit wide and an unfocused one 0.8 units wide.
     */
    private double strokeWidth(boolean focus) {
        return focus ? 1 : 0.8;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // The insets are a fixed 12 on every side, independent of the stroke width or the arc
        // size.
        return new Insets(12, 12, 12, 12);
    }

    @Override
    public boolean isBorderOpaque() {
        // Returning false tells Swing that the corners outside the rounded outline are not filled
        // by the border.
        return false;
    }

    public RectangularShape createShape(Rectangle bounds, double width) {
        // inset by half the stroke width so the line stays within the bounds
        double delta = width == 1 ? 0 : width / 2;
        // With width 0.8, delta is 0.4, so bounds of (0,0,100,40) become a shape of
        // (0.4,0.4,98.2,38.2). With the default arcSize of 2, its corner arcs are 4 units. When
        // width is exactly 1, delta is 0 and the shape only loses the trailing pixel.
        if (arcSize > 0) {
            return new RoundRectangle2D.Double(bounds.x + delta, bounds.y + delta, bounds.width - (delta * 2) - 1,
                    bounds.height - (delta * 2) - 1, arcSize * 2, arcSize * 2);
        } else {
            return new Rectangle2D.Double(bounds.x + delta, bounds.y + delta, bounds.width - (delta * 2) - 1,
                    bounds.height - (delta * 2) - 1);
        }
    }

    public boolean isDashed() {
        return dashed;
    }

    public void setDashed(boolean dashed) {
        this.dashed = dashed;
    }
}
