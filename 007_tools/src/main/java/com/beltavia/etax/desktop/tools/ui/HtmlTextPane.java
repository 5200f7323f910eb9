/*
 * Displays read-only, label-like text that is rendered as HTML or as plain text depending on the
 * text itself. The pane takes a default JLabel's font and has no border, margin, focus or opaque
 * background. When the font, foreground or document changes, a generated style sheet holding those
 * values replaces the previous one inside the HTML document, so HTML body text follows the
 * component's font and color. Painting applies FontUtils anti-aliasing according to RenderHints,
 * the minimum width can collapse to zero, and setNonInteractive removes mouse handling.
 */
package com.beltavia.etax.desktop.tools.ui;

import com.beltavia.etax.desktop.tools.ColorUtils;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HtmlTextPane extends JTextPane {
   private static final Logger log = LoggerFactory.getLogger(HtmlTextPane.class);

   /**
    * Rendering hints passed to FontUtils on each paint; DEFAULT unless setStyle replaces them.
    */
   private RenderHints style = RenderHints.DEFAULT;

   /**
    * When true, getMinimumSize reports width 0 so containers may narrow the pane below its text
    * width.
    */
   private boolean collapseWidth = true;
   private boolean nonInteractive = false;

   /**
    * The sheet last added to the document's own style sheet, kept so it can be removed before a
    * replacement is added; null until the first update on an HTML document.
    */
   private StyleSheet styleSheet = null;

   // constructor ------------------------------------------------------------

   public HtmlTextPane() {
      this("");
   }

   public HtmlTextPane(String text) {
      super();

      // A fixed BasicTextPaneUI is installed and updateUI does nothing, so look-and-feel changes
      // cannot swap in another UI.
      setUI(new BasicTextPaneUI());
      // The listeners are added after setText and setFont, so those initial calls build no style
      // sheet; updates start with the next font, foreground or document change.
      setText(text);

      setOpaque(false);
      setEditable(false);
      setFocusable(false);

      setMargin(new Insets(0, 0, 0, 0));
      setBorder(BorderFactory.createEmptyBorder());
      setFont(new JLabel().getFont());

      PropertyChangeListener propChangeListener = new PropertyChangeListener() {
         @Override
         public void propertyChange(PropertyChangeEvent evt) {
            updateStyleSheet();
         }
      };
      addPropertyChangeListener("font", propChangeListener);
      addPropertyChangeListener("foreground", propChangeListener);
      // setContentType replaces the document when the type changes, e.g. from plain to HTML, and
      // this event re-applies the style sheet to the new HTMLDocument.
      addPropertyChangeListener("document", propChangeListener); // in case the document is replaced
   }

   // ui ---------------------------------------------------------------------

   /**
    * Don't allow updateUI() to be called.
    */
   @Override
   public void updateUI() {
      //no op
   }

   // nonInteractive ---------------------------------------------------------

   public boolean isNonInteractive() {
      return nonInteractive;
   }

   public void setNonInteractive(boolean nonInteractive) {
      this.nonInteractive = nonInteractive;

      if (this.nonInteractive) {
         // A null cursor is inherited from the parent. Masking mouse and motion events stops the
         // component from processing them, and the registered listeners are removed as well;
         // setting false later only changes the flag and re-enables nothing.
         setCursor(null);
         disableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
         for (MouseListener l : getMouseListeners()) {
            removeMouseListener(l);
         }
         for (MouseMotionListener l : getMouseMotionListeners()) {
            removeMouseMotionListener(l);
         }
      }
   }

   // text -------------------------------------------------------------------

   @Override
   public void setText(String t) {
      // BasicHTML.isHTMLString treats text that begins with an <html> tag as HTML; any other text
      // is shown as plain text.
      setContentType(BasicHTML.isHTMLString(t) ? "text/html" : "text/plain");
      super.setText(t);
   }

   void updateStyleSheet() {
      // Plain-text documents have no style sheet, so nothing is done for them.
      if (getDocument() instanceof HTMLDocument) {
         HTMLDocument doc = (HTMLDocument) getDocument();

         // remove old style sheet
         if (styleSheet != null) {
            doc.getStyleSheet().removeStyleSheet(styleSheet);
         }

         // add current style sheet
         Font f = getFont();
         styleSheet = new StyleSheet();
         // The rule mirrors the component font; e.g. a bold 12-point Dialog font gives
         // "font-family: Dialog; font-weight: bold; font-style: normal; font-size: 12pt;" plus the
         // foreground converted by ColorUtils.
         styleSheet.addRule("body, p, th, td, a, li { " +
               "font-family: " + f.getName() + "; " +
               "font-weight: " + (f.isBold() ? "bold" : "normal") + "; " +
               "font-style: " + (f.isItalic() ? "italic" : "normal") + "; " +
               "font-size: " + f.getSize() + "pt; " +
               "color: " + ColorUtils.toCssColor(getForeground()) + "; }" +
               "a { color: 0x0000AA; }");
         doc.getStyleSheet().addStyleSheet(styleSheet);
      }
   }

   // collapse width ---------------------------------------------------------

   public boolean isCollapseWidth() {
      return collapseWidth;
   }

   public void setCollapseWidth(boolean collapseWidth) {
      this.collapseWidth = collapseWidth;
   }

   @Override
   public Dimension getMinimumSize() {
      Dimension oldDim = super.getMinimumSize();
      if (isCollapseWidth()) {
         // Only the width is cleared; the height stays what the UI computed.
         oldDim.width = 0;
      }
      return oldDim;
   }

   @Override
   public Dimension getPreferredSize() {
      return super.getPreferredSize();
   }

   // style ------------------------------------------------------------------

   public RenderHints getStyle() {
      return style;
   }

   public void setStyle(RenderHints style) {
      this.style = style;
   }

   // HCI --------------------------------------------------------------------

   @Override
   public void paint(Graphics g) {
      // The hints go onto the same Graphics before super.paint, so all text the UI draws uses
      // them.
      FontUtils.applyAntialiasing(getFont().getSize(), getStyle(), g);
      super.paint(g);
   }

   // TEST -------------------------------------------------------------------

   public static void main(String[] args) {
      HtmlTextPane lbl = new HtmlTextPane("asdf as fas asd fsadf asdf asdf asdf asdf sadf sadf asdf sadf asdf asdf sdf asdf asfd asdf saf sdaf sd fsdaf asd fasdf asdf asdfa");

      log.info("" + lbl.getMinimumSize());
      log.info("" + lbl.getPreferredSize());
      // Sizes are logged before and after forcing a width of 10 pixels with unbounded height, to
      // show how the reported sizes react to the width.
      lbl.setSize(10, Integer.MAX_VALUE);
      log.info("" + lbl.getMinimumSize());
      log.info("" + lbl.getPreferredSize());

      log.info("" + lbl.getMinimumSize());
      log.info("" + lbl.getPreferredSize());
   }
}
