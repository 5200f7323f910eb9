/*
 * A prototype-scoped Spring bean that builds and shows the settings dialog for the files module.
 * onInitialize takes the parent window from the parameters, hands the dialog the injected resource
 * provider and the configured default storage folder, and then builds it. show only makes that
 * dialog visible, so onInitialize must run first.
 */
package com.beltavia.etax.desktop.ste.files.settings;

import com.beltavia.etax.desktop.api.controller.AbstractController;
import com.beltavia.etax.desktop.api.resource.ResourceProvider;

import java.awt.EventQueue;
import java.awt.Window;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Provides the settings dialog for the files module.
 */
@Component
@Scope(value = BeanDefinition.SCOPE_PROTOTYPE)
public class DlgSettingsController extends AbstractController {

	private static final Logger log = LoggerFactory.getLogger(DlgSettingsController.class.getName());

	private Window parentWindow;

	@Value("${application.storage.defaultFolder}")
	protected String storageFolderDefault;

	@Autowired
	private ResourceProvider resourceProvider;

	private SettingsDialog settingsDialog;

	@Override
	protected void onInitialize(Map<String, Object> parameters) {
		// A missing "parent-window" entry gives a null parent. A value that is not a Window throws
		// ClassCastException.
		parentWindow = (Window) parameters.get("parent-window");
		settingsDialog = new SettingsDialog(parentWindow);
		settingsDialog.setResourceProvider(resourceProvider);
		// The provider and folder are set before initialize because initialize reads both while
		// filling in the labels and the folder field.
		settingsDialog.setStorageFolder(storageFolderDefault);
		settingsDialog.initialize();
		settingsDialog.prepareDialog();
	}

	protected void show(Map<String, Object> parameters) {

		// The dialog is made visible on the Swing event thread. The parameters argument is not
		// used.
		EventQueue.invokeLater(() -> {
			settingsDialog.setVisible(true);
		});
	}
}
