package com.beltavia.etax.desktop.tools.ui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Blocks frames and dialogs with a busy glass pane.
 * 
 * Use : BusyGlassPane2.blockFrame (this); ... BusyGlassPane2.unblockFrame (this);
 */
public class BusyGlassPane2 {
    private static final Logger logger = LoggerFactory.getLogger (BusyGlassPane2.class.getName ());

    private static final int glassAlpha = 128;

    /**
     * Blocks the specified frame. This method is safe to be called from any
     * thread; the work is done on the event dispatch thread.
     * 
     * @param frame
     *            The frame to block on.
     */
    public static void blockFrame (final JFrame frame) {
        if (EventQueue.isDispatchThread ()) {
            if (frame == null) {
                return;
            }
            frame.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
            // check, if the GlassPane is already installed
            if (!(frame.getGlassPane () instanceof GlassPane)) {
                frame.setGlassPane (new GlassPane ());
            }
            frame.getGlassPane ().setVisible (true);
        } else {
            try {
                EventQueue.invokeAndWait (new Runnable () {
                    public void run () {
                        blockFrame (frame);
                    }
                });
            } catch (Throwable ex) {
                logger.warn ("Failed to block frame", ex);
            }
        }
    }

    /**
     * Removes the specified frame's busy block. This method is safe to be
     * called from any thread; the work is done on the event dispatch thread.
     * 
     * @param frame
     *            The frame for which the busy block should be removed.
     */
    public static void unblockFrame (final JFrame frame) {
        if (EventQueue.isDispatchThread ()) {
            if (frame == null) {
                return;
            }
            frame.getGlassPane ().setVisible (false);
            frame.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
        } else {
            try {
                EventQueue.invokeAndWait (new Runnable () {
                    public void run () {
                        unblockFrame (frame);
                    }
                });
            } catch (Throwable ex) {
                logger.warn ("Failed to unblock frame", ex);
            }
        }
    }

    /**
     * Blocks the specified dialog. This method is safe to be called from any
     * thread; the work is done on the event dispatch thread.
     * 
     * @param dialog
     *            The dialog to block on.
     */
    public static void blockDialog (final JDialog dialog) {
        if (EventQueue.isDispatchThread ()) {
            if (dialog == null) {
                return;
            }
            dialog.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
            // check, if the GlassPane is already installed
            if (!(dialog.getGlassPane () instanceof GlassPane)) {
                dialog.setGlassPane (new GlassPane ());
            }
            dialog.getGlassPane ().setVisible (true);
        } else {
            try {
                EventQueue.invokeAndWait (new Runnable () {
                    public void run () {
                        blockDialog (dialog);
                    }
                });
            } catch (InterruptedException ex) {
            } catch (Throwable ex) {
                logger.warn ("Failed to block dialog", ex);
            }
        }
    }

    /**
     * Removes the specified dialog's busy block. This method is safe to be
     * called from any thread; the work is done on the event dispatch thread.
     * 
     * @param dialog
     *            The dialog for which the busy block should be removed.
     */
    public static void unblockDialog (final JDialog dialog) {
        if (EventQueue.isDispatchThread ()) {
            if (dialog == null) {
                return;
            }
            dialog.getGlassPane ().setVisible (false);
            dialog.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
        } else {
            try {
                EventQueue.invokeAndWait (new Runnable () {
                    public void run () {
                        unblockDialog (dialog);
                    }
                });
            } catch (Throwable ex) {
                logger.warn ("Failed to unblock dialog", ex);
            }
        }
    }

    public static void blockComponent (Component component) {
        if (component instanceof JFrame) {
            blockFrame ((JFrame) component);
        } else if (component instanceof JDialog) {
            blockDialog ((JDialog) component);
        }
    }

    public static void unblockComponent (Component component) {
        if (component instanceof JFrame) {
            unblockFrame ((JFrame) component);
        } else if (component instanceof JDialog) {
            unblockDialog ((JDialog) component);
        }
    }

    /**
     * Custom <b>GlassPane</b> with a busy hourglass in the middle and a
     * translucent white background.
     * 
     */
    public static class GlassPane extends JPanel {
        boolean inputAllowed = true;

        private Component focusOwner = null;

        public GlassPane () {
            setName ("GlassPane");

            setVisible (false);
            super.setOpaque (false);
            enableEvents (-1L);
            setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));

            setInputVerifier (new VisibilityInputVerifier ());

            // build the UI
            setLayout (new FormLayout ("1dlu:G, P, 1dlu:G", "1dlu:G, P, 1dlu:G"));
            add (createHourglass (), new CellConstraints (2, 2));
        }

        // *** PAINTING ************************************************

        @Override
        public void paint (Graphics g) {
            super.paint (g);
            // fill the entire component
            g.setColor (new Color (255, 255, 255, glassAlpha));
            g.fillRect (0, 0, getWidth (), getHeight ());
        }

        // *** INPUT HANDLING ******************************************

        @Override
        protected void processMouseEvent (MouseEvent e) {
            if (e.getID () == MouseEvent.MOUSE_CLICKED) {
                // swallow clicks when in busy mode
                e.consume ();
            }
            super.processMouseEvent (e);
        }

        @Override
        protected void processKeyEvent (KeyEvent e) {
            e.consume ();
        }

        /**
         * Denies input when the glass pane is visible. Restores the focus when
         * leaving the busy state.
         */
        @Override
        public void setVisible (final boolean visibility) {
            try {
                if (isVisible () == visibility) {
                    return;
                }
                inputAllowed = !visibility;
                super.setVisible (visibility);

                if (visibility) {
                    // remember the current focus owner
                    focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager ().getFocusOwner ();
                    // set the focus to the glass pane
                    requestFocusInWindow ();
                } else if (focusOwner != null) {
                    // restore the focus
                    focusOwner.requestFocusInWindow ();
                }
            } catch (Exception ex) {
                logger.warn ("Unexpected.", ex);
            }
        }

        /**
         * Verifies that input is allowed when not in busy mode.
         */
        protected class VisibilityInputVerifier extends InputVerifier {
            @Override
            public boolean verify (JComponent component) {
                return inputAllowed;
            }
        }
    }

    /**
     * Creates a label showing the animated hourglass.
     * 
     * @return a component to be painted as a "busy" animation.
     */
    public static Component createHourglass () {
        URL url = BusyGlassPane2.class.getResource ("/com/beltavia/etax/desktop/tools/images/animated_hourglass.gif");

        ImageIcon icon = new ImageIcon (url);
        JLabel hourglass = new JLabel ();
        hourglass.setOpaque (false);
        hourglass.setIcon (icon);

        return hourglass;
    }
}
