/*
 * Paints a gear as two filled vector outlines in a 512 by 512 design space, scaled to the icon's
 * size. paintIconContent works on a disposable copy of the Graphics, translates it to the
 * requested position and scales it uniformly. render then captures the incoming alpha into the
 * alpha field and hands off to drawWithAlpha, which sets the composite and calls drawGear.
 * drawGear draws the toothed body first and the ring around the centre second, and the ring relies
 * on the paint the body set. Every nested step saves the transform before drawing and restores it
 * afterwards.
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

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;
import com.beltavia.etax.desktop.components.theme.ColorPalette;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GearIcon extends AbstractIcon {

    private static final Logger log = LoggerFactory.getLogger(GearIcon.class.getName());
    /**
     * Opacity for the current paint pass. render overwrites it on every call and drawWithAlpha
     * reads it, so the two must run in that order.
     */
    private float alpha = 1.0f;

    /**
     * Icon size in pixels, set only through setSize. Both stay 0 until then, which makes the scale
     * in paintIconContent 0 so nothing is visible.
     */
    int width;
    int height;

    public GearIcon() {
        // Default fill colour. drawGearBody paints with it and drawHole inherits it.
        setColor(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK));
    }

    public void render(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Resolve alpha from current composite if AlphaComposite SRC_OVER
        this.alpha = 1.0f;
        // For example, a SRC_OVER composite at 0.5 keeps alpha at 0.5. Any other composite class
        // or rule leaves it at 1.0, so the gear draws fully opaque.
        Composite c = g.getComposite();
        if (c instanceof AlphaComposite) {
            AlphaComposite ac = (AlphaComposite) c;
            if (ac.getRule() == AlphaComposite.SRC_OVER) {
                this.alpha = ac.getAlpha();
            }
        }
        // Save original transform
        AffineTransform originalTransform = g.getTransform();
        // Apply alpha and draw the shape
        drawWithAlpha(g);
        // Restores the transform captured before drawing. The composite set in drawWithAlpha is
        // not undone here; through paintIconContent that only touches the Graphics copy, which is
        // disposed afterwards.
        g.setTransform(originalTransform);
    }

    // Parts

    private void drawGearBody(Graphics2D g2) {


        // Two closed subpaths: the outer gear outline, spanning 0 to 512 on both axes, and an
        // inner outline inset about 30 units at the tips (edges at 30 and 482). The outer runs
        // clockwise on screen and the inner counterclockwise, so under GeneralPath's default
        // non-zero winding rule only the band between them is filled and the gear appears as an
        // outline.
        GeneralPath path = new GeneralPath();
    path.moveTo(272.066f, 512.0f);
    path.lineTo(239.93301f, 512.0f);
    path.curveTo(213.94402f, 512.0f, 192.79901f, 490.856f, 192.79901f, 464.867f);
    path.lineTo(192.79901f, 453.996f);
    path.curveTo(181.75002f, 450.466f, 171.01501f, 446.01f, 160.70201f, 440.673f);
    path.lineTo(152.99802f, 448.377f);
    path.curveTo(134.33902f, 467.05902f, 104.45001f, 466.51102f, 86.333015f, 448.37003f);
    path.lineTo(63.622017f, 425.66003f);
    path.curveTo(45.473015f, 407.53104f, 44.95102f, 377.65204f, 63.628017f, 358.99503f);
    path.lineTo(71.32602f, 351.29703f);
    path.curveTo(65.98902f, 340.98404f, 61.53402f, 330.25104f, 58.00302f, 319.2f);
    path.lineTo(47.133022f, 319.2f);
    path.curveTo(21.145021f, 319.2f, 2.2888184e-05f, 298.056f, 2.2888184e-05f, 272.06702f);
    path.lineTo(2.2888184e-05f, 239.93301f);
    path.curveTo(2.2888184e-05f, 213.94402f, 21.145023f, 192.80002f, 47.13402f, 192.80002f);
    path.lineTo(58.00402f, 192.80002f);
    path.curveTo(61.53502f, 181.75002f, 65.99002f, 171.01602f, 71.32702f, 160.70302f);
    path.lineTo(63.62302f, 153.00002f);
    path.curveTo(44.95702f, 134.35402f, 45.472023f, 104.472015f, 63.62902f, 86.335014f);
    path.lineTo(86.34202f, 63.623016f);
    path.curveTo(104.50102f, 45.43902f, 134.38303f, 44.985016f, 153.00601f, 63.629017f);
    path.lineTo(160.70302f, 71.32602f);
    path.curveTo(171.01602f, 65.99002f, 181.75102f, 61.53402f, 192.80002f, 58.00302f);
    path.lineTo(192.80002f, 47.133022f);
    path.curveTo(192.80002f, 21.144022f, 213.94402f, 2.2888184e-05f, 239.93402f, 2.2888184e-05f);
    path.lineTo(272.06702f, 2.2888184e-05f);
    path.curveTo(298.05603f, 2.2888184e-05f, 319.2f, 21.144022f, 319.2f, 47.133022f);
    path.lineTo(319.2f, 58.00402f);
    path.curveTo(330.24902f, 61.53402f, 340.984f, 65.99002f, 351.297f, 71.32702f);
    path.lineTo(359.001f, 63.62302f);
    path.curveTo(377.66f, 44.94102f, 407.549f, 45.48902f, 425.66602f, 63.63002f);
    path.lineTo(448.377f, 86.34002f);
    path.curveTo(466.526f, 104.46902f, 467.048f, 134.34802f, 448.371f, 153.00502f);
    path.lineTo(440.673f, 160.70302f);
    path.curveTo(446.01f, 171.01602f, 450.465f, 181.74902f, 453.996f, 192.80002f);
    path.lineTo(464.866f, 192.80002f);
    path.curveTo(490.855f, 192.80002f, 512.0f, 213.94402f, 512.0f, 239.93301f);
    path.lineTo(512.0f, 272.06702f);
    path.curveTo(512.0f, 298.05603f, 490.855f, 319.2f, 464.866f, 319.2f);
    path.lineTo(453.996f, 319.2f);
    path.curveTo(450.465f, 330.25f, 446.01f, 340.984f, 440.673f, 351.297f);
    path.lineTo(448.377f, 359.001f);
    path.curveTo(467.04303f, 377.647f, 466.528f, 407.529f, 448.371f, 425.66602f);
    path.lineTo(425.658f, 448.37802f);
    path.curveTo(407.499f, 466.562f, 377.617f, 467.01602f, 358.994f, 448.372f);
    path.lineTo(351.297f, 440.67502f);
    path.curveTo(340.984f, 446.01102f, 330.249f, 450.467f, 319.2f, 453.99802f);
    path.lineTo(319.2f, 464.86902f);
    path.curveTo(319.2f, 490.85602f, 298.056f, 512.0f, 272.066f, 512.0f);
    path.closePath();
    // Inner outline starts here and traces the outer shape from inside, keeping the filled band
    // about 30 units thick at the tooth tips.
    path.moveTo(165.71701f, 409.16998f);
    path.curveTo(180.044f, 417.64297f, 195.464f, 424.04398f, 211.548f, 428.19498f);
    path.curveTo(218.172f, 429.904f, 222.8f, 435.878f, 222.8f, 442.71896f);
    path.lineTo(222.8f, 464.86697f);
    path.curveTo(222.8f, 474.31396f, 230.487f, 481.99997f, 239.934f, 481.99997f);
    path.lineTo(272.06702f, 481.99997f);
    path.curveTo(281.514f, 481.99997f, 289.20102f, 474.31396f, 289.20102f, 464.86697f);
    path.lineTo(289.20102f, 442.71896f);
    path.curveTo(289.20102f, 435.87796f, 293.829f, 429.90396f, 300.45303f, 428.19498f);
    path.curveTo(316.53705f, 424.04398f, 331.95703f, 417.64297f, 346.28403f, 409.16998f);
    path.curveTo(352.17902f, 405.684f, 359.68402f, 406.632f, 364.52704f, 411.47498f);
    path.lineTo(380.21503f, 427.16397f);
    path.curveTo(386.97903f, 433.93597f, 397.84103f, 433.77896f, 404.43903f, 427.17096f);
    path.lineTo(427.16602f, 404.44495f);
    path.curveTo(433.74802f, 397.87094f, 433.96802f, 387.00696f, 427.17203f, 380.21994f);
    path.lineTo(411.47702f, 364.52493f);
    path.curveTo(406.635f, 359.68292f, 405.687f, 352.17694f, 409.17203f, 346.28293f);
    path.curveTo(417.64502f, 331.95694f, 424.045f, 316.53693f, 428.196f, 300.45193f);
    path.curveTo(429.906f, 293.82794f, 435.88f, 289.20093f, 442.72f, 289.20093f);
    path.lineTo(464.867f, 289.20093f);
    path.curveTo(474.314f, 289.20093f, 482.001f, 281.51492f, 482.001f, 272.06793f);
    path.lineTo(482.001f, 239.93393f);
    path.curveTo(482.001f, 230.48692f, 474.314f, 222.80093f, 464.867f, 222.80093f);
    path.lineTo(442.72f, 222.80093f);
    path.curveTo(435.879f, 222.80093f, 429.906f, 218.17293f, 428.196f, 211.54993f);
    path.curveTo(424.045f, 195.46494f, 417.644f, 180.04492f, 409.17203f, 165.71893f);
    path.curveTo(405.68704f, 159.82494f, 406.63504f, 152.31894f, 411.47702f, 147.47693f);
    path.lineTo(427.16602f, 131.78793f);
    path.curveTo(433.94803f, 125.01393f, 433.77103f, 114.15393f, 427.17203f, 107.562935f);
    path.lineTo(404.44702f, 84.83794f);
    path.curveTo(397.86002f, 78.241936f, 386.99603f, 78.048935f, 380.22202f, 84.83194f);
    path.lineTo(364.528f, 100.52694f);
    path.curveTo(359.686f, 105.36994f, 352.178f, 106.31794f, 346.285f, 102.83194f);
    path.curveTo(331.958f, 94.35894f, 316.538f, 87.95794f, 300.454f, 83.80694f);
    path.curveTo(293.83002f, 82.09794f, 289.202f, 76.12394f, 289.202f, 69.282936f);
    path.lineTo(289.202f, 47.132935f);
    path.curveTo(289.202f, 37.685936f, 281.51498f, 29.999935f, 272.068f, 29.999935f);
    path.lineTo(239.935f, 29.999935f);
    path.curveTo(230.48799f, 29.999935f, 222.801f, 37.685936f, 222.801f, 47.132935f);
    path.lineTo(222.801f, 69.28094f);
    path.curveTo(222.801f, 76.12194f, 218.17299f, 82.09594f, 211.549f, 83.80494f);
    path.curveTo(195.465f, 87.95594f, 180.045f, 94.35694f, 165.71799f, 102.82994f);
    path.curveTo(159.82199f, 106.31494f, 152.31699f, 105.36694f, 147.47499f, 100.52494f);
    path.lineTo(131.78699f, 84.83594f);
    path.curveTo(125.02299f, 78.063934f, 114.15999f, 78.22094f, 107.56299f, 84.82893f);
    path.lineTo(84.83599f, 107.55493f);
    path.curveTo(78.25399f, 114.12893f, 78.03399f, 124.99193f, 84.829994f, 131.77994f);
    path.lineTo(100.524994f, 147.47495f);
    path.curveTo(105.367f, 152.31694f, 106.314995f, 159.82294f, 102.829994f, 165.71695f);
    path.curveTo(94.356995f, 180.04295f, 87.95699f, 195.46295f, 83.80599f, 211.54794f);
    path.curveTo(82.09599f, 218.17194f, 76.121994f, 222.79895f, 69.28199f, 222.79895f);
    path.lineTo(47.133987f, 222.79895f);
    path.curveTo(37.68699f, 222.79996f, 29.999987f, 230.48595f, 29.999987f, 239.93295f);
    path.lineTo(29.999987f, 272.06696f);
    path.curveTo(29.999987f, 281.51395f, 37.686985f, 289.19995f, 47.133987f, 289.19995f);
    path.lineTo(69.28099f, 289.19995f);
    path.curveTo(76.121994f, 289.19995f, 82.09499f, 293.82794f, 83.80499f, 300.45096f);
    path.curveTo(87.95599f, 316.53595f, 94.356995f, 331.95596f, 102.828995f, 346.28195f);
    path.curveTo(106.313995f, 352.17596f, 105.366f, 359.68195f, 100.523994f, 364.52396f);
    path.lineTo(84.83499f, 380.21295f);
    path.curveTo(78.05299f, 386.98694f, 78.22999f, 397.84695f, 84.828995f, 404.43796f);
    path.lineTo(107.55399f, 427.16296f);
    path.curveTo(114.14099f, 433.75897f, 125.00499f, 433.95197f, 131.77899f, 427.16898f);
    path.lineTo(147.47299f, 411.47397f);
    path.curveTo(151.04099f, 407.90698f, 158.46399f, 404.87997f, 165.717f, 409.16998f);
    path.closePath();

        // This paint is also used by drawHole, which sets none of its own, so drawGearBody must
        // run before drawHole.
        g2.setPaint(getColor());
        g2.fill(path);
    }

    private void drawHole(Graphics2D g2) {

        // Ring centred at (256, 256). The outer circle has radius 111.4 (256 - 144.6) and runs
        // clockwise on screen. The inner circle has radius 81.4 (256 - 174.6) and runs
        // counterclockwise. Non-zero winding therefore fills only a band 30 units wide, matching
        // the body's outline thickness.
        GeneralPath path = new GeneralPath();
        path.moveTo(256f, 367.4f);
        path.curveTo(194.573f, 367.4f, 144.6f, 317.426f, 144.6f, 256.0f);
        path.curveTo(144.6f, 194.574f, 194.573f, 144.6f, 256.0f, 144.6f);
        path.curveTo(317.427f, 144.6f, 367.4f, 194.574f, 367.4f, 256.0f);
        path.curveTo(367.4f, 317.426f, 317.427f, 367.4f, 256.0f, 367.4f);
        path.closePath();
        path.moveTo(256.0f, 174.59999f);
        path.curveTo(211.115f, 174.59999f, 174.6f, 211.116f, 174.6f, 256.0f);
        path.curveTo(174.6f, 300.884f, 211.116f, 337.4f, 256.0f, 337.4f);
        path.curveTo(300.884f, 337.4f, 337.4f, 300.884f, 337.4f, 256.0f);
        path.curveTo(337.4f, 211.116f, 300.885f, 174.6f, 256.0f, 174.6f);
        path.closePath();


        // No paint is set here; the fill uses whatever drawGearBody left on the Graphics.
        g2.fill(path);
    }

    private void drawGear(Graphics2D g) {

        // Each part is drawn inside a save, apply, restore block. The matrix is the identity, so
        // drawing coordinates stay as given, and the restore keeps one part from changing the
        // transform the next part sees.
        AffineTransform t1 = g.getTransform();
        AffineTransform at1 = new AffineTransform();
        at1.concatenate(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        g.transform(at1);

        drawGearBody(g);
        g.setTransform(t1);


        // draw the hole of the gear
        AffineTransform t2 = g.getTransform();
        AffineTransform at2 = new AffineTransform();
        at2.concatenate(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        g.transform(at2);
        drawHole(g);
        g.setTransform(t2);
    }

    // content

    private void drawWithAlpha(Graphics2D g) {
        // Replaces the composite with SRC_OVER at the captured alpha, so any incoming composite
        // with another rule is dropped for this pass.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * this.alpha));

        AffineTransform at = g.getTransform();
        AffineTransform at3 = new AffineTransform();
        // Identity matrix: the negative-zero offsets translate by nothing, so the gear stays in
        // its 0 to 512 design space.
        at3.concatenate(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, -0.0f, -0.0f));
        g.transform(at3);

        drawGear(g);

        g.setTransform(at);
    }


    // methods for calculating the size of the shapes

    public int getOriginX() {
        return 1;
    }

    public int getOriginY() {
        return 1;
    }

    public int getContentWidth() {
        // 1024 / 2 = 512, the side of the square the gear paths occupy; the outer outline touches
        // all four edges.
        return 1024 / 2;
    }

    public int getContentHeight() {
        return 1024 / 2;
    }

    public int getCanvasWidth() {
        // Canvas size used as the divisor in paintIconContent. It equals the content size, so the
        // gear fills the scaled square with no margin.
        return 1024 / 2;
    }

    public int getCanvasHeight() {
        return 1024 / 2;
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
    public void paintIconContent(Component c, Graphics g, int x, int y) {
        // Works on a copy so that the translate and scale below, and the hint, composite and paint
        // set during render, do not reach the caller's Graphics. dispose releases the copy.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);

        double scaleX = (double) width / getCanvasWidth();
        double scaleY = (double) height / getCanvasHeight();
        // The smaller ratio keeps the gear square and inside both bounds. With the default 32 by
        // 32, scale is 32 / 512 = 0.0625. With 64 by 32 it is also 0.0625, so the gear stays 32
        // pixels and sits at the left of the wider area.
        double scale = Math.min(scaleX, scaleY);

        g2.scale(scale, scale);
        render(g2);
        g2.dispose();

    }

    @Override
    public void setSize(Dimension size) {
        // Stores the pixel size read by getIconWidth, getIconHeight and the scale in
        // paintIconContent. The values are taken as given, with no check for zero or negative
        // sizes.
        this.width = size.width;
        this.height = size.height;
    }


    @Override
    public Dimension getDefaultSize() {
        // At 32 by 32 pixels the 512-unit gear is drawn at one sixteenth of its design size.
        return new Dimension(32, 32);
    }

}
