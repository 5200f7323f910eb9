/*
 * Extends a Swing label with display switches that take effect when Swing asks for icon, text,
 * size or layout. The overridden getIcon, getText and getMinimumSize read these fields, and so
 * does the inner UI delegate, so a setter's change shows at the next layout or paint. Table border
 * and background styles swap the border, opacity and colour, falling back to the defaults of a
 * freshly built label. Status changes force relayout and repaint, and a corner mark is drawn after
 * the normal label. Mouse clicks are forwarded to an optional check box.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StyledLabel extends JLabel implements StatusAware, StyleAware {
   private static final Logger log = LoggerFactory.getLogger(StyledLabel.class);

   /**
    * Passed to FontUtils on each paint to choose antialiasing together with the font size.
    */
   private RenderHints style = RenderHints.DEFAULT;

   /**
    * Defaults to true, so by default the label reports a minimum width of zero and a layout may
    * shrink it completely.
    */
   private boolean collapseWidth = true;
   private boolean showText = true;

   private boolean iconEnabled = true;
   private boolean alwaysShowIcon = true;

   private TableBorder borderStyle = TableBorder.NO_TABLE_BORDER;

   private TableBackground backgroundStyle = TableBackground.NO_TABLE_BACKGROUND;

   private Status status;

   private JCheckBox checkBox;

   /**
    * The UI is set here by hand because updateUI is a no-op, so the JLabel constructor installs no
    * delegate and look-and-feel updates never replace StyledLabelUI.
    */
   public StyledLabel() {
      setUI(new StyledLabelUI());
      addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent e) {
            fireClick();
         }
      });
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

   @Override
   public Dimension getMinimumSize() {
      // Only the width is changed: a minimum size of 120x16 becomes 0x16 while collapsing.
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
      // The icon is hidden when disabled, or when alwaysShowIcon is false and the text is blank.
      // Text of "  " with alwaysShowIcon false gives null. The overridden getText turns blank text
      // into " ", which still trims to empty, so the icon stays hidden.
      if (!isIconEnabled()
            || !(isAlwaysShowIcon() || text != null && text.trim().length() != 0)) {
         return null;
      }
      return super.getIcon();
   }

   // text -------------------------------------------------------------------

   public boolean isShowText() {
      return showText;
   }

   public void setShowText(boolean showText) {
      this.showText = showText;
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
      // The copy is taken before antialiasing hints are applied to g, so the status mark is
      // painted with the incoming settings; it is disposed once used.
      Graphics clone = g.create();
      FontUtils.applyAntialiasing(getFont().getSize(), getStyle(), g);
      super.paint(g);
      CornerMarkPainter.paintStatus(clone, this);
      clone.dispose();
      if (!hasBackgroundStyle()) {
         // Runs after every paint while no background style is set, clearing any colour assigned
         // to the label directly.
         setBackground(null); // remove the label background
      }
   }

   // ui ---------------------------------------------------------------------

   class StyledLabelUI extends BasicLabelUI {
      @Override
      protected String layoutCL(JLabel label, FontMetrics fontMetrics,
            String text, Icon icon, Rectangle viewR, Rectangle iconR,
            Rectangle textR) {
         // When showText is false, the input text is returned unchanged instead of super's result,
         // while textR and iconR keep the layout super computed.
         String r = super.layoutCL(label, fontMetrics, text, icon, viewR, iconR,
               textR);
         return (isShowText() ? r : text);
      }
   }

   // borders ----------------------------------------------------------------

   private boolean hasBorderStyle() {
      // Null and NO_TABLE_BORDER both count as having no border style.
      return getBorderStyle() != null
            && getBorderStyle() != TableBorder.NO_TABLE_BORDER;
   }

   @Override
   public TableBorder getBorderStyle() {
      return borderStyle;
   }

   @Override
   public void setBorderStyle(TableBorder borderStyle) {
      this.borderStyle = borderStyle;

      if (hasBorderStyle()) {
         // A new label is built only to copy its default border, so switching back removes the
         // table cell border.
         setBorder(TableCellBorders.getCellBorder(getBorderStyle()));
      } else {
         /* use the default border of a new label */
         setBorder(new StyledLabel().getBorder());
      }
   }

   // background color -------------------------------------------------------

   private boolean hasBackgroundStyle() {
      return getBackgroundStyle() != null
            && getBackgroundStyle() != TableBackground.NO_TABLE_BACKGROUND;
   }

   @Override
   public TableBackground getBackgroundStyle() {
      return backgroundStyle;
   }

   @Override
   public void setBackgroundStyle(TableBackground backgroundTemplate) {
      this.backgroundStyle = backgroundTemplate;

      if (hasBackgroundStyle()) {
         // Opacity must be on for the label UI to fill the background with the style colour.
         setOpaque(true);
         setBackground(TableColors.getBackgroundColor(getBackgroundStyle()));
      } else {
         /* use the defaults of a new label */
         StyledLabel s = new StyledLabel();
         setOpaque(s.isOpaque());
         setBackground(s.getBackground());
      }
   }

   // text -------------------------------------------------------------------

   @Override
   public String getText() {
      String s = super.getText();
      // With a border style, null or blank text becomes a single space. BasicLabelUI then measures
      // one line of text and the bordered cell does not collapse to zero height.
      if (hasBorderStyle() && StringUtils.isBlank(s)) {
         s = " ";
      }
      return s;
   }

   // status -----------------------------------------------------------------

   @Override
   public void setStatus(Status status) {
      this.status = status;
      // Relayout and repaint make the status corner mark appear or update at once.
      invalidate();
      revalidate();
      repaint();
   }

   @Override
   public Status getStatus() {
      return status;
   }

   void fireClick() {
      // Without a linked check box, clicks do nothing; otherwise doClick toggles it and fires its
      // listeners.
      if (checkBox != null) {
         checkBox.doClick();
      }
   }

   public void setCheckBox(JCheckBox checkBox) {
      this.checkBox = checkBox;
   }
}
