/*
 * Spring controller, a new instance per request, that owns one About dialog. onInitialize takes
 * the parent window from the "parent-window" parameter, builds the dialog with two actions (open
 * log file, start remote support) and the injected services. It then sets the header icon and fits
 * the layout. show() only makes the dialog visible on the event thread, so onInitialize has to
 * come first.
 */
package com.beltavia.etax.desktop.view.dialogs;

import com.beltavia.etax.desktop.api.VersionInfo;
import com.beltavia.etax.desktop.api.controller.AbstractController;
import com.beltavia.etax.desktop.api.resources.ResourceProvider;
import com.beltavia.etax.desktop.support.RemoteSupportController;
import com.beltavia.etax.desktop.tools.FileOpener;
import com.beltavia.etax.desktop.tools.dialog.DialogUtils;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;
import java.util.Map;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class DlgAboutController extends AbstractController {

  private static final Logger logger = LoggerFactory.getLogger(DlgAboutController.class.getName());

  private Window parentWindow;
  private AboutDialog aboutDialog;
  @Autowired
  private Environment env;
  @Autowired
  private VersionInfo versionInfo;
  @Autowired
  private ResourceProvider resourceProvider;
  @Autowired
  private BeanFactory beanFactory;
  /**
   * Same "logging.file" property the dialog shows as text; here it is the file actually opened.
   */
  @Value("${logging.file}")
  private String logFilePath;
  @Autowired
  private DialogUtils dialogUtils;

  @Override
  protected void onInitialize(Map<String, Object> params) {

    // The parameter must be a Window (or null); any other type makes the cast throw
    // ClassCastException.
    this.parentWindow = (Window) params.get("parent-window");
    this.aboutDialog = new AboutDialog(parentWindow);

    var logAction = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Opening happens on the event queue, and any Throwable, including errors, is shown in an
        // error dialog owned by the About dialog.
        EventQueue.invokeLater(() -> {
          try {
            FileOpener.openFile(new File(logFilePath));
          }
          catch (Throwable t) {
            dialogUtils.showError(aboutDialog, "failed to show log file", t);
          }
        });
      }
    };
    resourceProvider.configureAction(logAction, "helpShowLogFile");
    aboutDialog.setLogAction(logAction);

    var gotoRemoteSupportAction = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Runs on the inherited taskExecutor. Each click gets a RemoteSupportController bean from
        // the factory, initializes it with the same parent window and starts it with no
        // parameters.
        taskExecutor.execute(() -> {
          var rsc = beanFactory.getBean(RemoteSupportController.class);
          rsc.initialize(Collections.singletonMap("parent-window", parentWindow));
          rsc.start(Map.of());
        });
      }
    };
    resourceProvider.configureAction(gotoRemoteSupportAction, "helpRemoteSupport");
    aboutDialog.setRemoteSupportAction(gotoRemoteSupportAction);

    aboutDialog.setEnvironment(env);
    aboutDialog.setVersionInfo(versionInfo);
    aboutDialog.setResourceProvider(resourceProvider);
    // Order matters: the setters come before build(), setHeaderIcon after it because build creates
    // the header, and fitToContent last, once content exists.
    aboutDialog.build();

    aboutDialog.setHeaderIcon(resourceProvider.createImageIcon("aboutDialog.icon"));

    aboutDialog.fitToContent(); // fit all the elements
  }

  @Override
  protected void show(Map<String, Object> params) {
    // Needs onInitialize to have created aboutDialog; visibility is switched on the Swing event
    // thread.
    EventQueue.invokeLater(() -> {
      aboutDialog.setVisible(true);
    });
  }
}
