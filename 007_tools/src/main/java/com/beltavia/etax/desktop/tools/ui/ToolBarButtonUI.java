/*
 * Paints tool bar buttons over a vertical gradient made from the look-and-feel's tool bar colour,
 * then draws the label and icon through the basic UI. It adds edge lines for rollover and for the
 * pressed or selected state. The colours are worked out once for each UI instance, when it is
 * created.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonUI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Button UI for tool bar buttons with a gradient background and raised or lowered edges.
 */
public class ToolBarButtonUI extends BasicButtonUI {
    private static final Logger LOG = LoggerFactory.getLogger(ToolBarButtonUI.class);
    /**
     * The UIManager must provide ToolBar.background when the UI is created, because the two fields
     * below call methods on it.
     */
    private Color background = UIManager.getColor("ToolBar.background");
    private Color lightColor = background.brighter().brighter();
    private Color darkColor = background.darker();

    @Override
    public void paint(Graphics graphics, JComponent component) {
        final AbstractButton button = (AbstractButton) component;
        ButtonModel model = button.getModel();
        Dimension size = component.getSize();
        // Fill background
        Graphics2D g = (Graphics2D) graphics.create();
        GradientPaint yellow = createGradient(size, lightColor, darkColor);
        g.setPaint(yellow);
        g.fillRect(0, 0, size.width, size.height);
        g.dispose();
        // Show button foreground
        super.paint(graphics, component);
        // Show borders when rollover
        if (model.isRollover()) {
            graphics.setColor(Color.white);
            graphics.drawLine(0, 0, 0, size.height - 1);
            graphics.setColor(darkColor);
            graphics.drawLine(size.width - 1, 0, size.width - 1, size.height - 1);
            graphics.drawLine(0, size.height - 1, size.width - 1, size.height - 1);
        }
        // Special treatment when pressed or selected
        if (model.isSelected() || model.isPressed()) {
            graphics.setColor(darkColor);
            graphics.drawLine(0, 0, size.width - 1, 0); // Upper
            // The left line stops one pixel short of the bottom, so that corner stays white from
            // the bottom line.
            graphics.drawLine(0, 0, 0, size.height - 2); // Left
            graphics.setColor(Color.white);
            graphics.drawLine(size.width - 1, 0, size.width - 1, size.height - 1); // Right
            graphics.drawLine(0, size.height - 1, size.width - 1, size.height - 1); // Bottom
        }
    }

    public Insets createEmptyInsets() {
        return new Insets(0, 0, 0, 0);
    }

    protected GradientPaint createGradient(Dimension size, Color top, Color bottom) {
        // The gradient ends at 1.5 times the height, so the dark colour is never fully reached.
        // For a 20-pixel button the gradient runs to 30, and the bottom row is only about
        // two-thirds of the way to darkColor.
        return new GradientPaint(0, 0, top, 0, (int) (size.height * 1.5), bottom);
    }
}
