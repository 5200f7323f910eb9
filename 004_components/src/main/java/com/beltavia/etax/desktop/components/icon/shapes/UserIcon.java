/*
 * Fills one shape on a 48x48 design grid: three ring-shaped heads above an outlined body group,
 * scaled to the size last stored by setSize. paintIconContent copies the Graphics, moves it to
 * (x,y), scales it by the smaller of width/48 and height/48, and calls paint. paint reads any
 * SRC_OVER alpha from the incoming graphics, and applyAlpha installs it as the composite.
 * drawContent then runs drawPerson and drawBounds, saving and restoring the transform around each
 * so that no step leaves its offset behind for the next.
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
import com.beltavia.etax.desktop.components.icon.base.SizedIcon;

public class UserIcon extends AbstractIcon implements SizedIcon {

    private static final Logger LOG = LoggerFactory.getLogger( UserIcon.class.getName() );

    private float alpha = 1.0f;
    int width;
    int height;

    public void paint( Graphics2D g ) {

        g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        // Reset on each call so alpha from an earlier paint does not carry over. Other composite
        // rules and non-AlphaComposite composites leave the icon fully opaque.
        alpha = 1.0f;
        Composite composite = g.getComposite();
        if ( composite instanceof AlphaComposite ) {
            AlphaComposite alphaComposite = ( AlphaComposite )composite;
            if ( alphaComposite.getRule() == AlphaComposite.SRC_OVER ) {
                alpha = alphaComposite.getAlpha();
            }
        }

        // Restoring the transform returns g to the one paintIconContent set up. The composite
        // installed by applyAlpha stays in place.
        AffineTransform savedTransform = g.getTransform();

        applyAlpha( g );

        g.setTransform( savedTransform );

    }

    private void drawPerson( Graphics2D g ) {

        // All sub-paths go into one GeneralPath so that a single fill paints them. The path keeps
        // the default non-zero winding rule, which the holes below depend on.
        GeneralPath path = new GeneralPath();
        path.moveTo( 12.0f, 16.5f );
        path.curveTo( 14.5f, 16.5f, 16.5f, 14.5f, 16.5f, 12.0f );
        path.curveTo( 16.5f, 9.5f, 14.5f, 7.5f, 12.0f, 7.5f );
        path.curveTo( 9.5f, 7.5f, 7.5f, 9.5f, 7.5f, 12.0f );
        path.curveTo( 7.5f, 14.5f, 9.5f, 16.5f, 12.0f, 16.5f );
        path.closePath();
        // This inner circle runs top, right, bottom, left, opposite to the outer circle just
        // closed, so non-zero winding cuts it out. The left head becomes a ring 2 units thick
        // (outer radius 4.5 minus inner radius 2.5).
        path.moveTo( 12.0f, 9.5f );
        path.curveTo( 13.4f, 9.5f, 14.5f, 10.6f, 14.5f, 12.0f );
        path.curveTo( 14.5f, 13.4f, 13.4f, 14.5f, 12.0f, 14.5f );
        path.curveTo( 10.6f, 14.5f, 9.5f, 13.4f, 9.5f, 12.0f );
        path.curveTo( 9.5f, 10.6f, 10.6f, 9.5f, 12.0f, 9.5f );
        path.closePath();
        // The right head repeats the left head's two circles, moved 25 units right (centre x 12
        // becomes 37).
        path.moveTo( 37.0f, 16.5f );
        path.curveTo( 39.5f, 16.5f, 41.5f, 14.5f, 41.5f, 12.0f );
        path.curveTo( 41.5f, 9.5f, 39.5f, 7.5f, 37.0f, 7.5f );
        path.curveTo( 34.5f, 7.5f, 32.5f, 9.5f, 32.5f, 12.0f );
        path.curveTo( 32.5f, 14.5f, 34.5f, 16.5f, 37.0f, 16.5f );
        path.closePath();
        path.moveTo( 37.0f, 9.5f );
        path.curveTo( 38.4f, 9.5f, 39.5f, 10.6f, 39.5f, 12.0f );
        path.curveTo( 39.5f, 13.4f, 38.4f, 14.5f, 37.0f, 14.5f );
        path.curveTo( 35.6f, 14.5f, 34.5f, 13.4f, 34.5f, 12.0f );
        path.curveTo( 34.5f, 10.6f, 35.6f, 9.5f, 37.0f, 9.5f );
        path.closePath();
        // One loop traces the outer edge of the side bodies and the central torso, starting at the
        // top of the right shoulder, running leftwards and closing back at this point.
        path.moveTo( 39.2f, 17.5f );
        path.lineTo( 34.3f, 17.5f );
        path.curveTo( 33.1f, 17.5f, 31.9f, 18.1f, 31.099998f, 19.0f );
        path.curveTo( 30.499998f, 18.7f, 29.8f, 18.5f, 29.099998f, 18.5f );
        path.lineTo( 18.9f, 18.5f );
        path.curveTo( 18.199999f, 18.5f, 17.5f, 18.7f, 16.9f, 19.0f );
        path.curveTo( 16.1f, 18.1f, 14.9f, 17.5f, 13.7f, 17.5f );
        path.lineTo( 8.8f, 17.5f );
        path.curveTo( 6.4f, 17.5f, 4.5f, 19.5f, 4.5f, 21.9f );
        path.lineTo( 4.5f, 30.2f );
        path.lineTo( 7.0f, 31.0f );
        path.lineTo( 7.8f, 40.5f );
        path.lineTo( 13.6f, 40.5f );
        path.lineTo( 13.6f, 38.5f );
        path.lineTo( 9.6f, 38.5f );
        path.lineTo( 8.8f, 29.5f );
        path.lineTo( 6.4f, 28.7f );
        path.lineTo( 6.4f, 21.900002f );
        path.curveTo( 6.4f, 20.600002f, 7.4f, 19.500002f, 8.7f, 19.500002f );
        path.lineTo( 13.6f, 19.500002f );
        path.curveTo( 14.3f, 19.500002f, 14.900001f, 19.800001f, 15.3f, 20.300001f );
        path.curveTo( 14.8f, 21.000002f, 14.400001f, 21.900002f, 14.400001f, 22.900002f );
        path.lineTo( 14.400001f, 32.2f );
        path.lineTo( 17.900002f, 33.100002f );
        path.lineTo( 18.800001f, 43.5f );
        path.lineTo( 29.100002f, 43.5f );
        path.lineTo( 30.000002f, 33.1f );
        path.lineTo( 33.5f, 32.199997f );
        path.lineTo( 33.5f, 22.899998f );
        path.curveTo( 33.5f, 21.899998f, 33.2f, 20.999998f, 32.6f, 20.299997f );
        path.curveTo( 33.0f, 19.799997f, 33.6f, 19.499998f, 34.3f, 19.499998f );
        path.lineTo( 39.2f, 19.499998f );
        path.curveTo( 40.5f, 19.499998f, 41.5f, 20.599998f, 41.5f, 21.899998f );
        path.lineTo( 41.5f, 28.699997f );
        path.lineTo( 39.1f, 29.499996f );
        path.lineTo( 38.3f, 38.499996f );
        path.lineTo( 34.3f, 38.499996f );
        path.lineTo( 34.3f, 40.499996f );
        path.lineTo( 40.1f, 40.499996f );
        path.lineTo( 41.0f, 31.0f );
        path.lineTo( 43.5f, 30.1f );
        path.lineTo( 43.5f, 21.8f );
        path.curveTo( 43.5f, 19.5f, 41.6f, 17.5f, 39.2f, 17.5f );
        path.closePath();
        // This inner torso loop runs opposite to the outline above, so it is cut out and the
        // central body is drawn as a band about 2 units wide (x 14.4 to 16.6 on the left side).
        path.moveTo( 31.5f, 30.6f );
        path.lineTo( 28.2f, 31.4f );
        path.lineTo( 27.400002f, 41.4f );
        path.lineTo( 20.7f, 41.4f );
        path.lineTo( 19.900002f, 31.400002f );
        path.lineTo( 16.600002f, 30.600002f );
        path.lineTo( 16.600002f, 22.900002f );
        path.curveTo( 16.600002f, 21.600002f, 17.700003f, 20.500002f, 19.000002f, 20.500002f );
        path.lineTo( 29.2f, 20.500002f );
        path.curveTo( 30.5f, 20.500002f, 31.6f, 21.600002f, 31.6f, 22.900002f );
        path.lineTo( 31.6f, 30.600002f );
        path.closePath();
        // The central head has outer radius 6 around (24.5, 10.5) and an inner radius-4 circle
        // traced the other way. This leaves a ring 2 units thick whose centre sits 1.5 units above
        // the side heads' centres at y=12.
        path.moveTo( 24.5f, 16.5f );
        path.curveTo( 27.8f, 16.5f, 30.5f, 13.8f, 30.5f, 10.5f );
        path.curveTo( 30.5f, 7.2f, 27.8f, 4.5f, 24.5f, 4.5f );
        path.curveTo( 21.2f, 4.5f, 18.5f, 7.2f, 18.5f, 10.5f );
        path.curveTo( 18.5f, 13.8f, 21.2f, 16.5f, 24.5f, 16.5f );
        path.closePath();
        path.moveTo( 24.5f, 6.5f );
        path.curveTo( 26.7f, 6.5f, 28.5f, 8.3f, 28.5f, 10.5f );
        path.curveTo( 28.5f, 12.7f, 26.7f, 14.5f, 24.5f, 14.5f );
        path.curveTo( 22.3f, 14.5f, 20.5f, 12.7f, 20.5f, 10.5f );
        path.curveTo( 20.5f, 8.3f, 22.3f, 6.5f, 24.5f, 6.5f );
        path.closePath();
        // The paint is set only after the path is built, and fill uses it together with the
        // composite that applyAlpha installed.
        g.setPaint( getIconPaint() );

        g.fill( path );

    }

    // Outline of the 48x48 canvas; it is built but never drawn.
    private void drawBounds( Graphics2D g ) {

        GeneralPath path = new GeneralPath();
        path.moveTo( 0.0f, 0.0f );
        path.lineTo( 48.0f, 0.0f );
        path.lineTo( 48.0f, 48.0f );
        path.lineTo( 0.0f, 48.0f );
        path.closePath();

    }

    private void drawContent( Graphics2D g ) {

        AffineTransform personTransform = g.getTransform();
        // Each step saves the transform, applies its own offset (here the identity, so coordinates
        // stay on the 48-unit grid) and restores it afterwards.
        g.transform( new AffineTransform( 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f ) );

        drawPerson( g );

        g.setTransform( personTransform );

        AffineTransform boundsTransform = g.getTransform();
        g.transform( new AffineTransform( 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f ) );

        drawBounds( g );

        g.setTransform( boundsTransform );

    }

    private void applyAlpha( Graphics2D g ) {

        // Replaces the caller's composite with SRC_OVER at the captured alpha, so an incoming
        // alpha of 0.5 fills the figure half-transparent.
        g.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 1.0f * alpha ) );
        AffineTransform savedTransform = g.getTransform();
        g.transform( new AffineTransform( 1.0f, 0.0f, 0.0f, 1.0f, -0.0f, -0.0f ) );

        drawContent( g );

        g.setTransform( savedTransform );

    }

    public int getMinX() {
        // The filled path spans 4.5 to 43.5 on both axes. These methods report a start of 5 and a
        // size of 39.
        return ( int )5f;
    }

    public int getMinY() {
        return ( int )5f;
    }

    public int getDrawWidth() {
        return ( int )39f;
    }

    public int getDrawHeight() {
        return ( int )39f;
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
        // The copy keeps the translate, scale, paint and composite away from the caller's
        // graphics, and dispose releases it.
        Graphics2D g2d = ( Graphics2D )g.create();
        g2d.translate( x, y );
        // Using the smaller ratio keeps the figure's proportions. After setSize(24x48) the ratios
        // are 0.5 and 1.0, so it is drawn 24x24 at (x,y) and leaves the lower half of the area
        // empty.
        double coef1 = ( double )width / ( double )this.getNominalWidth();
        double coef2 = ( double )height / ( double )this.getNominalHeight();
        double coef = Math.min( coef1, coef2 );
        g2d.scale( coef, coef );
        paint( g2d );
        g2d.dispose();
    }

    @Override
    public Dimension getDefaultSize() {
        // Matches the 48-unit design grid, so at the default size the scale factor is 1 and the
        // path is drawn at its own coordinates.
        return new Dimension( 48, 48 );
    }

}
