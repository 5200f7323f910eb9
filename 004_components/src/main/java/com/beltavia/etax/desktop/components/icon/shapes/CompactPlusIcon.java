/*
 * Draws a plus sign made of two 2-unit strokes crossing at (24,24) on a 48x48 design grid, scaled
 * to the size last stored by setSize. paintIconContent copies the Graphics, moves it to (x,y),
 * scales it by the smaller of width/48 and height/48, and calls paint. paint captures any SRC_OVER
 * alpha already on the graphics. applyAlpha reapplies that alpha before drawCross draws both bars,
 * and each step saves and restores the transform around its own work.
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
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

public class CompactPlusIcon extends AbstractIcon {

    private static final Logger LOG = LoggerFactory.getLogger( CompactPlusIcon.class.getName() );

    private float alpha = 1.0f;
    int width;
    int height;

    public void paint( Graphics2D g ) {

        g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        // Reset on each call so alpha from an earlier paint does not carry over when this graphics
        // has no SRC_OVER AlphaComposite.
        alpha = 1.0f;
        Composite composite = g.getComposite();
        if ( composite instanceof AlphaComposite ) {
            AlphaComposite alphaComposite = ( AlphaComposite )composite;
            if ( alphaComposite.getRule() == AlphaComposite.SRC_OVER ) {
                alpha = alphaComposite.getAlpha();
            }
        }

        AffineTransform savedTransform = g.getTransform();

        applyAlpha( g );

        g.setTransform( savedTransform );

    }

    private void drawVerticalLine( Graphics2D g ) {

        g.setPaint( getIconPaint() );
        // With width 2 and CAP_SQUARE, each end reaches 1 unit past its endpoint, so the bar from
        // y=14 to y=34 covers 13 to 35, the span getMinY and getDrawHeight report.
        g.setStroke( new BasicStroke( 2.0f , BasicStroke.CAP_SQUARE , BasicStroke.JOIN_MITER , 10.0f , null , 0.0f ) );
        g.draw( new Line2D.Float( 24.0f, 14.0f, 24.0f, 34.0f ) );

    }

    // Uses the paint and stroke set by drawVerticalLine.
    private void drawHorizontalLine( Graphics2D g ) {

        g.draw( new Line2D.Float( 34.0f, 24.0f, 14.0f, 24.0f ) );

    }

    private void drawCross( Graphics2D g ) {

        AffineTransform verticalTransform = g.getTransform();
        g.transform( new AffineTransform( 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f ) );

        // Must run before drawHorizontalLine, or that bar is drawn with whatever paint and stroke
        // g already carried.
        drawVerticalLine( g );

        g.setTransform( verticalTransform );

        AffineTransform horizontalTransform = g.getTransform();
        g.transform( new AffineTransform( 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f ) );

        drawHorizontalLine( g );

        g.setTransform( horizontalTransform );

    }

    private void drawCrossTransformed( Graphics2D g ) {

        AffineTransform savedTransform = g.getTransform();
        g.transform( new AffineTransform( 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f ) );

        drawCross( g );

        g.setTransform( savedTransform );

    }

    private void applyAlpha( Graphics2D g ) {

        // Replaces the caller's composite with SRC_OVER at the captured alpha, so an incoming
        // alpha of 0.5 gives a half-transparent plus.
        g.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 1.0f * alpha ) );
        AffineTransform savedTransform = g.getTransform();
        g.transform( new AffineTransform( 1.0f, 0.0f, 0.0f, 1.0f, -0.0f, -0.0f ) );

        drawCrossTransformed( g );

        g.setTransform( savedTransform );

    }

    public int getMinX() {
        return ( int )13f;
    }

    public int getMinY() {
        return ( int )13f;
    }

    public int getDrawWidth() {
        return ( int )22f;
    }

    public int getDrawHeight() {
        return ( int )22f;
    }

    public int getNominalWidth() {
        return ( int )48f;
    }

    public int getNominalHeight() {
        return ( int )48f;
    }

    @Override
    public int getIconHeight() {
        return height;
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public void setSize( Dimension d ) {
        width = d.width;
        height = d.height;
    }

    @Override
    public void paintIconContent( Component c, Graphics g, int x, int y ) {
        // The copy keeps the translate, scale, stroke and composite away from the caller's
        // graphics, and dispose releases it.
        Graphics2D g2d = ( Graphics2D )g.create();
        g2d.translate( x, y );
        // The smaller ratio keeps the plus square. At the default 24x24 both ratios are 0.5, so
        // the bars span 6.5 to 17.5 pixels from (x,y).
        double coef1 = ( double )width / ( double )this.getNominalWidth();
        double coef2 = ( double )height / ( double )this.getNominalHeight();
        double coef = Math.min( coef1, coef2 );
        g2d.scale( coef, coef );
        paint( g2d );
        g2d.dispose();
    }

    @Override
    public Dimension getDefaultSize() {
        return new Dimension( 24, 24 );
    }

}
