/*
 * Shows a localized modal error dialog for a component, and sets label text inside composite
 * components. showError finds the owning window, builds an ErrorDialog, fills its title and
 * captions from the ResourceProvider, then shows it and disposes it once it closes.
 */
package com.beltavia.etax.desktop.tools.dialog;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.beltavia.etax.desktop.api.resources.ResourceProvider;

@Service
public class DialogUtils {
  private static final Logger LOGGER = LoggerFactory.getLogger(DialogUtils.class.getName());
  @Autowired
  private ResourceProvider resourceProvider;

  public void showError(Component component, String message, Throwable throwable) {
    // A component that is itself a Window becomes the owner directly; otherwise its nearest window
    // ancestor is used, which is null for a component not placed in any window.
    Window window = (component instanceof Window) ? (Window) component : SwingUtilities.getWindowAncestor(component);

    ErrorDialog errorDialog = new ErrorDialog(window);
    errorDialog.setTitle(resourceProvider.getMessage("dlgErrorMessage.title.text", null, "errorDialogTitle"));
    errorDialog.setShowDetailsText(resourceProvider.getMessage("dlgErrorMessage.btnShowDetails.text", null, "showDetails"));
    errorDialog.setOkButtonText(resourceProvider.getMessage("dlgErrorMessage.btnOk.text", null, "OK"));
    // A null, empty or whitespace-only message falls back to the localized default error text.
    errorDialog.showMessage(
        StringUtils.defaultIfBlank(message,
            resourceProvider.getMessage("dlgErrorMessage.defaultErrorMessage.text", null, "defaultErrorMessage")), throwable);

    // The dialog is modal, so this call blocks until OK or the close box hides it; dispose then
    // releases its native resources.
    errorDialog.setVisible(true);
    errorDialog.dispose();
  }

  /**
   * Only direct children are searched and only the first JLabel found gets the text; nested
   * containers are skipped, and nothing changes if there is no label.
   */
  public static void setLabelText(JComponent comp, String text) {
    for (int i = 0; i < comp.getComponentCount(); i++) {
      Component nestedComp = comp.getComponent(i);
      if (nestedComp instanceof JLabel) {
        ((JLabel) nestedComp).setText(text);
        return;
      }
    }
  }
}
