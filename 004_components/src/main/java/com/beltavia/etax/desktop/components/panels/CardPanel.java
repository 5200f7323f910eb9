/*
 * Builds a clickable card with a coloured top strip, a title with an optional icon, three lines
 * that each pair a number label with a text label, and an underlined mark label that shows only
 * while all six line labels are blank. The constructor builds the layout and then clears the
 * sample texts; the labels' property listeners react to that and leave the mark visible. While the
 * card is displayed, a mouse listener on the whole toolkit checks each move, press and click event
 * in the application against the card's screen area. Inside the card, the background takes the
 * rollover colour, a press draws the highlight border and then asks for focus, and a click runs
 * the action handler; outside it, the normal background comes back. Gaining and losing focus
 * switch the highlight border on and off, and the space key also runs the action handler.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.ScalableLabel;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A CardPanel the contains a title, and a few lines of information. The text can be optionally
 * marked by "click". This is done by a small "button" that appears by default, if not text is set.
 * The panel is highlight on rollover and focus.
 *
 */
public class CardPanel extends JPanel implements SpanProvider {

    private static final Logger logger = LoggerFactory.getLogger(CardPanel.class.getName());

    /**
     * Index of the card, reported as its span.
     */
    private int index;

    /**
     * Runs on a mouse click inside the card or on a space key press while the card has focus; when
     * it is null, both do nothing.
     */
    private SelectableOption actionHandler;

    /**
     * A single instance, so removeNotify unregisters the same object that addNotify registered.
     */
    private MouseWatcher mouseWatcher = new MouseWatcher();

    /**
     * Creates new form CardPanel
     */
    public CardPanel() {
        initComponents();
        // Must come after initComponents, because it overwrites the designer's sample texts,
        // colours and orange border with the real starting state.
        resetContent();
    }

    @Override
    public int getSpan() {
        // The card's index serves as its span; it is 0 until setIndex is called.
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private void resetContent() {
        iconLabel.setText(null);
        // The title is display-only, so it takes no edits and no keyboard focus.
        titleField.setEditable(false);
        titleField.setFocusable(false);
        titleField.setOpaque(false);
        setOpaque(true);
        setBackground(ColorPalette.getInstance().getColor(ColorRole.CARD));
        Color textColor = ColorPalette.getInstance().getColor(ColorRole.CARD_TEXT);
        // Replaces the orange border set in initComponents with the unhighlighted white one.
        setHighlighted(false);
        titleField.setForeground(textColor);

        // Clearing each text fires the labels' property listeners, so once both loops finish,
        // hasEmptyText is true and the mark panel is shown.
        for (ScalableLabel label : getNumberLabels()) {
            label.setIcon(null);
            label.setText(null);
            label.setForeground(textColor);
        }
        for (ScalableLabel label : getTextLabels()) {
            label.setIcon(null);
            label.setText(null);
            label.setForeground(textColor);
        }
    }

    public SelectableOption getActionHandler() {
        return actionHandler;
    }

    public void setActionHandler(SelectableOption actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void setTitle(String text) {
        titleField.setText(text);
    }

    public void setIcon(Icon icon) {
        iconLabel.setIcon(icon);
    }

    public void setTopLineColor(Color color) {
        // Forces the strip to be opaque so that the new background colour is actually painted.
        topLinePanel.setOpaque(true);
        topLinePanel.setBackground(color);
    }

    public void setMarkText(String text) {
        markCardLabel.setText(text);
    }

    private void setHighlighted(boolean on) {
        // Both states use a 2-pixel border, so switching highlight only changes the colour, never
        // the card's insets or layout.
        Color color = on ? ColorPalette.getInstance().getColor(ColorRole.CARD_TEXT) : ColorPalette.getInstance().getColor(ColorRole.WHITE);
        LineBorder border = new LineBorder(color, 2);
        borderPanel.setBorder(border);
    }

    private void notifyHandler( ) {
        // A card with no handler ignores clicks and the space key without error.
        if (getActionHandler() != null) {
            getActionHandler().execute();
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // The listener is attached to the toolkit, not to the panel, so it also gets mouse events
        // aimed at the child labels and panels; the two event masks are separate bits, so adding
        // them gives the same result as OR-ing them.
        Toolkit.getDefaultToolkit().addAWTEventListener(this.mouseWatcher, AWTEvent.MOUSE_MOTION_EVENT_MASK + AWTEvent.MOUSE_EVENT_MASK);
    }

    @Override
    public void removeNotify() {
        super.removeNotify();

        // Paired with addNotify so that the toolkit stops calling this card once it leaves a
        // displayable hierarchy.
        Toolkit.getDefaultToolkit().removeAWTEventListener(this.mouseWatcher);
    }

    /*_____________________________________________________________________________
            ______________________     M O U S E     W A T C H E R     _______________________
     */

    class MouseWatcher implements AWTEventListener {
        @Override
        public void eventDispatched(AWTEvent e) {
            // Drags, enters, exits and releases are ignored; only moves, clicks and presses change
            // the card's look.
            if (MouseEvent.MOUSE_MOVED == e.getID() || MouseEvent.MOUSE_CLICKED == e.getID() || MouseEvent.MOUSE_PRESSED == e.getID()) {
                MouseEvent me = (MouseEvent) e;
                // isShowing is checked first, so getLocationOnScreen in getScreenBounds runs only
                // while the card is on screen. The event's source must be the card or one of its
                // children, and the pointer's screen point must lie inside the card's screen
                // rectangle.
                if (isShowing() && SwingUtilities.isDescendingFrom(me.getComponent(), CardPanel.this)
                        && getScreenBounds().contains(new Point(me.getXOnScreen(), me.getYOnScreen()))) {
                    // The rollover look is applied before a click or press is handled, so a click
                    // always happens with the card in its rolled-over state.
                    CardPanel.this.onRollover(me);
                    if (MouseEvent.MOUSE_CLICKED == e.getID()) {
                        CardPanel.this.onClick(me);
                    } else if (MouseEvent.MOUSE_PRESSED == e.getID()) {
                        CardPanel.this.onMousePressed(me);
                    }
                } else {
                    // Runs for every matching mouse event elsewhere in the application, so each
                    // card falls back to its normal background as soon as the pointer is over
                    // anything else.
                    CardPanel.this.onRollout(me);
                }
            }
        }
    }

    private  Rectangle getScreenBounds() {
        // Builds the card's area in screen coordinates. For example, a card at screen point (100,
        // 50) with size 200x160 covers x from 100 to 299 and y from 50 to 209.
        return new Rectangle(getLocationOnScreen(), getSize());
    }

/*_____________________________________________________________________________
        ______________________     M O U S E     E V E N T S     _______________________
 */

    private void onClick(MouseEvent me) {
        // The mouse event is not used; every click inside the card goes straight to the action
        // handler.
        notifyHandler();
    }

    /**
     * Highlights the panel by changed its background color.
     *
     * @param me the mouse event object
     */
    private void onRollover(MouseEvent me) {
        setBackground(ColorPalette.getInstance().getColor(ColorRole.CARD_ROLLOVER));
        // Uses the cursor helper from ComponentFactory on this panel while the pointer is over the
        // card.
        ComponentFactory.setWaitCursor(this);
    }

    /**
     * Returns the panel back to its normal appearance.
     *
     * @param me the mouse event object
     */
    private void onRollout(MouseEvent me) {
        ComponentFactory.setDefaultCursor(this);
        // Restores the cursor and the plain card colour; nothing else depends on whether a
        // rollover happened before.
        setBackground(ColorPalette.getInstance().getColor(ColorRole.CARD));
    }

    /**
     * Requests the focus for this panel when it has been clicked with the mouse.
     *
     * @param me the mouse event object
     */
    private void onMousePressed(MouseEvent me) {
        // The border is drawn at once, before focus actually arrives.
        setHighlighted(true);
        // add another event on the AWT event queue to set the focus to this panel
        EventQueue.invokeLater(() -> {
            // Queued so that it runs after the current mouse event has finished dispatching; if
            // the request succeeds, onFocusGained sets the highlight again.
            requestFocusInWindow();
        });
    }

/*_____________________________________________________________________________
        ______________________     F O C U S     E V E N T S     _______________________
 */

    /**
     * Marks the panel as having focus by drawing a thick border around it.
     *
     * @param fe the focus event object
     */
    private void onFocusGained(FocusEvent fe) {
        setHighlighted(true);
        invalidate();
        repaint();
    }

    /**
     * Resets the border drawn around the card panel, when the focus is lost.
     *
     * @param fe the focus event object
     */
    private void onFocusLost(FocusEvent fe) {
        setHighlighted(false);
        invalidate();
        repaint();
    }

    /**
     * Notifies the action handler, when the panel has the focus and the space key is pressed.
     *
     * @param ke the key event object
     */
    private void onKeyPressed(KeyEvent ke) {
        // Only the space key counts, and each key-pressed event for it runs the handler once.
        if (ke.getKeyCode() == KeyEvent.VK_SPACE) {
            notifyHandler();
        }
    }

    /*_____________________________________________________________________________
            ________________     T E X T    C H A N G E     H A N D L I N G      _______________________
     */

    public List<ScalableLabel> getNumberLabels() {
        // Each call returns a new fixed-size list in line order 1 to 3, so callers can set label
        // values by position but cannot add or remove entries.
        return Arrays.asList(numberLabel1, numberLabel2, numberLabel3);
    }

    public List<ScalableLabel> getTextLabels() {
        return Arrays.asList(textLabel1, textLabel2, textLabel3);
    }

    /**
     * Shows the mark panel, if the card has no text on it.
     *
     * @param pce property change event fired by fields
     */
    private void onTextChanged( PropertyChangeEvent pce) {
        // The result is recomputed from the current label texts, so it does not matter which
        // property change on which label triggered this call.
        markCardPanel.setVisible(hasEmptyText());
    }

    /**
     * Checks, whether any text label has text set to it.
     *
     * @return true, if none of the labels has text
     */
    private boolean hasEmptyText() {
        for (ScalableLabel label : getNumberLabels()) {
            // Null, empty and whitespace-only texts count as blank. For example, if every label is
            // null except textLabel2 set to "abc", this returns false and the mark is hidden.
            if (StringUtils.isNotBlank(label.getText())) {
                return false;
            }
        }
        for (ScalableLabel label : getTextLabels()) {
            if (StringUtils.isNotBlank(label.getText())) {
                return false;
            }
        }
        // Reached only when all three number labels and all three text labels are blank.
        return true;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The component fields are created before any of them is used, so the property listeners
        // added further down can already reach markCardPanel.
        borderPanel = new JPanel();
        topLinePanel = new JPanel();
        componentPanel = new JPanel();
        titlePanel = new JPanel();
        titleField = new StyledTextPane();
        iconLabel = new JLabel();
        line1Panel = new JPanel();
        numberLabel1 = new ScalableLabel();
        textLabel1 = new ScalableLabel();
        line2Panel = new JPanel();
        numberLabel2 = new ScalableLabel();
        textLabel2 = new ScalableLabel();
        line3Panel = new JPanel();
        numberLabel3 = new ScalableLabel();
        textLabel3 = new ScalableLabel();
        markCardPanel = new JPanel();
        markCardLabel = new ScalableLabel();
        underlinePanel = new JPanel();

        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBorder(null);
        setName("this");
        // Focus changes switch the highlight border, and key presses are checked for the space
        // key.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                CardPanel.this.onFocusGained(e);
            }
            @Override
            public void focusLost(FocusEvent e) {
                CardPanel.this.onFocusLost(e);
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                CardPanel.this.onKeyPressed(e);
            }
        });
        // One growing column and a single row at least 160dlu high, which the bordered panel
        // fills.
        setLayout(new FormLayout(
                "1dlu:grow",
                "fill:160dlu:grow"));

        //======== borderPanel ========
        {
            borderPanel.setBorder(new LineBorder(Color.orange, 2));
            borderPanel.setOpaque(false);
            borderPanel.setName("panelWithBorder");
            // Row 1 is the 2dlu top strip; row 2 holds the content and takes the remaining height.
            borderPanel.setLayout(new FormLayout(
                    "1dlu:grow",
                    "fill:2dlu, fill:default:grow"));

            //======== topLinePanel ========
            {
                topLinePanel.setBackground(new Color(0, 153, 153));
                topLinePanel.setName("panelTopLine");
                topLinePanel.setLayout(new BorderLayout());
            }
            borderPanel.add(topLinePanel, cc.xy(1, 1));

            //======== componentPanel ========
            {
                componentPanel.setBorder(Borders.createEmptyBorder("12dlu, 12dlu, 12dlu, 12dlu"));
                componentPanel.setOpaque(false);
                componentPanel.setName("panelComponent");
                componentPanel.setLayout(new FormLayout(
                        "80dlu:grow",
                        "fill:default, 16dlu, fill:pref, 2*($nlgap, default), 3dlu:grow, default"));

                //======== titlePanel ========
                {
                    titlePanel.setOpaque(false);
                    titlePanel.setName("panelTitle");
                    // The title column takes the spare width, and the icon sits right-aligned in a
                    // column at least 40dlu wide.
                    titlePanel.setLayout(new FormLayout(
                            "1dlu:grow, right:[40dlu,pref]",
                            "top:[30dlu,default]:grow"));

                    //---- titleField ----
                    titleField.setEditable(false);
                    titleField.setAlignment(TextStyle.HEADING);
                    titleField.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit.");
                    titleField.setBackground(Color.white);
                    titleField.setOpaque(false);
                    titleField.setName("labelTitle");
                    titlePanel.add(titleField, cc.xy(1, 1));

                    //---- iconLabel ----
                    iconLabel.setText("text");
                    iconLabel.setBackground(new Color(255, 204, 204));
                    iconLabel.setName("labelIcon");
                    titlePanel.add(iconLabel, cc.xy(2, 1));
                }
                componentPanel.add(titlePanel, cc.xy(1, 1));

                //======== line1Panel ========
                {
                    line1Panel.setOpaque(false);
                    line1Panel.setName("panelLine1");
                    line1Panel.setLayout(new FormLayout(
                            "center:[16dlu,default], $rgap, left:default",
                            "fill:default:grow"));

                    //---- numberLabel1 ----
                    numberLabel1.setText("X");
                    numberLabel1.setFontSize(TextStyle.HEADING_NUMBER);
                    numberLabel1.setName("labelNumber1");
                    // This listener is added after this label's sample text is set, so the sample
                    // text does not trigger it; resetContent's clearing does.
                    numberLabel1.addPropertyChangeListener(e -> onTextChanged(e));
                    line1Panel.add(numberLabel1, cc.xy(1, 1));

                    //---- textLabel1 ----
                    textLabel1.setText("Praesent dignissim dignissim");
                    textLabel1.setFontSize(TextStyle.HEADING_DEFAULT);
                    textLabel1.setName("labelText1");
                    textLabel1.addPropertyChangeListener(e -> onTextChanged(e));
                    line1Panel.add(textLabel1, cc.xy(3, 1));
                }
                componentPanel.add(line1Panel, cc.xy(1, 3));

                //======== line2Panel ========
                {
                    line2Panel.setOpaque(false);
                    line2Panel.setName("panelLine2");
                    line2Panel.setLayout(new FormLayout(
                            "center:[16dlu,default], $rgap, left:default",
                            "fill:default:grow"));

                    //---- numberLabel2 ----
                    numberLabel2.setText("X");
                    numberLabel2.setFontSize(TextStyle.HEADING_NUMBER);
                    numberLabel2.setName("labelNumber2");
                    numberLabel2.addPropertyChangeListener(e -> onTextChanged(e));
                    line2Panel.add(numberLabel2, cc.xy(1, 1));

                    //---- textLabel2 ----
                    textLabel2.setText("Praesent dignissim dignissim");
                    textLabel2.setFontSize(TextStyle.HEADING_DEFAULT);
                    textLabel2.setName("labelText2");
                    textLabel2.addPropertyChangeListener(e -> onTextChanged(e));
                    line2Panel.add(textLabel2, cc.xy(3, 1));
                }
                componentPanel.add(line2Panel, cc.xy(1, 5));

                //======== line3Panel ========
                {
                    line3Panel.setOpaque(false);
                    line3Panel.setName("panelLine3");
                    line3Panel.setLayout(new FormLayout(
                            "center:[16dlu,default], $rgap, left:default",
                            "fill:default:grow"));

                    //---- numberLabel3 ----
                    numberLabel3.setText("X");
                    numberLabel3.setFontSize(TextStyle.HEADING_NUMBER);
                    numberLabel3.setName("labelNumber3");
                    numberLabel3.addPropertyChangeListener(e -> onTextChanged(e));
                    line3Panel.add(numberLabel3, cc.xy(1, 1));

                    //---- textLabel3 ----
                    textLabel3.setText("Praesent dignissim dignissim");
                    textLabel3.setFontSize(TextStyle.HEADING_DEFAULT);
                    textLabel3.setName("labelText3");
                    textLabel3.addPropertyChangeListener(e -> onTextChanged(e));
                    line3Panel.add(textLabel3, cc.xy(3, 1));
                }
                componentPanel.add(line3Panel, cc.xy(1, 7));

                //======== markCardPanel ========
                {
                    markCardPanel.setOpaque(false);
                    markCardPanel.setName("panelMarkEmptyCardHolder");
                    // The label's row is followed by a 2dlu spacer row and a 1dlu row, where the
                    // black underline panel is placed.
                    markCardPanel.setLayout(new FormLayout(
                            "pref",
                            "default, fill:2dlu, fill:1dlu"));

                    //---- markCardLabel ----
                    markCardLabel.setText("[Erfassen]");
                    markCardLabel.setFontSize(TextStyle.DEFAULT);
                    markCardLabel.setName("labelMarkEmptyCard");
                    markCardPanel.add(markCardLabel, cc.xy(1, 1));

                    //======== underlinePanel ========
                    {
                        underlinePanel.setBackground(Color.black);
                        underlinePanel.setName("panelUnderline");
                        underlinePanel.setLayout(new BorderLayout());
                    }
                    markCardPanel.add(underlinePanel, cc.xy(1, 3));
                }
                componentPanel.add(markCardPanel, cc.xy(1, 9));
            }
            borderPanel.add(componentPanel, cc.xy(1, 2));
        }
        // The bordered panel fills the card's only cell; the card's own background shows behind it
        // because the bordered panel is not opaque.
        add(borderPanel, cc.xy(1, 1));
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel borderPanel;
    private JPanel topLinePanel;
    private JPanel componentPanel;
    private JPanel titlePanel;
    private StyledTextPane titleField;
    private JLabel iconLabel;
    private JPanel line1Panel;
    private ScalableLabel numberLabel1;
    private ScalableLabel textLabel1;
    private JPanel line2Panel;
    private ScalableLabel numberLabel2;
    private ScalableLabel textLabel2;
    private JPanel line3Panel;
    private ScalableLabel numberLabel3;
    private ScalableLabel textLabel3;
    /**
     * Its visibility is controlled only through onTextChanged, which shows it while all six line
     * labels are blank.
     */
    private JPanel markCardPanel;
    private ScalableLabel markCardLabel;
    private JPanel underlinePanel;
    // JFormDesigner - End of variables declaration//GEN-END:variables
}
