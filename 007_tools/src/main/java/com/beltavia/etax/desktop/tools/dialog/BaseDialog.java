package com.beltavia.etax.desktop.tools.dialog;

import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for modal dialogs with cancel handling.
 * 
 * 
 */
public abstract class BaseDialog extends JDialog {
  private static final Logger LOGGER = LoggerFactory.getLogger(BaseDialog.class);

  private boolean cancelable = true;

  private boolean cancelled = false;

  private JComponent contentComponent = null;

  private boolean minimumSizeEnabled = true;

  /**
   * Constructor.
   * 
   * @param owner The owner of this dialog.
   */
  public BaseDialog(Frame owner) {
    super(owner);
    updateTitleFromOwner();
  }

  /**
   * Constructor.
   * 
   * @param owner The owner of this dialog
   */
  public BaseDialog(Dialog owner) {
    super(owner);
    updateTitleFromOwner();
  }

  /**
   * Constructor.
   * 
   * @param owner The owner of this dialog
   */
  public BaseDialog(Window owner) {
    super(owner);
    updateTitleFromOwner();
  }

  private void updateTitleFromOwner() {
    // Apply a basic title from the owner.
    if (getOwner() instanceof Frame) {
      setTitle(((Frame) getOwner()).getTitle());
    } else if (getOwner() instanceof Dialog) {
      setTitle(((Dialog) getOwner()).getTitle());
    }
  }

  public void registerListeners() {
    setModal(true);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    this.addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent e) {
        onComponentShown(e);
      }
    });

    this.addWindowListener(new WindowAdapter() {

      public void windowClosing(WindowEvent e) {
        BaseDialog.this.onWindowClosing(e);
      }
    });

    getRootPane().registerKeyboardAction(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancel();
      }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

  }

  public void hideDialog() {
    setVisible(false);
    this.dispose();
  }

  /**
   * Creates the content pane and calls pack on the dialog so it fits to the pane. The dialog is also centered on its parent.
   */
  public final void buildDialog() {
    setContentPane(createContentPane());
    pack();
    centerOnParent();

    // Keep the dialog from shrinking below its packed size.
    if (isResizable() && isMinimumSizeEnabled()) {
      setMinimumSize(getSize());
    }

    removeEscapeKeyBindings(getRootPane());

  }

  /**
   * A convenience method that draws a form-standard border around the "main component". Subclasses typically need not override
   * it; override createMainComponent() instead.
   */
  protected JComponent createContentPane() {
    JComponent mainComponent = createMainComponent();
    if (createBorder() != null) {
      mainComponent.setBorder(createBorder());
    }

    // Check whether the dialog wants to display a component at the top of the dialog.
    JComponent northComponent = createNorthComponent();
    if (northComponent == null) {
      return mainComponent;
    }

    JPanel contentPane = new JPanel(new BorderLayout());
    contentPane.add(northComponent, BorderLayout.NORTH);
    contentPane.add(mainComponent, BorderLayout.CENTER);
    return contentPane;
  }

  /**
   * Override this method to create a component to display at the top section of the dialog.
   * 
   * @return The note message component, or null if there is no message.
   */
  protected JComponent createNorthComponent() {
    return null;
  }

  /**
   * This method should be implemented by subclasses to build the contents of the dialog's content pane. Subclasses should not
   * set a border or invoke {@code setBorder}, since if they do so the border will be replaced by the one returned from
   * {@code createBorder}.
   */
  protected abstract JComponent createMainComponent();

  public final boolean isCancelled() {
    return cancelled;
  }

  public void setDefaultButton(JButton button) {
    getRootPane().setDefaultButton(button);
  }

  public void setContentComponent(JComponent comp) {
    contentComponent = comp;
  }

  public final JComponent getContentComponent() {
    return contentComponent;
  }

  private void onComponentShown(ComponentEvent e) {
    if (getContentComponent() != null) {
      getContentComponent().requestFocusInWindow();
    }
  }

  private void onWindowClosing(WindowEvent e) {
    if (isCancelable()) {
      cancel();
    } else {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  /**
   * Returns the border to use on the dialog's content pane. By default, DLU7_BORDER is returned. Subclasses may override this
   * method to specify a different border, or to return null if no border is desired.
   */
  protected Border createBorder() {
    return Borders.DLU7_BORDER;
  }

  public boolean isMinimumSizeEnabled() {
    return minimumSizeEnabled;
  }

  public void setMinimumSizeEnabled(boolean minimumSizeEnabled) {
    this.minimumSizeEnabled = minimumSizeEnabled;
  }

  protected final void centerOnParent() {
    setLocationRelativeTo(getParent());
  }

  public final boolean isCancelable() {
    return cancelable;
  }

  public final void setCancelable(boolean cancelable) {
    this.cancelable = cancelable;
  }

  public void accept() {
    cancelled = false;
    hideDialog();
  }

  public void cancel() {
    cancelled = true;
    hideDialog();
  }

  public void close() {
    cancelled = false;
    hideDialog();
  }

  private void removeEscapeKeyBindings(JComponent component) {
    Component[] components = component.getComponents();
    for (Component curComponent : components) {
      if (curComponent instanceof JComponent) {
        removeEscapeKeyBindings((JComponent) curComponent);
      }
    }

    if (component instanceof JTable) {
      ((JTable) component).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).getParent()
          .remove(KeyStroke.getKeyStroke("ESCAPE"));
    }
  }

}
