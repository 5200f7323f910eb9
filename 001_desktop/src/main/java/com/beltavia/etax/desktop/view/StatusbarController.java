/*
 * Builds the application's status bar panel and places it into the region passed in at
 * initialization. The panel always shows the application name and version as a clickable label
 * that opens the about dialog. When the dev profile is active, it also holds a MemoryMonitorPanel.
 * The parent window from the context is handed on to the about dialog.
 */
package com.beltavia.etax.desktop.view;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.util.ActionLabel;
import com.beltavia.etax.desktop.api.VersionInfo;
import com.beltavia.etax.desktop.api.controller.AbstractController;
import com.beltavia.etax.desktop.api.resource.ResourceProvider;
import com.beltavia.etax.desktop.api.ui.ContentContainer;
import com.beltavia.etax.desktop.tools.swing.StatusBarBorder;
import com.beltavia.etax.desktop.view.dialogs.DlgAboutController;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Controller for the application status bar.
 */
@Component
@Qualifier("statusbar")
public class StatusbarController extends AbstractController {

    private static final Logger log =
            LoggerFactory.getLogger(StatusbarController.class.getName());

    @Autowired
    private ResourceProvider resourceProvider;

    /**
     * True when the Spring environment accepts the "dev" profile; it decides whether the memory
     * monitor is added.
     */
    @Value("#{environment.acceptsProfiles(\"dev\")}")
    private boolean devProfileActive;

    @Value("${application.name}")
    private String applicationName;

    @Autowired
    private VersionInfo versionInfo;

    @Autowired
    private BeanFactory beanFactory;

    private JPanel panel;

    private Window parentWindow;

    @Override
    protected void onInitialize(Map<String, Object> context) {

        this.parentWindow = (Window) context.get("parent-window");

        ContentContainer region = (ContentContainer) context.get("region");
        // Without a "region" entry no panel is built and the panel field stays null.
        if (region != null) {

            this.panel = createPanel();
            region.setContent(this.panel);
        }
    }

    /**
     * Creates the status bar panel.
     *
     * @return the status bar panel
     */
    private JPanel createPanel() {

        // status bar layout
        FormLayout layout = new FormLayout(
                "4dlu, pref, 1dlu:grow, pref, 4dlu, pref, 4dlu",
                "max(16dlu;pref)");
        // Column 3 grows and pushes the memory monitor (column 4) and the version label (column 6)
        // to the right edge, with 4dlu gaps around them. The row is at least 16dlu high, or taller
        // if the content's preferred height needs it.
        PanelBuilder builder = new PanelBuilder(layout);

        // add memory monitor
        if (this.devProfileActive) {

            CellConstraints cc = new CellConstraints();
            MemoryMonitorPanel memoryPanel = new MemoryMonitorPanel();

            // The icon is looked up by resource key; without this call the collector label would
            // show nothing.
            memoryPanel.setIcon(this.resourceProvider.createImageIcon("run.garbage.collector.icon"));
            builder.add(memoryPanel, cc.xy(4, 1));
        }

        // show version info
        String version = this.applicationName + " - Version " + this.versionInfo.getVersion();
        ActionLabel versionLabel = new ActionLabel(version);
        // The ActionLabel is given no icon, so only the text is shown.
        versionLabel.setIcon(null);
        versionLabel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Opening the dialog is handed to the inherited taskExecutor instead of running
                // inside the listener. On each click the dialog bean is fetched from the bean
                // factory, initialized with the parent window and started with an empty map.
                // singletonMap accepts a null parent window, where Map.of would throw.
                taskExecutor.execute(() -> {
                    DlgAboutController dlg = StatusbarController.this.beanFactory.getBean(DlgAboutController.class);
                    dlg.initialize(Collections.singletonMap("parent-window", StatusbarController.this.parentWindow));
                    dlg.start(Map.of());
                });
            }
        });

        CellConstraints cc = new CellConstraints();
        builder.add(versionLabel, cc.xy(6, 1));

        // set status bar border
        builder.getPanel().setBorder(BorderFactory.createCompoundBorder(new StatusBarBorder(), BorderFactory.createEmptyBorder(3, 0, 5, 0)));

        // The border set above puts StatusBarBorder outside 3 px of top and 5 px of bottom
        // padding; the returned panel is the one the builder has been filling.
        return builder.getPanel();
    }
}
