/*
 * Lightweight popup panel listing three link buttons, each bound to an action supplied by its
 * owner. showAt places the panel just below a source component through the shared PopupFactory.
 * While the panel is shown, it listens application-wide for key events and mouse presses, and
 * Escape or a press outside the panel closes it. Clicking a link first closes the popup and then
 * runs the bound action in a later event-queue task. hidePopup both hides the Popup and removes
 * the global listeners, so every path that ends a show goes through it.
 */
package com.beltavia.etax.desktop.app.np.sz.wegleitung;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.widgets.LinkButton;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.KeyEventDispatcher;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class WegleitungLinkPopup extends JPanel implements KeyEventDispatcher, AWTEventListener {
    private final static Logger logger = LoggerFactory.getLogger(WegleitungLinkPopup.class.getName());

    /**
     * Non-null only while shown. A Popup is not shown again after hide, so each show requests a
     * new one.
     */
    private Popup popup;

    private Action wegleitungAction;
    private Action laZusatzAction;
    private Action laHinweisAction;

    private JPanel panel;
    private LinkButton wegleitungLink;
    private LinkButton laZusatzLink;
    private LinkButton laHinweisLink;

    /**
     * Creates a new instance.
     */
    public WegleitungLinkPopup() {
        buildUi();
    }

    public void setWegleitungAction(Action wegleitungAction) {
        this.wegleitungAction = wegleitungAction;
        // The link text comes from the action's short description. The link buttons already exist
        // because the constructor builds the UI first; a null action here throws a
        // NullPointerException.
        this.wegleitungLink.setText((String) wegleitungAction.getValue(Action.SHORT_DESCRIPTION));
    }

    public void setLaZusatzAction(Action laZusatzAction) {
        this.laZusatzAction = laZusatzAction;
        this.laZusatzLink.setText((String) laZusatzAction.getValue(Action.SHORT_DESCRIPTION));
    }

    public void setLaHinweisAction(Action laHinweisAction) {
        this.laHinweisAction = laHinweisAction;
        this.laHinweisLink.setText((String) laHinweisAction.getValue(Action.SHORT_DESCRIPTION));
    }

    private void onWegleitungClicked(ActionEvent e) {
        // Hiding first also removes the global listeners. The action then runs in a later task on
        // the event queue, after this click handler has returned.
        hidePopup();
        EventQueue.invokeLater(() -> wegleitungAction.actionPerformed(e));
    }

    private void onLaZusatzClicked(ActionEvent e) {
        hidePopup();
        EventQueue.invokeLater(() -> laZusatzAction.actionPerformed(e));
    }

    private void onLaHinweisClicked(ActionEvent e) {
        hidePopup();
        EventQueue.invokeLater(() -> laHinweisAction.actionPerformed(e));
    }

    /***************************************************************************
     * Popup
     **************************************************************************/

    /**
     * Shows the popup below the given component.
     *
     * @param source the component the popup is attached to
     * @param xOffset horizontal offset from the component
     * @param yOffset vertical offset from the component
     */
    public void showAt(java.awt.Component source, int xOffset, int yOffset) {
        // Ends any earlier show first, so repeated calls never leave a stale popup open and each
        // call registers the listeners from a clean state.
        hidePopup();
        PopupFactory pf = PopupFactory.getSharedInstance();
        Point p = computeLocation(source, xOffset, yOffset);
        popup = pf.getPopup(source, WegleitungLinkPopup.this, p.x, p.y);
        // The Popup is created now but made visible in a later event-queue task.
        EventQueue.invokeLater(() -> {
            popup.show();
        });
        java.awt.KeyboardFocusManager m = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager();
        m.addKeyEventDispatcher(WegleitungLinkPopup.this);
        // This listener receives every mouse event in the application, which is how presses
        // outside the popup are noticed.
        java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(WegleitungLinkPopup.this, AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * Computes the screen position directly below the source component.
     *
     * @param source the component the popup is attached to
     * @param xOffset horizontal offset from the component
     * @param yOffset vertical offset from the component
     * @return the popup position on screen
     */
    private Point computeLocation(java.awt.Component source, int xOffset, int yOffset) {
        Point sourcePoint = source.getLocationOnScreen();
        // Only the x offset is applied; y is the source's bottom edge. Example: a source at screen
        // point (100, 200) with height 30 and xOffset 5 gives (105, 230).
        Point popupPoint = new Point(sourcePoint.x + xOffset, sourcePoint.y + source.getHeight());
        return popupPoint;
    }

    /**
     * Hides the popup.
     */
    public void hidePopup() {
        if (popup != null) {
            popup.hide();
            popup = null;
        }
        // Runs even when no popup is shown, so Escape or an outside click always leaves no
        // listener of this panel registered.
        java.awt.KeyboardFocusManager m = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager();
        m.removeKeyEventDispatcher(WegleitungLinkPopup.this);
        java.awt.Toolkit.getDefaultToolkit().removeAWTEventListener(WegleitungLinkPopup.this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            hidePopup();
        }
        // Returning false lets Escape and all other keys continue through normal dispatch.
        return false;
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        if (event instanceof MouseEvent) {
            MouseEvent me = (MouseEvent) event;
            if (me.getID() == MouseEvent.MOUSE_PRESSED) {
                Point p = me.getLocationOnScreen();
                // The press point is compared with the panel's own screen bounds. Presses on the
                // links fall inside and leave the popup open, so the link's handler is the one
                // that closes it.
                Rectangle r = new Rectangle(this.getLocationOnScreen(), getSize());
                if (!r.contains(p)) {
                    hidePopup();
                }
            }
        }
    }

    /**
     * Build the UI visible in the popup.
     */
    private void buildUi() {
        this.panel = new JPanel();
        this.wegleitungLink = new LinkButton();
        this.laZusatzLink = new LinkButton();
        this.laHinweisLink = new LinkButton();
        CellConstraints cc = new CellConstraints();

        {
            // The outer layout gives its single cell at least 100 dlu of width and 60 dlu of
            // height, or the preferred size if larger, and lets the column grow.
            FormLayout layout = new FormLayout("[100dlu,pref]:grow", "fill:[60dlu,pref]");
            setLayout(layout);

            this.panel.setBackground(java.awt.Color.white);
            this.panel.setBorder(new CompoundBorder(LineBorder.createBlackLineBorder(), Borders.DIALOG_BORDER));
            // The row spec expands to default, gap, default, gap, default, so the links go into
            // rows 1, 3 and 5 with unrelated-gap rows between them.
            this.panel.setLayout(new FormLayout("pref", "2*(default, $ugap), default"));

            // Placeholder text that stays until the setters replace it with each action's short
            // description.
            this.wegleitungLink.setText("[linkWegleitung]");
            this.wegleitungLink.setUnderlined(false);
            this.wegleitungLink.addActionListener(e -> onWegleitungClicked(e));
            panel.add(this.wegleitungLink, cc.xy(1, 1));

            this.laZusatzLink.setText("[linkLA_Zusatz]");
            this.laZusatzLink.setUnderlined(false);
            this.laZusatzLink.addActionListener(e -> onLaZusatzClicked(e));
            panel.add(this.laZusatzLink, cc.xy(1, 3));

            this.laHinweisLink.setText("[linkLA_Hinweis]");
            this.laHinweisLink.setUnderlined(false);
            this.laHinweisLink.addActionListener(e -> onLaHinweisClicked(e));
            panel.add(this.laHinweisLink, cc.xy(1, 5));

            add(panel, cc.xy(1, 1));
        }

    }

}
