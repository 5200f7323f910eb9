package com.beltavia.etax.desktop.components;

import com.beltavia.etax.desktop.components.panels.ListItemPanel;
import com.beltavia.etax.desktop.components.consistency.MessagePanel;
import com.beltavia.etax.desktop.components.panels.CardPanel;
import com.beltavia.etax.desktop.components.widgets.ThumbnailPanel;
import com.beltavia.etax.desktop.components.widgets.ValidationState;
import com.beltavia.etax.desktop.components.widgets.LinkButton;
import com.beltavia.etax.desktop.components.button.RadioButton;
import com.beltavia.etax.desktop.components.button.IconButton2;
import com.beltavia.etax.desktop.components.button.ListItemButton;
import com.beltavia.etax.desktop.components.button.MessageListButton;
import com.beltavia.etax.desktop.components.button.VariantButton;
import com.beltavia.etax.desktop.components.button.ContextMenuButton;
import com.beltavia.etax.desktop.components.button.ToggleIconButton;
import com.beltavia.etax.desktop.components.button.IconButton;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.text.JTextComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This small class enables traversal for arbitrary components.
 */
public class FocusTraversalHelper {

  private static final Logger logger = LoggerFactory.getLogger(
          FocusTraversalHelper.class);

  // The policy object to use in the panel.
  private FocusTraversalPolicy policy = new CyclePolicy();

  // This listener reacts to arrow keys and control+home/end only.
  private CycleKeyDispatcher dispatcher;

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  private boolean enabled;

  /**
   * Installs the policies for all descendants and focuses the given component.
   *
   * @param cycleRoot the container to focus to
   */
  public void installFocusCycle(JComponent cycleRoot) {
    installFocusCycle(cycleRoot, null);
  }

  /**
   * Installs the policies for all descendants and focuses the given component.
   *
   * @param cycleRoot   the container to focus to
   * @param focusTarget the first component to focus
   */
  public void installFocusCycle(JComponent cycleRoot, JComponent focusTarget) {
    try {
      installTraversal(cycleRoot);
    }
    catch (Throwable t) {
      logger.warn("Unable to set focus policy.", t);
    }

    cycleRoot.setFocusCycleRoot(true);

    if (focusTarget != null) {
      Component candidate = findShowingFocusable(focusTarget);
      if (candidate != null) {
        EventQueue.invokeLater(() -> candidate.requestFocusInWindow());
      }
    }
  }

  /**
   * Installs the policy for all descendants.
   *
   * @param cycleRoot the container to focus to
   */
  public void installTraversal(JComponent cycleRoot) {
    // Installing a new traversal policy (the cycle in the parent window) with the TAB, Shift-TAB and ENTER keys
    addTraversalKeys(cycleRoot, true);

    // also for all descendants
    cycleRoot.setFocusTraversalPolicy(policy);

    cycleRoot.setFocusCycleRoot(true);

    dispatcher = new CycleKeyDispatcher(cycleRoot, policy);
    KeyboardFocusManager kfm;
    kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    // The arrow keys still do not belong to the traversal policy; these are done by means of a KeyEventDispatcher
    kfm.addKeyEventDispatcher(dispatcher);
  }

  /**
   * Installs the policy for all descendants.
   *
   * @param cycleRoot the container to focus to
   */
  public void installPlainTraversal(JComponent cycleRoot) {
    // Installs a new traversal policy (the cycle in the parent window) with the TAB, Shift-TAB but without ENTER
    addTraversalKeys(cycleRoot, false);

    // also for all descendants
    cycleRoot.setFocusTraversalPolicy(policy);
  }

  public void uninstall() {
    KeyboardFocusManager kfm;
    kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    kfm.removeKeyEventDispatcher(dispatcher);

    dispatcher.clear();
  }

  private void addTraversalKeys(JComponent component, boolean useEnter) {
    // the forward keys are built from the down-cycle keys, the backward keys from the up-cycle keys
    Set s = component.getFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS);
    Set<AWTKeyStroke> set = new HashSet<AWTKeyStroke>(s);
    set.add(KeyStroke.getKeyStroke("TAB"));
    if (useEnter) {
      set.add(KeyStroke.getKeyStroke("ENTER"));
    }
    component.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);

    s = component.getFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS);
    set = new HashSet<AWTKeyStroke>(s);
    set.add(KeyStroke.getKeyStroke("shift TAB"));
    if (useEnter) {
      set.add(KeyStroke.getKeyStroke("shift ENTER"));
    }
    component.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, set);
  }

  // -------------------------------------------------------------
  // Some helper methods for the traversal policy
  // -------------------------------------------------------------

  // Accepts only the listed component types, based on the LayoutFocusTraversalPolicy
  private class CyclePolicy extends LayoutFocusTraversalPolicy {

    protected boolean accept(Component c) {
      // a kind of whitelist for eligible components
      if (c instanceof ValidationState || c instanceof VariantButton ||
              c instanceof ListItemPanel || c instanceof CardPanel ||
              c instanceof ContextMenuButton || c instanceof ListItemButton ||
              c instanceof IconButton2 || c instanceof IconButton ||
              c instanceof ToggleIconButton || c instanceof RadioButton ||
              c instanceof MessageListButton ||
              c instanceof ThumbnailPanel || c instanceof LinkButton) {
        return c.isEnabled();
      }


      return false;
    }

  }

  /**
   * Direct the focus via keyboard
   */
  private static class CycleKeyDispatcher implements KeyEventDispatcher {

    private Container cycleRoot;

    private FocusTraversalPolicy policy;

    public CycleKeyDispatcher(Container cycleRoot, FocusTraversalPolicy policy) {
      super();
      this.cycleRoot = cycleRoot;
      this.policy = policy;
    }

    public void clear() {
      cycleRoot = null;
      policy = null;
    }

    /**
     * Moves the focus for arrow keys and control+home/end.
     *
     * @param evt - evt
     * @return - boolean
     */
    public boolean dispatchKeyEvent(KeyEvent evt) {
      Container parent = evt.getComponent().getFocusCycleRootAncestor();
      if (parent != null && parent.getFocusTraversalPolicy() == policy) {
        if (isIgnoredComponent(evt.getComponent())) {
          return false;
        }

        if (isTextInput(evt.getComponent())) {
          return false;
        }

        if (evt.getID() == KeyEvent.KEY_PRESSED) {
          Component nextFocus = null;
          if (evt.isControlDown()) {
            if (evt.getKeyCode() == KeyEvent.VK_HOME) {
              nextFocus = policy.getFirstComponent(cycleRoot);
            }
            else if (evt.getKeyCode() == KeyEvent.VK_END) {
              nextFocus = policy.getLastComponent(cycleRoot);
            }
          }
          else if (!evt.isAltDown() && !evt.isShiftDown()) {
            switch (evt.getKeyCode()) {
              case KeyEvent.VK_LEFT:
                if (!isTextComponent(evt.getComponent())) {
                  nextFocus = policy.getComponentBefore(evt.getComponent().getFocusCycleRootAncestor(),
                          evt.getComponent());
                }
                break;
              case KeyEvent.VK_RIGHT:
                if (!isTextComponent(evt.getComponent())) {
                  nextFocus = policy.getComponentAfter(evt.getComponent().getFocusCycleRootAncestor(),
                          evt.getComponent());
                }
                break;
              case KeyEvent.VK_UP:
                Component current = evt.getComponent();
                nextFocus = findPreviousFocus(current);
                break;
              case KeyEvent.VK_DOWN:
                current = evt.getComponent();
                nextFocus = findNextFocus(current);
                break;
              default:
                break;
            }
          }

          if (nextFocus != null) {
            nextFocus.requestFocusInWindow();
            return true;
          }
        }
      }
      return false;
    }

    private boolean isIgnoredComponent(Component component) {
      if (component instanceof JComboBox) {
        return isPopupOpen((JComboBox) component);
      }
      return false;
    }

    private boolean isTextInput(Component component) {
      if (component instanceof JTextArea) {
        return true;
      }
      else if (component instanceof JEditorPane) {
        return true;
      }
      return false;
    }

    private boolean isTextComponent(Component component) {
      if (component instanceof JTextComponent) {
        return true;
      }
      return false;
    }

    private boolean isPopupOpen(JComboBox<?> component) {
      return component.isPopupVisible();
    }

    private Component findNextFocus(Component current) {
      Container parent;
      Component firstOfRow;
      Component nextFocus;
      Rectangle currentPos;

      parent = current.getFocusCycleRootAncestor();
      firstOfRow = current;
      nextFocus = null;
      Component lastFocusable = policy.getLastComponent(cycleRoot);

      if (parent == null) {
        return null;
      }

      if (current.equals(lastFocusable)) {
        // no further focus available
        return null;
      }

      currentPos = current.getBounds();
      while (true) {
        try {
          nextFocus = policy.getComponentAfter(parent, firstOfRow);
        }
        catch (IllegalArgumentException e) {
          // the policy rejected the search start
          nextFocus = null;
        }

        // catch invalid focus request, as well as the last focusable
        if (nextFocus == null || nextFocus.equals(current) || nextFocus.equals(lastFocusable) ||
                nextFocus.equals(firstOfRow)) {
          return policy.getComponentAfter(parent, current);
        }

        Rectangle nextPos = nextFocus.getBounds();
        if (currentPos.x == nextPos.x && currentPos.y < nextPos.y) {
          break;
        }

        firstOfRow = nextFocus;
      }

      return nextFocus;
    }

    private Component findPreviousFocus(Component current) {
      Container parent;
      Component firstOfRow;
      Component prevFocus;
      Rectangle currentPos;

      parent = current.getFocusCycleRootAncestor();
      firstOfRow = current;
      prevFocus = null;
      Component firstFocusable = policy.getFirstComponent(cycleRoot);

      if (parent == null) {
        return null;
      }

      if (current.equals(firstFocusable)) {
        // no previous focus available
        return null;
      }

      currentPos = current.getBounds();
      while (true) {
        try {
          prevFocus = policy.getComponentBefore(parent, firstOfRow);
        }
        catch (IllegalArgumentException e) {
          // the policy rejected the search start
          prevFocus = null;
        }

        // catch invalid focus request, as well as the first focusable
        if (prevFocus == null || prevFocus.equals(current) || prevFocus.equals(firstFocusable) ||
                prevFocus.equals(firstOfRow)) {
          return policy.getComponentBefore(parent, current);
        }

        Rectangle nextPos = prevFocus.getBounds();
        if (currentPos.x == nextPos.x && currentPos.y > nextPos.y) {
          break;
        }

        firstOfRow = prevFocus;
      }

      return prevFocus;
    }

  }

  /**
   * Searches the first focus target below the root; targets found in nested
   * containers must also be showing.
   *
   * @param root the root container to search
   * @return the found component or null if none found.
   */
  private Component findShowingFocusable(JComponent root) {
    for (Component kid : root.getComponents()) {
      if (isFocusTarget(kid, isEnabled())) {
        return kid;
      }
      else if (kid instanceof JComponent) {
        Component found = findShowingFocusable((JComponent) kid);
        if (found != null && found.isShowing()) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Checks whether the given component would be included in the traversal,
   * if enabled and shown.
   *
   * @param comp         the component to check
   * @param includeLinks include LinkButton?
   * @return true for valid components that would be included in the traversal
   */
  public static boolean isFocusTarget(Component comp, boolean includeLinks) {
    if (comp instanceof ValidationState ||
            comp instanceof VariantButton ||
            comp instanceof ListItemPanel ||
            comp instanceof CardPanel ||
            comp instanceof ListItemButton ||
            comp instanceof ToggleIconButton ||
            comp instanceof RadioButton ||
            comp instanceof MessageListButton ||
            comp instanceof MessagePanel ||
            comp instanceof ThumbnailPanel ||
            (comp instanceof LinkButton && includeLinks)) {
      return true;
    }

    return false;
  }

}
