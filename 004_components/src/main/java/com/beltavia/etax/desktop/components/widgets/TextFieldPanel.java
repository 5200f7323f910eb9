/*
 * A bordered panel that fills itself with a multi-line StyledTextPane and behaves as one focusable
 * text input. Focus listeners and focus queries are forwarded to the inner pane. Focus changes on
 * the pane invalidate and repaint the panel, and mouse hover over either the panel or the pane
 * sets the highlighted flag that isHovered() reports through ValidationState. The height is fixed
 * from a row count and the pane's font, while the width is left for the layout to stretch.
 */
package com.beltavia.etax.desktop.components.widgets;

import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.tools.ui.ComponentWrapper;
import com.beltavia.etax.desktop.tools.ui.FocusHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A container for a text field that fills the entire container.
 */
public class TextFieldPanel extends JPanel implements ValidationState {

    private static final Logger log = LoggerFactory.getLogger(TextFieldPanel.class.getName());

    private StyledTextPane textField;
    private boolean highlighted;
    private int rows;

    public TextFieldPanel() {
        super(new BorderLayout());
        setOpaque(false);
        textField = new StyledTextPane();
        // The wrapped pane fills the BorderLayout centre, so the panel's size alone decides the
        // field's size.
        add(new ComponentWrapper(textField), BorderLayout.CENTER);

        final HoverListener hoverListener = new HoverListener();
        addMouseListener(hoverListener);
        // Added to both, so entering the pane from the panel edge keeps the hover state on rather
        // than losing it to the child.
        textField.addMouseListener(hoverListener);
        // Goes to the pane directly; focus changes repaint the panel's border.
        textField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                FocusHelper.focusGained(TextFieldPanel.this);
                invalidate();
                repaint();
            }

            @Override
            public void focusLost(FocusEvent e) {
                invalidate();
                repaint();
            }
        });

        // super is used because this class's setBorder discards every border; the border must be
        // set before setRows so its insets count in the height.
        super.setBorder(new RoundedFocusBorder());

        setRows(4);
    }

    public JComponent getTextField() {
        return textField;
    }

    public TextStyle getFontSize() {
        return textField.getFontSize();
    }

    public void setFontSize(TextStyle fontSize) {
        this.textField.setFontSize(fontSize);
    }

    @Override
    public void setBorder(Border border) {
        // Override border.
    }

    public String getText() {
        return textField.getText();
    }

    public void setText(String text) {
        this.textField.setText(text);
        // Puts the caret at the start, so after loading long text the pane shows its beginning.
        this.textField.setCaretPosition(0);
    }

    @Override
    public void setForeground(Color fg) {
        // setForeground can run while the JPanel constructor is still executing, before textField
        // is assigned.
        if (textField != null) {
            textField.setForeground(fg);
        }
    }

    @Override
    public synchronized void addFocusListener(FocusListener l) {
        // Listeners registered on the panel are really attached to the pane, so they hear the
        // pane's focus events.
        textField.addFocusListener(l);
    }

    @Override
    public synchronized void removeFocusListener(FocusListener l) {
        textField.removeFocusListener(l);
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;

        // The height is fixed from the pane's font at the time of the call. A later setFontSize
        // does not resize the panel until setRows is called again.
        final FontMetrics fontMetrics = textField.getFontMetrics(textField.getFont());
        final int lineHeight = fontMetrics.getHeight();

        final Insets insets = getInsets();
        // For example, 4 rows of 16-pixel lines with 5-pixel top and bottom insets give 5 + 64 + 5
        // = 74 pixels.
        final int height = insets.top + (rows * lineHeight) + insets.bottom;

        // A nominal 20-pixel width serves as both minimum and preferred size, so the surrounding
        // layout decides the real width.
        final Dimension textFieldSize = new Dimension(20, height);

        setMinimumSize(textFieldSize);
        setPreferredSize(textFieldSize);
    }

    @Override
    public boolean hasError() {
        // This panel never reports a validation error or asks for spacer changes.
        return false;
    }

    @Override
    public boolean updateSpacerVisibility() {
        return false;
    }

    @Override
    public boolean isHovered() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        invalidate();
        repaint();
    }

    @Override
    public boolean isFocusOwner() {
        // Focus is judged by the inner pane, since it rather than the panel receives keyboard
        // focus.
        if (textField != null) {
            return textField.isFocusOwner();
        }
        return super.isFocusOwner();
    }

    class HoverListener extends MouseAdapter {
        @Override
        public void mouseEntered(MouseEvent e) {
            setHighlighted(true);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            setHighlighted(false);
        }
    }

} // End of class TextFieldPanel.
