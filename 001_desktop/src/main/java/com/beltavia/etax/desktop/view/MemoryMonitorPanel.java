/*
 * Shows the JVM's heap use as text laid over a proportional bar, next to an icon label that runs
 * the garbage collector when clicked. The constructor calls buildLayout first, then puts the bar
 * into the placeholder and starts a Swing timer. Each tick calls refresh, which samples Runtime
 * into the four memory fields, rewrites the label and repaints the bar. The bar's paint code reads
 * those same fields.
 */
package com.beltavia.etax.desktop.view;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.tools.swing.PaddingBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MemoryMonitorPanel extends JPanel {

    private static final Logger log = LoggerFactory.getLogger(MemoryMonitorPanel.class);

    private static final double MEGABYTE = 1024 * 1024;

    private static final Color BAR_COLOR = new Color(14737632);

    /**
     * The "0" pattern prints whole megabytes, so 52,428,800 bytes divided by MEGABYTE prints as
     * "50".
     */
    private DecimalFormat format = new DecimalFormat("0");
    private MemoryBar memoryBar;
    private JLabel usageLabel;

    /**
     * Only refresh writes these four fields and MemoryBar reads them; all four stay zero until the
     * first tick.
     */
    private long usedMemory;
    private long freeMemory;
    private long totalMemory;
    private long maxMemory;

    private Timer timer;

    public MemoryMonitorPanel() {

        super();

        // Must run before the lines below, because placeholder is null until buildLayout creates
        // it.
        buildLayout();

        // create memory usage label
        this.usageLabel = new JLabel();
        this.usageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.usageLabel.setVerticalAlignment(SwingConstants.CENTER);

        // create memory bar inside the placeholder panel
        this.memoryBar = new MemoryBar();
        this.memoryBar.setLayout(new BorderLayout());
        // The label sits in the bar's center, so its text is drawn on top of the filled bar.
        this.memoryBar.add(usageLabel, BorderLayout.CENTER);

        this.placeholder.add(this.memoryBar, BorderLayout.CENTER);

        // start memory monitor timer
        this.timer = new Timer(1500, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        // A zero initial delay makes the first sample arrive right after start instead of 1.5
        // seconds later.
        this.timer.setInitialDelay(0);
        this.timer.start();

        // set empty border with padding
        setBorder(new PaddingBorder(2));
    }

    /**
     * The garbage collector label has no text, so it shows nothing until an icon is set here.
     */
    public void setIcon(ImageIcon icon) {

        this.garbageCollectorLabel.setIcon(icon);
    }

    /**
     * Refresh labels showing the current memory usage.
     */
    private void refresh() {

        this.freeMemory = Runtime.getRuntime().freeMemory(); // current free memory
        this.totalMemory = Runtime.getRuntime().totalMemory(); // current memory allocated by the JVM.
        this.maxMemory = Runtime.getRuntime().maxMemory(); // max memory achievable
        this.usedMemory = this.totalMemory - this.freeMemory;

        // With 50 MB used, 100 MB allocated and a 256 MB maximum, the text is " 50 of 100 (256) MB
        // ".
        String text = " "
                + format.format(this.usedMemory / MEGABYTE) + " of "
                + format.format(this.totalMemory / MEGABYTE) + " ("
                + format.format(this.maxMemory / MEGABYTE) + ")"
                + " MB ";

        this.usageLabel.setText(text);
        log.trace(text);

        this.memoryBar.repaint();
    }

    /**
     * Runs the garbage collector.
     *
     * @param event the mouse event.
     */
    private void runGarbageCollector(MouseEvent event) {

        // System.gc only requests a collection; the refresh then shows whatever has been freed by
        // that point.
        System.gc();

        refresh();
    }

    /**
     * Shows the hand cursor while entering the label area with mouse pointer.
     *
     * @param event the mouse event
     */
    private void onLabelEntered(MouseEvent event) {

        this.garbageCollectorLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Restores the previous cursor while exiting the label area.
     *
     * @param event the mouse event
     */
    private void onLabelExited(MouseEvent event) {

        // A null cursor makes the label inherit its parent's cursor again.
        this.garbageCollectorLabel.setCursor(null);
    }

    private class MemoryBar extends JComponent {

        @Override
        protected void paintComponent(Graphics g) {

            // Painting on a copy keeps the color changes out of the Graphics that was passed in;
            // dispose releases the copy.
            Graphics2D g2 = (Graphics2D) g.create();

            int width = getWidth();
            int height = getHeight();

            // draw border
            g2.setColor(Color.LIGHT_GRAY);
            g2.drawRect(0, 0, width - 1, height - 1);

            // calculate used memory bar width
            int barWidth = (int) Math.round(((width - 2d) * usedMemory) / totalMemory);

            // draw usage bar
            g2.setColor(BAR_COLOR);
            // The fill sits inside the one-pixel border and is scaled by used over allocated
            // memory. With a width of 102 and 50 of 100 MB used, barWidth = round(100 * 50 / 100)
            // = 50. Before the first refresh both values are zero, so the division gives NaN,
            // Math.round returns 0 and no bar is drawn.
            g2.fillRect(1, 1, barWidth, height - 2);

            g2.dispose();
        }
    }

    private void buildLayout() {
        placeholder = new JPanel();
        garbageCollectorLabel = new JLabel();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setOpaque(false);
        setName("this");
        // Column 1 holds the placeholder and takes all extra width, column 3 holds the icon label
        // at its own size, and 6 px gaps separate them. The single row stretches both to full
        // height.
        setLayout(new FormLayout(
                "pref:grow, 6px, default, 6px",
                "fill:default:grow"));

        //======== placeholder ========
        {
            placeholder.setBackground(Color.white);
            placeholder.setName("statusPlaceholder");
            placeholder.setLayout(new BorderLayout());
        }
        add(placeholder, cc.xy(1, 1));

        //---- garbageCollectorLabel ----
        garbageCollectorLabel.setToolTipText("Run Gargabe Collector");
        garbageCollectorLabel.setName("runGarbageCollectorLabel");
        // Entering and leaving switch between a hand cursor and the inherited one; a click runs
        // the collector.
        garbageCollectorLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                onLabelEntered(e);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                runGarbageCollector(e);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                onLabelExited(e);
            }
        });
        add(garbageCollectorLabel, cc.xy(3, 1));
    }

    private JPanel placeholder;
    private JLabel garbageCollectorLabel;
}
