/*
 * Shows a link-like button: transparent, no filled content area or focus painting, left-aligned
 * text to the right of the icon, a hand cursor listener, a foreground that switches between a
 * normal and a rollover color, and an underline while hovered or pressed. A private BasicButtonUI
 * subclass does the painting and reads the button's colors, style and font size; updateUI does
 * nothing, so that UI stays installed. The icon is returned only when icons are enabled and either
 * non-blank text is set or alwaysShowIcon is true, and the minimum width can collapse to zero.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StyledButton extends JButton {
   private static final Logger log = LoggerFactory.getLogger(StyledButton.class);

   private RenderHints style = RenderHints.DEFAULT;

   /**
    * Foreground colors chosen in StyledButtonUI.paint from the rollover state; both start as the
    * same color, so until one is changed hovering only adds the underline.
    */
   private Color normalColor;
   private Color rolloverColor;

   private boolean collapseWidth = true;

   private boolean iconEnabled = true;
   private boolean alwaysShowIcon = false;

   // constructor ------------------------------------------------------------

   public StyledButton() {
      this("");
   }

   public StyledButton(Action a) {
      super(a);
      initialize();
   }

   public StyledButton(String text) {
      super(text);
      initialize();
   }

   private void initialize() {
      // updateUI is a no-op, so this UI is never replaced by a look-and-feel change.
      setUI(new StyledButtonUI());

      setNormalColor(new Color(64, 96, 128));
      setRolloverColor(new Color(64, 96, 128));

      setOpaque(false);
      setContentAreaFilled(false);
      setBorderPainted(true);
      setFocusPainted(false);
      setRolloverEnabled(true);

      setBorder(new EmptyBorder(0, 0, 0, 1));

      setVerticalAlignment(CENTER);
      setHorizontalAlignment(LEFT);
      setHorizontalTextPosition(RIGHT);
      setVerticalTextPosition(CENTER);

      addMouseListener(new HandCursorListener(this));
   }

   // ui ---------------------------------------------------------------------
   /**
    * Don't allow updateUI() to be called.
    */
   @Override
   public void updateUI() {
      //no op
   }

   public boolean isCollapseWidth() {
      return collapseWidth;
   }

   public void setCollapseWidth(boolean collapseWidth) {
      this.collapseWidth = collapseWidth;
   }

   /**
    * Same rule as in HtmlTextPane: with collapseWidth set, the reported minimum width is 0 and the
    * height is kept.
    */
   @Override
   public Dimension getMinimumSize() {
      Dimension oldDim = super.getMinimumSize();
      if (isCollapseWidth()) {
         oldDim.width = 0;
      }
      return oldDim;
   }

   // icon -------------------------------------------------------------------

   /**
    * If false, no icon is shown.
    */
   public boolean isIconEnabled() {
      return iconEnabled;
   }

   public void setIconEnabled(boolean iconEnabled) {
      this.iconEnabled = iconEnabled;
   }

   /**
    * If true, the icon is shown even if no text is set.
    * ignored if icon is not enabled
    */
   public boolean isAlwaysShowIcon() {
      return alwaysShowIcon;
   }

   public void setAlwaysShowIcon(boolean alwaysShowIcon) {
      this.alwaysShowIcon = alwaysShowIcon;
   }

   @Override
   public Icon getIcon() {
      String text = getText();
      // With icons enabled and alwaysShowIcon false, text "  " trims to nothing, so null is
      // returned, while text "Save" returns the icon that was set; with icons disabled null is
      // returned even if alwaysShowIcon is set.
      if (!isIconEnabled()
            || !(isAlwaysShowIcon() || text != null && text.trim().length() != 0)) {
         return null;
      }
      return super.getIcon();
   }

   // properties -------------------------------------------------------------

   public Color getNormalColor() {
      return normalColor;
   }

   public void setNormalColor(Color normalColor) {
      Color oldNormalColor = getNormalColor();
      this.normalColor = normalColor;
      // Repaints only on a real change; null to null counts as no change, and an equal Color
      // instance does not repaint, while the first call from initialize sees a null old color and
      // repaints.
      if (oldNormalColor != null ?
            !oldNormalColor.equals(this.normalColor) :
            normalColor != null && !normalColor.equals(oldNormalColor)) {
         repaint();
      }
   }

   public Color getRolloverColor() {
      return rolloverColor;
   }

   public void setRolloverColor(Color rolloverColor) {
      Color oldRolloverColor = this.rolloverColor;
      this.rolloverColor = rolloverColor;
      if (oldRolloverColor != null ?
            !oldRolloverColor.equals(this.rolloverColor) :
            rolloverColor != null && !rolloverColor.equals(oldRolloverColor)) {
         repaint();
      }
   }

   // font -------------------------------------------------------------------

   public boolean isBold2() {
      // These read the current font on each call; nothing is cached.
      return getFont().isBold();
   }

   public boolean isItalic2() {
      return getFont().isItalic();
   }

   public int getFontSize() {
      return getFont().getSize();
   }

   // style ------------------------------------------------------------------

   public RenderHints getStyle() {
      return style;
   }

   public void setStyle(RenderHints style) {
      this.style = style;
   }

   // ui ---------------------------------------------------------------------

   private class StyledButtonUI extends BasicButtonUI {
      public StyledButtonUI() {
         super();
      }

      @Override
      public void paint(Graphics g, JComponent c) {
         // The foreground is set on the component during paint, from the model's rollover state,
         // so both the text drawn by super.paint and the underline in paintText use it.
         c.setForeground(getModel().isRollover() ? getRolloverColor() : getNormalColor());
         if (getModel().isPressed() && getModel().isArmed()) {
            // Pressed and armed shifts everything painted afterwards on g one pixel right and down
            // as press feedback.
            g.translate(1, 1);
         }
         super.paint(g, c);
      }

      @Override
      protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text) {
         // A copy of g receives the anti-aliasing hints, so they affect only the text and not the
         // underline or the caller's Graphics.
         Graphics clone = g.create();
         FontUtils.applyAntialiasing(getFontSize(), getStyle(), clone);
         super.paintText(clone, b, textRect, text);
         // support for underline.
         ButtonModel model = getModel();
         if (model.isRollover() || (model.isPressed() && model.isArmed())) {
            // The underline is drawn on the original g one pixel below the ascent across the text
            // width, e.g. ascent 12 at textRect.y 4 puts a 1-pixel line at y 17.
            FontMetrics fm = g.getFontMetrics();
            g.setColor(b.getForeground());
            g.fillRect(textRect.x, textRect.y + fm.getAscent() + 1, textRect.width, 1);
         }
      }

      @Override
      protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
         // No focus mark inside a JToolBar; elsewhere a gray dashed rectangle is drawn just inside
         // the button's insets.
         if (b.getParent() instanceof JToolBar) {
            return;
         }
         g.setColor(Color.GRAY);
         Insets insets = b.getInsets();
         BasicGraphicsUtils.drawDashedRect(g, insets.left, insets.top,
               b.getWidth() - insets.left - insets.right,
               b.getHeight() - insets.top - insets.bottom);
      }
   }
}
