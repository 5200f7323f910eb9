/*
 * Shows a block of HTML text in a padded box. The box can be tinted, can open a web address when
 * clicked, and can be followed by an optional spacer strip. The setters only store values, and
 * nothing on screen changes until refresh() applies the color, cursor and hint state and renders
 * the escaped content inside html and body tags. Clicks on the box or on the text pane go through
 * openLink, which reads the current link when the click happens.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.HtmlPane;
import com.beltavia.etax.desktop.tools.BrowserLauncher;
import com.beltavia.etax.desktop.tools.ColorUtils;
import com.beltavia.etax.desktop.tools.TextEscaper;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.event.HyperlinkListener;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A display pane to show a styleable message in HTML format.
 */
public class HelpMessagePanel extends JPanel {

    // logging
    private static final Logger LOGGER = LoggerFactory.getLogger(HelpMessagePanel.class.getName());

    /**
     * Raw message text. refresh() escapes it and then wraps it in html and body tags before
     * display.
     */
    private String content;
    /**
     * Address opened on click. A null or blank value turns clicks into no-ops and keeps the
     * default cursor.
     */
    private String link;
    /**
     * Tint for the box and the text background. A null value leaves the colors from initComponents
     * and styleMessagePane in place.
     */
    private Color highlight;
    /**
     * Visibility of the bottom spacer strip, which is applied only when refresh() runs.
     */
    private boolean hintVisible;

    public HelpMessagePanel() {
        // Must run first, because it creates messagePane and bottomPanel, and styleMessagePane
        // uses both of them.
        initComponents();
        styleMessagePane();
    }

    /**
     * Applies the custom styling to the message pane.
     */
    private void styleMessagePane() {
        messagePane.setEditable(false);
        messagePane.setFocusable(false);
        // Transparent, so the outer panel's background shows through until refresh() applies a
        // highlight.
        messagePane.setOpaque(false);

        Color mainBlack = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK);
        messagePane.setForeground(mainBlack);

        // invisible on initialization
        bottomPanel.setVisible(false);
    }

    /**
     * Pushes the stored fields onto the components, so call it after any setter. Each step is
     * guarded by its own field. With only content set, refresh() just renders the text and hides
     * the strip.
     */
    public void refresh() {

        if (getHighlight() != null) {
            outerPanel.setOpaque(true);
            outerPanel.setBackground(getHighlight());

            // The pane is made opaque in the same color, and a CSS body rule is passed to
            // addRules, so the HTML body matches the box color.
            messagePane.setOpaque(true);
            messagePane.setBackground(getHighlight());
            String bodyRule = "body {background-color:" + ColorUtils.toHex(getHighlight()) + "}";
            messagePane.addRules(bodyRule);
        }
        // isNotBlank is false for null, empty or whitespace-only strings, so such a link leaves
        // the cursor and the pane's hyperlink listeners unchanged.
        if (StringUtils.isNotBlank(getLink())) {
            outerPanel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            messagePane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

            // remove default handlers
            for (HyperlinkListener hyperlinkListener : messagePane.getHyperlinkListeners()) {
                // The loop walks the array returned by getHyperlinkListeners, so removing
                // listeners inside the loop does not disturb it. Clicks are still handled by the
                // mouse listeners added in initComponents, which call openLink.
                messagePane.removeHyperlinkListener(hyperlinkListener);
            }
        }

        // Escaping runs before wrapping, so the html and body tags added by wrapInHtml are never
        // escaped themselves.
        String content = TextEscaper.escape(getContent());
        messagePane.setText(wrapInHtml(content));

        // The strip is a fixed 20dlu row, so toggling it grows or shrinks the panel by that
        // height.
        bottomPanel.setVisible(this.isHintVisible());

    }

    // getters and setters

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String value) {
        this.link = value;
    }

    public Color getHighlight() {
        return highlight;
    }

    public void setHighlight(Color highlight) {
        this.highlight = highlight;
    }

    public boolean isHintVisible() {
        return hintVisible;
    }

    public void setHintVisible(boolean hintVisible) {
        this.hintVisible = hintVisible;
    }

    /**
     * Wraps the message in proper <HTML> and <BODY> tags.
     */
    private String wrapInHtml(String message) {
        // Example: the message "Hi" becomes "<html><body>Hi</body></html>".
        String html = "<html><body>";
        String htmlEnd = "</body></html>";

        StringBuilder builder = new StringBuilder(html);
        builder.append(message);
        builder.append(htmlEnd);
        return builder.toString();
    }

    /**
     * Opens the default browser, with the current link.
     */
    private void openLink(MouseEvent e) {
        // The blank check uses the link at click time. The queued task calls getLink() again when
        // it runs, so it opens whatever value is stored at that moment.
        if (StringUtils.isNotBlank(getLink())) {
            // call on EDT
            EventQueue.invokeLater(() -> {
                // invokeLater queues this on the event dispatch thread, so it runs after the
                // current click event has been handled.
                BrowserLauncher.open(getLink());
            });
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY//GEN-BEGIN:initComponents
        outerPanel = new JPanel();
        messagePane = new HtmlPane();
        bottomPanel = new JPanel();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        setName("this");
        // One growing column and two rows: the box sits in row 1 and the hint strip in row 2.
        setLayout(new FormLayout(
            "1dlu:grow",
            "2*(fill:default)"));

        //======== outerPanel ========
        {
            // Default tint, which refresh() overrides only when a highlight is set.
            outerPanel.setBackground(new Color(204, 234, 247));
            outerPanel.setBorder(Borders.DLU14_BORDER);
            outerPanel.setName("panelComponent");
            // Clicks on the padding around the text reach openLink through this listener, in
            // addition to clicks on the text pane itself.
            outerPanel.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    openLink(e);
                }
            });
            outerPanel.setLayout(new FormLayout(
                "1dlu:grow",
                "default"));

            //---- messagePane ----
            messagePane.setText("<div id=\"vj-summary-info\" class=\"l-container l-left\">\n    <a target=\"_blank\" href=\"https://help.example/hc/de/articles/360016942400\">\n        <div class=\"l-p-2\" style=\"background: rgba(0, 150, 214, 0.2);\">\n            <h3 class=\"t-heading\">\n                <span></span>Klicken Sie auf die Schaltfläche \"Prüfen &amp; Einreichen\", um</h3>\n            <ol class=\"l-mt-small l-mb-small\">\n\n                <li class=\"l-mb-025\">die Vollst\u00E4ndigkeitspr\u00FCfung durchzuf\u00FChren</li>\n                <li class=\"l-mb-025\">die Einreichungsart auszuw\u00E4hlen: \"Online einreichen\" oder \"Ausdrucken und per Post einreichen\"</li>\n\n            </ol>\n            <div class=\"l-mt-05\">\n                <span class=\"t-medium c-darkest\" style=\"border-bottom: 2px solid;\">Eine ausf\u00FChrliche Anleitung zur Einreichung der Steuererkl\u00E4rung finden Sie hier</span>\n            </div>\n        </div>\n    </a>\n</div>");
            // refresh() always replaces the initial text set above with the escaped and wrapped
            // content field.
            messagePane.setOpaque(false);
            messagePane.setName("eTaxMessagePane");
            messagePane.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    openLink(e);
                }
            });
            outerPanel.add(messagePane, cc.xy(1, 1));
        }
        add(outerPanel, cc.xy(1, 1));

        //======== bottomPanel ========
        {
            bottomPanel.setOpaque(false);
            bottomPanel.setName("panelBorderBottom");
            // Holds no components. Its single fill:20dlu row gives it its height.
            bottomPanel.setLayout(new FormLayout(
                "1dlu:grow",
                "fill:20dlu"));
        }
        add(bottomPanel, cc.xy(1, 2));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel outerPanel;
    private HtmlPane messagePane;
    private JPanel bottomPanel;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
    //</editor-fold>

}
