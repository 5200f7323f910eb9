/*
 * Shows message and yes/no dialogs through MessageDialog, using ResourceProvider for text.
 * onInitialize stores the parent window found under "parent-window" in the context map. Every
 * overload that takes no Window falls back to that stored window, so those calls pass a null
 * parent until initialization. Each call builds, prepares and shows a new dialog in that order.
 */
package com.beltavia.etax.desktop.view;

import com.beltavia.etax.desktop.api.controller.AbstractController;
import com.beltavia.etax.desktop.api.resource.ResourceProvider;
import com.beltavia.etax.desktop.api.ui.MessageBox;
import com.beltavia.etax.desktop.view.dialogs.MessageDialog;

import java.awt.Window;
import java.io.File;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
@Qualifier("statusbar")
public class MessageBoxController extends AbstractController implements MessageBox {

    private static final Logger log = LoggerFactory.getLogger(MessageBoxController.class.getName());

    @Autowired
    private ResourceProvider resourceProvider;

    private Window parentWindow;

    @Override
    protected void onInitialize(Map<String, Object> context) {

        this.parentWindow = (Window) context.get("parent-window");
    }

    public boolean confirmDelete(String formName, String fileName) {
        return confirmDelete(formName, fileName, parentWindow);
    }

    public boolean confirmDelete(String formName, String fileName, Window parent) {

        // File splits the path into directory and name. For a bare name such as "a.xml", getParent
        // returns null, and that null goes into the message arguments.
        File f = new File(fileName);

        // The title key takes no arguments. The description receives form name, directory and file
        // name as arguments 0, 1 and 2, in that order.
        String title = resourceProvider.getMessage("DeclarationManager.ConfirmDelete.message", null);
        String message = resourceProvider.getMessage("DeclarationManager.ConfirmDelete.description", new Object[]{
                formName,
                f.getParent(),
                f.getName()
        });

        MessageDialog dlg = new MessageDialog(parent, resourceProvider, MessageDialog.OptionType.NO_YES_OPTION, title, message);
        dlg.build();
        dlg.prepare();
        dlg.setVisible(true);

        // The result is read once setVisible returns; any result other than YES_OPTION gives
        // false.
        return MessageDialog.ResultOption.YES_OPTION == dlg.getResult();
    }

    @Override
    public void showMessage(MessageBox.MessageType type, String title, String message) {
        // Defaults showReport to false and uses the stored parent window.
        showMessage(type, title, message, false);
    }

    public void showMessage(MessageBox.MessageType type, String title, String message, Window parent) {
        showMessage(type, title, message, false, parent);
    }

    public void showMessage(MessageType type, String title, String message, boolean showReport) {
        showMessage(type, title, message, showReport, parentWindow);
    }

    /**
     * Follows the same flow as confirmDelete, but with a caller-supplied title and message and no
     * resource lookup.
     */
    public boolean confirm(String title, String message, Window parent) {

        MessageDialog dlg = new MessageDialog(parent, resourceProvider, MessageDialog.OptionType.NO_YES_OPTION, title, message);
        dlg.build();
        dlg.prepare();
        dlg.setVisible(true);

        return MessageDialog.ResultOption.YES_OPTION == dlg.getResult();
    }

    public void showMessage(MessageBox.MessageType type, String title, String message, boolean showReport, Window parent) {

        // This constructor takes the message type and the showReport flag instead of an option
        // type; every showMessage overload ends here.
        MessageDialog dlg = new MessageDialog(parent, resourceProvider, type, title, message, showReport);
        dlg.build();
        dlg.prepare();
        dlg.setVisible(true);
    }

    public Window getParentWindow() {
        return this.parentWindow;
    }
}
