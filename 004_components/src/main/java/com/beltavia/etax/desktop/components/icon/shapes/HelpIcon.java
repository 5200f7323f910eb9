/*
 * Paints a question mark inside a circle outline in a 48 by 48 design space, scaled to the size
 * last given to setSize, with its colour seeded from the palette at construction. paintIconContent
 * copies the Graphics, moves it to x,y and scales it; paint reads any SRC_OVER alpha, and
 * drawWithAlpha, drawContents and drawAll then call the four shape methods in a fixed order. Paint
 * and stroke are set only in drawCircle and persist afterwards, so the later shapes depend on it
 * running first.
 */
package com.beltavia.etax.desktop.components.icon.shapes;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;
import com.beltavia.etax.desktop.components.theme.ColorPalette;

public class HelpIcon extends AbstractIcon {
  private static final Logger logger = LoggerFactory.getLogger(HelpIcon.class.getName());

  private float alpha = 1.000000f;
  int width;
  int height;

  /**
   * Starts the colour at the palette's MAIN_BLACK role.
   */
  public HelpIcon() {
    this.setColor(
        ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK));
  }

  public void paint(Graphics2D g2) {
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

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

  private void drawCircle(Graphics2D g2) {
    // Centre (24,24) with radius 22; the width-2 stroke reaches from 1 to 47, inside the 48-unit
    // design box.
    Shape shape = new Ellipse2D.Double(2, 2, 44, 44);
    g2.setPaint(getPaint());
    // Width 2, square caps, miter joins; drawDot and drawQuestionMark reuse this stroke.
    g2.setStroke(new BasicStroke(2, 2, 0, 10, null, 0));
    g2.draw(shape);
  }

  private void drawDot(Graphics2D g2) {
    // Outline of a 2-unit circle centred on (24,36); the inherited width-2 stroke widens it to 22
    // through 26 across, so after fillDot the dot is a solid disc about 4 units wide.
    Shape shape = new Ellipse2D.Double(23, 35, 2, 2);
    g2.draw(shape);
  }

  private void drawQuestionMark(Graphics2D g2) {
    GeneralPath path = new GeneralPath();
    // The stem runs from (24,29) up to (24,24), then curves round the right side through (30,18)
    // to the top at (24,12) and ends at (18.416, 15.843) on the upper left. The path is left open
    // and stroked.
    path.moveTo(24, 29);
    path.lineTo(24, 24);
    path.curveTo(27.218f, 24.000000f, 30, 21.218f, 30, 18.000000f);
    path.curveTo(30, 14.782f, 27.218f, 12, 24, 12);
    path.curveTo(21.611f, 12.000000f, 19.315f, 13.785f, 18.416f, 15.843000f);
    g2.draw(path);
  }

  private void fillDot(Graphics2D g2) {
    Shape shape = new Ellipse2D.Double(23, 35, 2, 2);
    // Fills the same ellipse that drawDot outlined, closing the centre of the dot.
    g2.fill(shape);
  }

  private void drawAll(Graphics2D g2) {
    AffineTransform af0 = g2.getTransform();
    g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
    drawCircle(g2);
    g2.setTransform(af0);
    af0 = g2.getTransform();
    g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
    drawDot(g2);
    g2.setTransform(af0);
    af0 = g2.getTransform();
    g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
    drawQuestionMark(g2);
    g2.setTransform(af0);
    af0 = g2.getTransform();
    g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
    fillDot(g2);
    g2.setTransform(af0);
  }

  private void drawContents(Graphics2D g2) {
    AffineTransform af0 = g2.getTransform();
    g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
    drawAll(g2);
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
    // An inset of 2 with bounds of 45 gives a box from 2 to 47 on each axis.
    return 2;
  }

  public int getInsetY() {
    return 2;
  }

  public int getBoundsWidth() {
    return 45;
  }

  public int getBoundsHeight() {
    return 45;
  }

  public int getDesignWidth() {
    return 48;
  }

  public int getDesignHeight() {
    return 48;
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
    double sx = Math.min((double) this.width / getDesignWidth(), (double) this.height / getDesignHeight());
    g2.scale(sx, sx);
    paint(g2);
    g2.dispose();
  }

  @Override
  public Dimension getDefaultSize() {
    // At 31 by 31 the scale is 31/48, about 0.646, which puts the circle's centre at 15.5, the
    // middle of the box.
    return new Dimension(31, 31);
  }

}
