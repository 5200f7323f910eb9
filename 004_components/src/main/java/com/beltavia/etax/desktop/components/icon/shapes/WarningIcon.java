/*
 * Paints a warning sign in a 32 by 32 design space: a triangular frame with a bar and a round dot
 * inside, scaled to the size last given to setSize. paintIconContent copies the Graphics, moves it
 * to x,y and scales it. paint reads any SRC_OVER alpha, then drawWithAlpha and drawContents call
 * drawTriangle, drawBar and drawDot in that order. Only drawTriangle sets the paint, so the other
 * two rely on running after it.
 */
package com.beltavia.etax.desktop.components.icon.shapes;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

public class WarningIcon extends AbstractIcon {
  private static final Logger logger = LoggerFactory.getLogger(WarningIcon.class.getName());

  private float alpha = 1.000000f;
  int width;
  int height;

  public void paint(Graphics2D g2) {
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // Reset on each call; only a SRC_OVER composite passes its alpha on.
    alpha = 1.0f;
    Composite composite = g2.getComposite();
    if (composite instanceof AlphaComposite) {
      AlphaComposite ac = (AlphaComposite) composite;
      if (ac.getRule() == AlphaComposite.SRC_OVER) {
        alpha = ac.getAlpha();
      }
    }
    AffineTransform af0 = g2.getTransform();
    drawWithAlpha(g2);
    g2.setTransform(af0);
  }

  private void drawTriangle(Graphics2D g2) {
    GeneralPath path = new GeneralPath();
    // Outer triangle: base along y 31 from x 0 to 32, apex at (16,1).
    path.moveTo(0, 31);
    path.lineTo(32, 31);
    path.lineTo(16, 1);
    path.lineTo(0, 31);
    path.closePath();
    // Inner triangle: base along y 29 from 3.333 to 28.667, apex at (16, 5.25).
    path.moveTo(3.333330f, 29);
    path.lineTo(28.666700f, 29);
    path.lineTo(16.000000f, 5.250000f);
    path.lineTo(3.333330f, 29);
    path.closePath();
    // Even-odd winding turns the inner triangle into a hole, leaving a frame 2 units deep at the
    // base.
    path.setWindingRule(GeneralPath.WIND_EVEN_ODD);
    g2.setPaint(getPaint());
    g2.fill(path);
  }

  private void drawBar(Graphics2D g2) {
    GeneralPath path = new GeneralPath();
    // Rectangle from x 15 to 17 and y 12 to 22: a 2 by 10 bar on the centre line.
    path.moveTo(17, 12);
    path.lineTo(17, 22);
    path.lineTo(15, 22);
    path.lineTo(15, 12);
    path.lineTo(17, 12);
    path.closePath();
    g2.fill(path);
  }

  private void drawDot(Graphics2D g2) {
    GeneralPath path = new GeneralPath();
    path.moveTo(16.000000f, 27.000000f);
    // Four cubic arcs approximate a circle of radius 1.5 centred on (16, 25.5); the control offset
    // 0.8284 is 1.5 times the usual 0.5523 circle factor.
    path.curveTo(16.828400f, 27.000000f, 17.500000f, 26.328400f, 17.500000f, 25.500000f);
    path.curveTo(17.500000f, 24.671600f, 16.828400f, 24.000000f, 16.000000f, 24.000000f);
    path.curveTo(15.171600f, 24.000000f, 14.500000f, 24.671600f, 14.500000f, 25.500000f);
    path.curveTo(14.500000f, 26.328400f, 15.171600f, 27.000000f, 16.000000f, 27.000000f);
    path.closePath();
    g2.fill(path);
  }

  private void drawContents(Graphics2D g2) {
    AffineTransform af0 = g2.getTransform();
    g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
    drawTriangle(g2);
    g2.setTransform(af0);
    af0 = g2.getTransform();
    g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
    drawBar(g2);
    g2.setTransform(af0);
    af0 = g2.getTransform();
    g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
    drawDot(g2);
    g2.setTransform(af0);
  }

  private void drawWithAlpha(Graphics2D g2) {
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.000000f * alpha));
    AffineTransform af0 = g2.getTransform();
    g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, -0.000000f, -0.000000f));
    drawContents(g2);
    g2.setTransform(af0);
  }

  public int getInsetX() {
    return 0;
  }

  public int getInsetY() {
    // With the insets, this gives y 1 to 31 across x 0 to 32, the outer triangle's extent.
    return 1;
  }

  public int getBoundsWidth() {
    return 32;
  }

  public int getBoundsHeight() {
    return 30;
  }

  public int getDesignWidth() {
    return 32;
  }

  public int getDesignHeight() {
    return 32;
  }

  @Override
  public int getIconHeight() {
    return this.height;
  }

  @Override
  public int getIconWidth() {
    return this.width;
  }

  @Override
  public void setSize(Dimension size) {
    this.width = size.width;
    this.height = size.height;
  }

  @Override
  public void paintIconContent(Component c, Graphics gr, int x, int y) {
    Graphics2D g2 = (Graphics2D) gr.create();
    g2.translate(x, y);
    // The smaller ratio keeps the aspect; both fields stay 0 until setSize runs, which gives a
    // scale of 0.
    double sx = Math.min((double) this.width / getDesignWidth(), (double) this.height / getDesignHeight());
    g2.scale(sx, sx);
    paint(g2);
    g2.dispose();
  }

  @Override
  public Dimension getDefaultSize() {
    // At 24 by 24 the scale is 0.75, putting the apex at y 0.75 and the base at y 23.25.
    return new Dimension(24, 24);
  }

}
