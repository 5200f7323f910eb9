/*
 * A read-only HTML viewer that renders with its own stylesheet and opens activated hyperlinks in
 * the system browser. The constructor fixes the content type, registers the link listener and then
 * installs a StyledHtmlKit whose stylesheet chains the kit's base sheet under the pane's own
 * rules. StyledHtmlKit keeps the sheet passed to setStyleSheet in an instance field, so each kit
 * carries its own sheet. The shared HTMLEditorKit default is still reachable through
 * getBaseStyleSheet and setBaseStyleSheet. addRules later appends to that same per-kit sheet.
 */
package com.beltavia.etax.desktop.components.widgets;

import com.beltavia.etax.desktop.tools.ui.RenderHints;
import com.beltavia.etax.desktop.tools.ui.TextPainter;

import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.util.Enumeration;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Style;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Alternative html rendering component.
 */
public class HtmlPane extends JEditorPane implements Marker {

    private static final Logger log = LoggerFactory.getLogger(HtmlPane.class.getName());

    /**
     * Stays DEFAULT only until the constructor switches it to ON.
     */
    private RenderHints renderHints = RenderHints.DEFAULT;

    public HtmlPane() {
        setEditable(false);
        setRenderHints(RenderHints.ON);
        setContentType("text/html");
        addLinkListener();
        installStyles();
        // With no highlighter, selected text is not painted as highlighted.
        setHighlighter(null);
    }

    private void installStyles() {
        final StyledHtmlKit kit = new StyledHtmlKit();
        final StyleSheet base = kit.getBaseStyleSheet();
        // A fresh sheet that includes the base sheet, so the rules below sit on top of the base
        // rules without adding to the base sheet itself.
        final StyleSheet ss = new StyleSheet();

        ss.addStyleSheet(base);
        ss.addRule("body {color: #260101; font-family: Roboto; font-size: 12px;}");

        ss.addRule("h1 {font-size: 18px;}");
        ss.addRule("h2 {font-size: 16px;}");
        ss.addRule("h3 {font-size: 14px;}");

        ss.addRule("p {font-weight: lighter; margin-bottom: 10px; line-height: 1.5;}");
        ss.addRule("ol {font-weight: lighter; padding: 0 0}");
        ss.addRule("ul {font-weight: lighter; padding: 0 0}");
        ss.addRule("li {font-weight: lighter; margin: 0 0 5px;}");

        ss.addRule("a {color: #260101; font-weight: 500;}");

        // StyledHtmlKit stores this sheet in its own field instead of replacing HTMLEditorKit's
        // shared default.
        kit.setStyleSheet(ss);
        setEditorKit(kit);
    }

    private static void printStyles(final StyleSheet ss) {
        Enumeration names = ss.getStyleNames();
        while (names.hasMoreElements()) {
            final Style style = ss.getStyle((String) names.nextElement());
            System.out.println(style.toString());
        }
    }

    /**
     * Appends each rule to the stylesheet of the current editor kit, which after construction is
     * the sheet built in installStyles. Throws ClassCastException if the kit was replaced by one
     * that is not an HTMLEditorKit.
     */
    public void addRules(String... rules) {
        final HTMLEditorKit kit = (HTMLEditorKit) getEditorKit();
        final StyleSheet styleSheet = kit.getStyleSheet();
        for (String rule : rules) {
            styleSheet.addRule(rule);
        }
    }

    /**
     * Opens activated links in the system browser.
     */
    private void addLinkListener() {
        addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                final HyperlinkEvent.EventType type = e.getEventType();
                // ENTERED and EXITED events are ignored; only a click-style activation opens the
                // browser.
                if (type != HyperlinkEvent.EventType.ACTIVATED) {
                    return;
                }
                if (!Desktop.isDesktopSupported()) {
                    return;
                }
                // The browse call runs on a later event-queue turn. Any exception, including one
                // from a link with a null URL, is caught and logged instead of reaching the
                // caller.
                EventQueue.invokeLater(() -> {
                            try {
                                Desktop.getDesktop().browse(e.getURL().toURI());
                            } catch (Exception e1) {
                                log.warn("Unexpected. Failed to open URL: " + e.getURL(), e1);
                            }
                        }
                );
            }
        });
    }

    /**
     * Reports read-only whatever setEditable was last given.
     */
    @Override
    public boolean isEditable() {
        return false;
    }

    public RenderHints getRenderHints() {
        return renderHints;
    }

    public void setRenderHints(RenderHints renderHints) {
        this.renderHints = renderHints;
    }

    @Override
    public void paint(Graphics g) {
        final Graphics g2d = g.create();
        TextPainter.applyRenderHints(getFont().getSize(), getRenderHints(), g);
        super.paint(g);
        g2d.dispose();
    }

    /**
     * Extension of HTMLEditorKit that makes the kit
     * capable of adding global stylesheets.
     */
    public static class StyledHtmlKit extends HTMLEditorKit {

        /**
         * Null until setStyleSheet is called; until then getStyleSheet falls back to the inherited
         * shared sheet.
         */
        private StyleSheet styleSheet;

        public StyledHtmlKit() {
            super();
        }

        @Override
        public StyleSheet getStyleSheet() {
            return styleSheet == null ? super.getStyleSheet() : styleSheet;
        }

        @Override
        public void setStyleSheet(StyleSheet ss) {
            this.styleSheet = ss;
        }

        /**
         * Returns HTMLEditorKit's own stylesheet, bypassing the per-kit field.
         */
        public StyleSheet getBaseStyleSheet() {
            return super.getStyleSheet();
        }

        /**
         * Goes to HTMLEditorKit's setter, so this changes the base sheet rather than the per-kit
         * one.
         */
        public void setBaseStyleSheet(StyleSheet ss) {
            super.setStyleSheet(ss);
        }
    }

} // End of class HtmlPane.
