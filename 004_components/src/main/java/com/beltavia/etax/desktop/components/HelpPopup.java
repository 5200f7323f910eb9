package com.beltavia.etax.desktop.components;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.HtmlPane;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;
import com.beltavia.etax.desktop.tools.ColorUtils;
import com.beltavia.etax.desktop.tools.TextEscaper;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.border.LineBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Popup window with a title and a help text, plus a scroller if needed.
 */
public class HelpPopup extends JPanel implements KeyEventDispatcher, AWTEventListener {

  @SuppressWarnings("unused")
  private static final Logger logger = LoggerFactory.getLogger(HelpPopup.class.getName());

  private Rectangle bounds;

  private Popup popup;


  public HelpPopup(Rectangle bounds) {
    this.bounds = bounds;
    buildLayout();
    initColors();
  }

  private void initColors() {
    Color textColor = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK);

    titleText.setEditable(false);
    titleText.setForeground(textColor);
    titleText.setText(null);

    helpText.setEditable(false);
    helpText.setForeground(textColor);
    helpText.setText(null);

    String cssRules = "body {background-color:" + ColorUtils.toHex(Color.WHITE) + "}";
    helpText.addRules(cssRules);
  }

  /**
   * Sets the title for this constraint control
   *
   * @param titel title
   */
  public void setTitle(String titel) {
    titleText.setText(titel);
  }

  /**
   * Sets the help text for this constraint control
   *
   * @param help the help text
   */
  public void setHelpText(String help) {
    String text = TextEscaper.escape(help);
    String html = wrapHtml(text);
    helpText.setText(html);
  }

  private String wrapHtml(String text) {
    String htmlOpen = "<html><body>";
    String htmlClose = "</body></html>";
    StringBuilder htmlText = new StringBuilder(htmlOpen);
    htmlText.append(text);
    htmlText.append(htmlClose);
    return htmlText.toString();
  }

  /**
   * Shows the popup with the given parameters.
   *
   * @param component the component to show the popup near
   * @param x         the x coordinate, relative to the anchor component's top left
   * @param y         the y coordinate, relative to the anchor component's top left
   */
  public void showPopup(Component component, int x, int y) {
    hidePopup();

    PopupFactory factory = PopupFactory.getSharedInstance();
    Point position = computePosition(component, x, y);
    popup = factory.getPopup(component, this, position.x, position.y);

    EventQueue.invokeLater(() -> popup.show());

    KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    kfm.addKeyEventDispatcher(this);

    Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
  }

  private Point computePosition(Component component, int x, int y) {
    Point invokerPos = component.getLocationOnScreen();

    // primary place, below invoker, overlaps at rhs
    int posX = invokerPos.x + x;
    int posY = invokerPos.y + component.getHeight();
    Point primaryPos = new Point(posX, posY);

    Rectangle primary = new Rectangle(primaryPos, getPreferredSize());
    if (bounds.contains(primary)) {
      return primaryPos;
    }

    posX = invokerPos.x + x + component.getWidth();
    posY = (int) (bounds.getMaxY() - primary.getHeight() * 1.2);
    return new Point(posX, posY);
  }

  /**
   * Hides the currently showing popup, removes the key dispatcher and the mouse listener.
   */
  public void hidePopup() {
    if (popup != null) {
      popup.hide();
      popup = null;
    }

    KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    kfm.removeKeyEventDispatcher(this);

    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
  }

  /**
   * Hides the popup when Escape is pressed.
   *
   * @param event key event
   * @return always <tt>false</tt>, so the event is dispatched further
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
      hidePopup();
    }

    return false;
  }

  /**
   * Hides the popup when the mouse is pressed outside of it.
   *
   * @param event the mouse event
   */
  @Override
  public void eventDispatched(AWTEvent event) {
    if (event instanceof MouseEvent) {
      MouseEvent me = (MouseEvent) event;
      if (me.getID() == MouseEvent.MOUSE_PRESSED) {
        Point clickPoint = me.getLocationOnScreen();
        Rectangle outerBounds = new Rectangle(getLocationOnScreen(), getSize());
        if (!outerBounds.contains(clickPoint)) {
          hidePopup();
        }
      }
    }
  }

  private void buildLayout() {
    contentPanel = new JPanel();
    titleText = new StyledTextPane();
    scrollPane = new JScrollPane();
    helpText = new HtmlPane();

    CellConstraints cc = new CellConstraints();

    //======== this ========
    setBorder(LineBorder.createBlackLineBorder());
    setBackground(Color.white);
    setName("this");
    setLayout(new FormLayout(
            "330dlu",
            "fill:200dlu"));

    //======== contentPanel ========
    {
      contentPanel.setBorder(Borders.createEmptyBorder("10dlu, 10dlu, 10dlu, 10dlu"));
      contentPanel.setOpaque(false);
      contentPanel.setName("panelComponent");
      contentPanel.setLayout(new FormLayout(
              "1dlu:grow",
              "fill:default, 6dlu, fill:1dlu:grow"));

      //---- textTitle ----
      titleText.setAlignment(TextStyle.HEADING);
      titleText.setText("[Einkommen aus Anstellung]");
      titleText.setEditable(false);
      titleText.setName("textTitle");
      contentPanel.add(titleText, cc.xy(1, 1));

      //======== scrollPane ========
      scrollPane.setName("scrollPane");

      //---- textHelp ----
      helpText.setEditable(false);
      helpText.setText("[Der Nettolohn entspricht dem Bruttolohn nach Abzug der Beiträge an AHV/IV/EO und ALV, der laufenden Beiträge und von solchen aus Lohnerhöhungen an Personalvorsorgeeinrichtungen sowie nach Abzug der Prämien der obligatorischen Nichtberufsunfallversicherung. Bitte vergessen Sie nicht, Ihre Lohnausweise der Steuererklärung beizufügen.]");
      helpText.setName("textHelp");
      scrollPane.setViewportView(helpText);

      contentPanel.add(scrollPane, cc.xy(1, 3));

    }
    add(contentPanel, cc.xy(1, 1));
  }
  private JPanel contentPanel;
  private StyledTextPane titleText;
  private JScrollPane scrollPane;
  private HtmlPane helpText;

}
