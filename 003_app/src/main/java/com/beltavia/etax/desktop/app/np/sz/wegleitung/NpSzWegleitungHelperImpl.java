/*
 * Supplies Swing actions that open guidance documents in the system browser. One action shows a
 * small link popup, which is created on first use and then reused; its three links run the other
 * three actions. Each document action first prepares a file on the calling thread, either through
 * the inherited prepareWegleitungFile or by copying a configured resource into the storage folder.
 * It then opens the file on the event dispatch thread. Failures are logged and reported through
 * the message box rather than passed to the caller.
 */
package com.beltavia.etax.desktop.app.np.sz.wegleitung;

import com.beltavia.etax.desktop.api.ui.MessageBox;
import com.beltavia.etax.desktop.tools.AppDirectories;
import com.beltavia.etax.desktop.tools.BrowserLauncher;
import com.beltavia.etax.desktop.tools.FileCopier;
import com.beltavia.etax.desktop.wegleitung.AbstractWegleitungHelper;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Paths;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class NpSzWegleitungHelperImpl extends AbstractWegleitungHelper {

    private static final Logger logger = LoggerFactory.getLogger(NpSzWegleitungHelperImpl.class.getName());

    /**
     * The value after the colon is the default used when the property is missing, so startup does
     * not fail without it.
     */
    @Value("${taxdeclaration.wegleitung.LA_Zusatz.path:null}")
    private String wegleitungLA_ZusatzPath;

    @Value("${taxdeclaration.wegleitung.LA_Hinweis.path:null}")
    private String wegleitungLA_HinweisPath;

    /**
     * Created lazily by the first popup action and kept for later clicks; it is read and written
     * only inside invokeLater tasks, so only on the event dispatch thread.
     */
    private WegleitungLinkPopup popup;

    /**
     * Creates the popup offering the links to all documents.
     */
    private WegleitungLinkPopup createPopup() {
        WegleitungLinkPopup popup = new WegleitungLinkPopup();
        // configureAction runs inside each create method before the action is returned, so the
        // action is configured by the time the popup reads its short description for the link
        // text.
        popup.setWegleitungAction(createWegleitungAction());
        popup.setLaZusatzAction(createLaZusatzAction());
        popup.setLaHinweisAction(createLaHinweisAction());
        return popup;
    }

    public Action createWegleitungenAction() {
        Action action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The whole show runs later on the event dispatch thread. The event source must be
                // an AWT component; otherwise the cast fails and, like any other error here, is
                // logged and shown as an error message.
                EventQueue.invokeLater(() -> {
                    try {
                        if (popup == null) {
                            popup = createPopup();
                        }
                        // With offsets 0 and 0 the popup starts at the source's left edge,
                        // directly below it.
                        popup.showAt((java.awt.Component) e.getSource(), 0, 0);
                    } catch (Throwable ex) {
                        logger.warn("unexpected", ex);
                        messageBox.show(MessageBox.MessageType.TYPE_ERROR, "Wegleitung kann nicht ge\u00f6ffnet werden.",
                                ex.getLocalizedMessage());
                    }
                });

            }
        };

        resourceProvider.configureAction(action, "showWegleitungen");
        return action;
    }

    public Action createWegleitungAction() {
        Action action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    // The file is prepared synchronously inside this handler, so a failure to
                    // prepare it reaches the catch below. Only the browser call is deferred, and
                    // an error inside that deferred task happens outside this try block.
                    final File wegleitung = prepareWegleitungFile();
                    EventQueue.invokeLater(() -> {
                        BrowserLauncher.open(wegleitung.getAbsolutePath());
                    });
                } catch (Throwable ex) {
                    logger.warn("unexpected", ex);
                    messageBox.show(MessageBox.MessageType.TYPE_ERROR, "Wegleitung kann nicht ge\u00f6ffnet werden.",
                            ex.getLocalizedMessage());
                }

            }
        };
        resourceProvider.configureAction(action, "showWegleitung");
        return action;
    }

    public Action createLaZusatzAction() {
        Action action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    // Resolving and copying the LA_Zusatz document happens before the browser
                    // call, so a missing resource ends in the error message below.
                    final File laZusatz = ensureLaZusatzFile();
                    EventQueue.invokeLater(() -> {
                        BrowserLauncher.open(laZusatz.getAbsolutePath());
                    });
                } catch (Throwable ex) {
                    logger.warn("unexpected", ex);
                    messageBox.show(MessageBox.MessageType.TYPE_ERROR, "Wegleitung kann nicht ge\u00f6ffnet werden.",
                            ex.getLocalizedMessage());
                }
            }
        };
        resourceProvider.configureAction(action, "showWegleitungLA_Zusatz");
        return action;
    }

    public Action createLaHinweisAction() {
        Action action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                try {
                    final File laHinweis = ensureLaHinweisFile();
                    EventQueue.invokeLater(() -> {
                        BrowserLauncher.open(laHinweis.getAbsolutePath());
                    });
                } catch (Throwable ex) {
                    logger.warn("unexpected", ex);
                    messageBox.show(MessageBox.MessageType.TYPE_ERROR, "Wegleitung kann nicht ge\u00f6ffnet werden.",
                            ex.getLocalizedMessage());
                }
            }
        };
        resourceProvider.configureAction(action, "showWegleitungLA_Hinweis");
        return action;
    }

    /**
     * Copies the LA_Zusatz document into the storage folder.
     *
     * @return the copied file
     * @throws Throwable if the resource cannot be found or copied
     */
    private File ensureLaZusatzFile() throws Throwable {
        // The storage folder is created on demand, so the copy target's parent exists on first
        // use.
        final File dir = Paths.get(AppDirectories.getBaseDir(), storageFolder).toFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File laZusatz = new File(dir, buildFileName("Wegleitung-LA_Zusatz"));
        // An existing copy is deleted so that each open copies the current resource again. If the
        // file still exists afterwards, the copy below is skipped and the old content is opened.
        if (laZusatz.exists()) {
            try {
                laZusatz.delete();
            } catch (Exception ex) {
                // HINT: in this case file content will not be updated
                logger.warn("Unable to delete Wegleitung: {}", laZusatz.toPath().toAbsolutePath());
            }
        }
        if (!laZusatz.exists()) {
            // Try-with-resources closes the stream. A null stream means the configured path was
            // not found; the exception thrown then is reported by the calling action.
            try (InputStream source = wegleitungResourceProvider.openStream(wegleitungLA_ZusatzPath)) {
                if (source == null) {
                    throw new Exception("Resource not found: " + wegleitungLA_ZusatzPath);
                }
                FileCopier.copy(source, laZusatz);
            }
        }
        return laZusatz;
    }

    /**
     * Copies the LA_Hinweis document into the storage folder.
     *
     * @return the copied file
     * @throws Throwable if the resource cannot be found or copied
     */
    private File ensureLaHinweisFile() throws Throwable {
        // Same steps as ensureLaZusatzFile, for the LA_Hinweis resource and file name.
        final File dir = Paths.get(AppDirectories.getBaseDir(), storageFolder).toFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File laHinweis = new File(dir, buildFileName("Wegleitung-LA_Hinweis"));
        if (laHinweis.exists()) {
            try {
                laHinweis.delete();
            } catch (Exception ex) {
                logger.warn("Unable to delete Wegleitung: {}", laHinweis.toPath().toAbsolutePath());
            }
        }
        if (!laHinweis.exists()) {
            try (InputStream source = wegleitungResourceProvider.openStream(wegleitungLA_HinweisPath)) {
                if (source == null) {
                    throw new Exception("Resource not found: " + wegleitungLA_HinweisPath);
                }
                FileCopier.copy(source, laHinweis);
            }
        }
        return laHinweis;
    }

}
