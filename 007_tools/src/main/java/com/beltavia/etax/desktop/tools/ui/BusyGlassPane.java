/*
 * Covers a frame with a frozen, whitened snapshot of its content and a spinner that turns while
 * work runs. On each layout the pane paints the target into an off-screen overlay, or captures the
 * screen when there is no target. It then copies the square under the spinner into a second image,
 * which the spinner paints as its own backdrop. start launches a thread that advances a shared
 * frame counter about ten times a second and repaints the spinner. The spinner shades its blades
 * from that counter, and stop interrupts the thread.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A JComponent that displays a spinner and a faded out background.
 * It is intended to be used as glass panes of JFrames.
 */
public class BusyGlassPane extends JComponent implements MouseListener {

    private static final Logger LOG = LoggerFactory.getLogger(BusyGlassPane.class);

    /**
     * The size of the spinner.
     */
    public static final int SIZE = 70;
    /**
     * Also the number of blades: createShapes builds one blade per step, and the colour formula
     * takes the counter modulo this value.
     */
    private static final int STEPS = 14;    //the number of frames to be painted
    private static final int ALPHA = 128;   //the alpha level for fading out the background

    private static final int MARGIN = SIZE / 7;

    /**
     * At most one thread is held here, because start always calls stop before it creates a new
     * one.
     */
    private Thread animator;
    /**
     * Written by the animator thread and read by Spinner.paint on the Swing thread; it always
     * stays in the range 0 to STEPS - 1.
     */
    private int frame = 0;

    private Component target;
    private Spinner spinner;
    /**
     * Rebuilt on every doLayout at the pane's current size, and set to null by clearOverlay.
     */
    private BufferedImage overlay;
    /**
     * Holds the part of the overlay that sits under the spinner, so the spinner's opaque square
     * blends with the faded backdrop.
     */
    private BufferedImage spinnerImage = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);

    /**
     * Initialize a glass pane for the given component.
     *
     * @param target the component for which the glass pane is intended.
     */
    public BusyGlassPane(Component target) {
        this.target = target;
        setOpaque(true);
        setLayout(null);

        spinner = new Spinner();
        // The pane has no layout manager, so the spinner keeps the size it sets for itself and
        // doLayout places it by hand.
        add(spinner);

        //block all mouse events
        addMouseListener(this);
    }

    @Override
    public void paint(Graphics g) {
        g.drawImage(overlay, 0, 0, null);
    }

    @Override
    public void doLayout() {
        final int w = getWidth();
        final int h = getHeight();

        // The spinner is centred; in a 400×300 pane it sits at (165, 115).
        final int x = (w - SIZE) / 2;
        final int y = (h - SIZE) / 2;
        spinner.setLocation(x, y);

        overlay = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = overlay.createGraphics();
        if (target != null) {
            //paint the content of the target component
            boolean painted = isVisible();
            // The pane is hidden while the target paints into the overlay, then set back to its
            // previous visibility.
            setVisible(false);
            target.paint(g);
            setVisible(painted);

            //paint the faded background
            g.setColor(new Color(255, 255, 255, ALPHA));
            // A white fill at half alpha (128 of 255) blends over the target's pixels, which gives
            // the faded look.
            g.fillRect(0, 0, w, h);
        } else {
            try {
                Robot robot = new Robot();
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                // The capture is a w×h rectangle centred on the screen, not at the component's
                // real location.
                Rectangle screenRect = new Rectangle((screenSize.width - w) / 2, (screenSize.height - h) / 2, w, h);
                BufferedImage screenCap = robot.createScreenCapture(screenRect);
                g.drawImage(screenCap, 0, 0, null);
            } catch (Throwable t) {
                LOG.warn("failed to capture screen", t);
                // If the capture fails, the overlay falls back to plain white so that paint still
                // has an image to draw.
                g.setColor(Color.white);
                g.fillRect(0, 0, w, h);
            }
        }

        g.dispose();

        g = spinnerImage.createGraphics();
        // Shifting by the spinner's offset copies exactly the SIZE×SIZE region of the overlay that
        // the spinner covers.
        g.translate(-x, -y);
        g.drawImage(overlay, 0, 0, null);
        g.dispose();
    }

    //-------------------------------------------------------------------------

    /**
     * Starts the animation.
     */
    public void start() {
        stop();

        animator = new Thread(new Runnable() {
            public void run() {
                try {
                    animate();
                } catch (Throwable t) {
                    //just in case
                    LOG.info("animation loop failed!", t);
                }
            }
        });
        animator.setName("Ticker");
        animator.start();
    }

    /**
     * Stops the animation.
     */
    public void stop() {
        if (animator != null) {
            animator.interrupt();
            animator = null;
        }
    }

    private void animate() {
        // The loop ends either when the interrupt flag is set between sleeps or when the interrupt
        // arrives during sleep.
        while (!Thread.interrupted()) {
            frame++;
            // The counter wraps at 14, so after 13 it goes back to 0.
            frame %= STEPS;
            spinner.repaint();

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }

            Thread.yield();
        }
    }

    /**
     * These handlers stay empty; registering the listener is enough to stop mouse events from
     * reaching the components under the pane.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // do nothing
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // do nothing
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // do nothing
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // do nothing
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // do nothing
    }

    private class Spinner extends JComponent {

        private Area[] shapes;
        private AffineTransform transform;

        public Spinner() {
            shapes = createShapes();

            // Blades are built around the origin, so moving to (35, 35) centres them in the 70×70
            // component.
            transform = AffineTransform.getTranslateInstance(SIZE / 2, SIZE / 2);

            setOpaque(true);
            setSize(SIZE, SIZE);
        }

        @Override
        public void paint(Graphics g) {
            final Graphics2D g2d = (Graphics2D) g;

            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            g2d.drawImage(spinnerImage, 0, 0, null);

            g2d.transform(transform);

            // paint all parts of the spinner
            for (int i = 0; i < shapes.length; i++) {
                // The darkest shade comes where (i + frame) % 14 == 0: at frame 0, blade 0 gets
                // 224 - 128/1 = 96 and blade 13 gets 224 - 128/14 = 215. As frame rises, the dark
                // blade moves one blade index per tick.
                int c = 224 - ALPHA / ((i + frame) % STEPS + 1);
                Color color = new Color(c, c, c);
                g2d.setColor(color);
                g2d.fill(shapes[i]);
            }
        }

        private Area[] createShapes() {
            double radius = 30.0;

            //dimensions of a blade
            double length = 0.35;
            double width = 12.0;
            double centerHeight = -0.5 * width;

            AffineTransform centerToEdge = AffineTransform.getTranslateInstance(radius, 0);
            AffineTransform shrink = AffineTransform.getScaleInstance(length, length);

            // increment angle (2 * PI / STEPS)
            double angle = 0.4487989505128276;
            // create a shape that reflects one blade
            Area[] areas = new Area[STEPS];
            for (int i = 0; i < STEPS; i++) {
                // Each blade is a 30×12 bar from x = 6 to 36, joined to round caps at x 0–12 and
                // 30–42. Shifting by the radius and scaling by 0.35 leaves a blade from about x
                // 10.5 to 25.2 and y -2.1 to 2.1, which fits inside the 35-pixel half size.
                Rectangle2D.Double rect = new Rectangle2D.Double(radius * 0.2, centerHeight, radius, width);
                Ellipse2D.Double endCap1 = new Ellipse2D.Double(0, -radius * 0.2, width, width);
                Ellipse2D.Double endCap2 = new Ellipse2D.Double(radius, -radius * 0.2, width, width);

                Area blade = new Area(rect);
                blade.add(new Area(endCap1));
                blade.add(new Area(endCap2));

                blade.transform(centerToEdge);
                blade.transform(shrink);

                // A negative angle times the index spreads the 14 blades evenly around the full
                // circle.
                AffineTransform rotate = AffineTransform.getRotateInstance(-i * angle, 0, 0);
                blade.transform(rotate);

                areas[i] = blade;
            }

            return areas;
        }


    }

    /**
     * Basic JVM launcher.
     *
     * @param args the main arguments
     */
    public static void main(final String[] args) {
        final JFrame frame = new JFrame();
        JPanel innerPanel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.setColor(Color.RED);
                g.drawLine(0, 0, getWidth(), getHeight());
                g.drawLine(getWidth(), 0, 0, getHeight());
            }
        };

        frame.setContentPane(innerPanel);

        // A demo frame with a red cross as content, so the faded snapshot and the spinner can be
        // seen over it.
        final JComponent glassPane = new BusyGlassPane(frame.getContentPane());
        frame.setSize(400, 300);
        frame.setLocationRelativeTo(null);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.setGlassPane(glassPane);
        frame.setVisible(true);
        glassPane.setVisible(true);

        ((BusyGlassPane) glassPane).start();
    }

    /**
     * Clears the overlay that is where the redrawn part of the window lives.
     */
    public void clearOverlay() {
        // After this call the overlay is only rebuilt by the next doLayout.
        this.overlay = null;
    }
}
