/*
 * Builds the application's main window and drives the lifecycle of its child controllers.
 * onInitialize installs a platform quit handler, creates the frame with restored bounds, icon,
 * title and a content area above a status bar, then initializes the status bar, main content and
 * message-box controllers with the frame. onStart shows the frame and starts the listed children;
 * onStop stops them and saves the window placement; onUninitialize tears them down, disposes the
 * frame and closes the Spring context. Both window closing and platform quit go through
 * requestShutdown, which runs stop then uninitialize via the task executor.
 */
package com.beltavia.etax.desktop.controller;

import com.jgoodies.swing.util.WindowUtils;
import com.jgoodies.util.ScreenUtils;
import com.beltavia.etax.desktop.api.controller.ApplicationController;
import com.beltavia.etax.desktop.api.controller.AbstractController;
import com.beltavia.etax.desktop.api.event.ShutdownNotificationEvent;
import com.beltavia.etax.desktop.api.resource.ResourceProvider;
import com.beltavia.etax.desktop.tools.ui.WindowPlacement;
import com.beltavia.etax.desktop.tools.ui.WindowPreferenceStore;
import com.beltavia.etax.desktop.tools.ui.RectangleFitter;
import com.beltavia.etax.desktop.view.MessageBoxController;
import com.beltavia.etax.desktop.view.StatusbarController;
import com.beltavia.etax.desktop.view.ContentPanel;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.commons.lang.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.Environment;

public class MainWindowController extends AbstractController {
	private static final Logger logger = LoggerFactory.getLogger(MainWindowController.class.getName());

	private static final String iconKey = "application.icon.16x16";
	private static final String fallbackIconKey = "application.icon.16x16";
	/**
	 * Used as the preferred size and as the bounds fallback when no placement is stored.
	 */
	private static final Dimension defaultWindowSize = new Dimension(1024, 768);
	/**
	 * Preference key for the window placement, used together with the encoded screen configuration
	 * on both save and restore.
	 */
	private static final String mainWindowKey = "main.window";

	@Autowired
	protected ConfigurableApplicationContext appContext;

	@Autowired
	protected Preferences userAppPrefs;

	@Value("${application.name}")
	protected String appName;

	@Autowired
	protected Environment env;

	@Autowired
	protected BeanFactory beanFactory;

	protected JFrame frame;
	private ContentPanel statusbarRegion = new ContentPanel();
	private ContentPanel contentRegion = new ContentPanel();

	@Autowired
	protected ResourceProvider resourceProvider;

	@Autowired
	MainContentController mainContentController;

	@Autowired
	StatusbarController statusbarController;

	@Autowired
	private MessageBoxController messageBoxController;

	/**
	 * Children that receive start, stop and uninitialize; the message-box controller is
	 * initialized but never added, so it gets none of these calls from here.
	 */
	protected List<ApplicationController> controllers = new ArrayList<>();

	@Override
	protected void onInitialize(Map<String, Object> params) {

		// Desktop.setQuitHandler throws UnsupportedOperationException where the platform has no
		// quit action; then only the window close button triggers shutdown.
		try {
			Desktop.getDesktop().setQuitHandler(new QuitHandler() {
				@Override
				public void handleQuitRequestWith(QuitEvent e, QuitResponse response) {
					logger.info("QuitRequest received: "+e);
					handleQuit(e, response);
				}
			});
		} catch (UnsupportedOperationException uoe) {
			// quit handler not supported on this platform
		}
		
		// initialize window frame
		frame = createFrame();
		
		// statusbar controller
		Map<String, Object> p1 = new HashMap<>();
		p1.put("parent-window", frame);
		p1.put("region", statusbarRegion);
		statusbarController.initialize(p1);
		controllers.add(statusbarController);

		// main content controller
		Map<String, Object> p2 = new HashMap<>();
		p2.put("parent-window", frame);
		p2.put("region", contentRegion);
		mainContentController.initialize(p2);
		controllers.add(mainContentController);
		
		// message-box controller
		Map<String, Object> p3 = new HashMap<>();
		p3.put("parent-window", frame);
		messageBoxController.initialize(p3);
	}

	protected void handleQuit(QuitEvent e, QuitResponse response) {
		// cancel quit and request an orderly shutdown instead
		response.cancelQuit();
		requestShutdown();
	}

	@Override
	protected void onStart(Map<String, Object> params) {

		// put frame visible
		if (frame != null) {
			EventQueue.invokeLater(() -> {
				frame.setVisible(true);
			});
		}

		// start control
		controllers.forEach(controller -> controller.start(params));
	}

	@Override
	protected void onStop(Map<String, Object> params) {
		// Children stop before the window state is saved, in the order they were added: status
		// bar, then main content.
		controllers.forEach(controller -> controller.stop(params));

		// persist Window state
		if (frame != null) {
			saveWindowState();
		}
	}

	protected void onUninitialize(Map<String, Object> params) {
		try {
			// The frame is hidden and disposed on the event thread; appContext.close sits in
			// finally so the Spring context closes even if a child's uninitialize throws.
			controllers.forEach(controller -> controller.uninitialize(params));

			if (frame != null) {
				EventQueue.invokeLater(() -> {
					try {
						frame.setVisible(false);
					} finally {
						frame.dispose();
					}
				});
			}

		} finally {
			appContext.close();
		}
	}

	private JFrame createFrame() {
		JFrame window = new JFrame();
		// Closing the window does nothing by itself; the listener added below routes it to
		// requestShutdown.
		window.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		window.setPreferredSize(defaultWindowSize);
		// restore state information
		restoreWindowState(window);

		// apply window icon
		applyIcon(window);

		// apply title
		window.setTitle(appName);

		// define main content container
		JPanel container = new JPanel();
		container.setLayout(new BorderLayout());
		container.add(contentRegion, BorderLayout.CENTER);

		// statusbar
		container.add(statusbarRegion, BorderLayout.SOUTH);

		window.setContentPane(container);

		window.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				requestShutdown();
			}
		});

		return window;
	}

	/**
	 * Publishes the shutdown notification synchronously, then queues stop and uninitialize onto
	 * taskExecutor from the event thread; uninitialize runs in finally so teardown and context
	 * close happen even if stop throws.
	 */
	protected void requestShutdown() {
		// publish shutdown event
		applicationEventPublisher.publishEvent(new ShutdownNotificationEvent());

		
		EventQueue.invokeLater(() -> {
			taskExecutor.execute(() -> {
				try {
					stop(Map.of());
				} finally {
					uninitialize(Map.of());
				}
			});
		});
	}

	protected void applyIcon(JFrame window) {
		// Tries each key in order and uses the first icon the resource provider returns; if none
		// returns one, the frame keeps its default icon.
		String[] keys = new String[] { iconKey, fallbackIconKey };
		for (String key : keys) {
			ImageIcon image = resourceProvider.createImageIcon(key);
			if (image != null) {
				WindowUtils.setImageIcon(window, image.getImage(), image.getImage());
				break;
			}
		}
	}

	/**
	 * Saves under mainWindowKey with the current encoded screen configuration, the same pair
	 * restoreWindowState passes when loading.
	 */
	protected void saveWindowState() {
		WindowPreferenceStore.save(WindowPlacement.fromFrame(frame), mainWindowKey,
				ScreenUtils.encodedScreenConfiguration(frame.getToolkit()), userAppPrefs);
	}

	protected void restoreWindowState(JFrame window) {
		WindowPlacement placement = WindowPreferenceStore.load(mainWindowKey,
				ScreenUtils.encodedScreenConfiguration(window.getToolkit()), userAppPrefs);

		// restore bounds
		Rectangle defaultBounds = new Rectangle(0, 0, defaultWindowSize.width, defaultWindowSize.height);
		// A null stored bounds falls back to a 1024x768 rectangle at 0,0, and RectangleFitter.fit
		// also receives the default width and height.
		Rectangle windowBounds = placement.getBounds();
		window.setBounds(RectangleFitter.fit((Rectangle) ObjectUtils.defaultIfNull(windowBounds, defaultBounds), defaultWindowSize.width, defaultWindowSize.height));

		// restore state
		window.setExtendedState(placement.getExtendedState());

		// Centres the window on screen only when no bounds were stored and the restored state is
		// Frame.NORMAL.
		if (windowBounds == null && placement.getExtendedState() == Frame.NORMAL) {
			window.setLocationRelativeTo(null);
		}
	}
}
