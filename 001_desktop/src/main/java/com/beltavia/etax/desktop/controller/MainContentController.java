/*
 * Routes the main content area between screen controllers picked by path prefix, and shows a busy
 * indicator while long-running processes are active. onInitialize must run first: it stores the
 * region and parent window from the params and initializes the controller for the configured
 * default path. onStart and onStop then pass start and stop on to whichever controller is active.
 * route builds a fresh panel, initializes and starts the new controller, swaps the panel into the
 * region on the Swing event thread, and only then stops and uninitializes the previous controller,
 * while busyCount tracks overlapping process notifications.
 */
package com.beltavia.etax.desktop.controller;

import com.beltavia.etax.desktop.api.controller.ApplicationController;
import com.beltavia.etax.desktop.api.controller.AbstractController;
import com.beltavia.etax.desktop.api.event.ProcessNotificationEvent;
import com.beltavia.etax.desktop.api.ui.ContentContainer;
import com.beltavia.etax.desktop.api.routing.RouteRequest;
import com.beltavia.etax.desktop.api.routing.RouteResponse;
import com.beltavia.etax.desktop.api.routing.Router;
import com.beltavia.etax.desktop.editor.DeclarationEditorController;
import com.beltavia.etax.desktop.ste.files.DeclarationManagerController;
import com.beltavia.etax.desktop.tools.ui.BusyIndicator;
import com.beltavia.etax.desktop.view.ContentPanel;

import java.awt.EventQueue;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.BeanFactoryAnnotationUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.context.event.EventListener;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

@Component
public class MainContentController extends AbstractController implements Router {
	/**
	 * Parameter keys shared with child controllers; MainWindowController passes the same region
	 * and parent-window literals when it initializes this controller.
	 */
	private static final String PARAM_REGION = "region";
	private static final String PARAM_PARENT_WINDOW = "parent-window";
	private static final String PARAM_STARTUP = "startup-sequence";
	private static final String PARAM_APPLICATION_ARGS = "application-arguments";
	
	private static final Logger logger = LoggerFactory.getLogger(MainContentController.class.getName());
	
	protected ContentContainer region;
	protected JFrame parentWindow;
	
	/**
	 * Falls back to /declaration-manager when the property is absent, which resolveController maps
	 * to DeclarationManagerController.
	 */
	@Value("${application.defaultRoutePath:/declaration-manager}")
	protected String defaultRoutePath;
	
	/**
	 * Path and controller currently shown; route replaces both together only after the new
	 * controller has started.
	 */
	protected String currentRoutePath;
	protected ApplicationController activeController;
	
	@Autowired
	protected BeanFactory beanFactory;
	
	@Autowired
	private ApplicationArguments applicationArguments;
	
	/**
	 * Number of long-running processes started but not yet stopped; the busy indicator is meant to
	 * be visible while this is above zero.
	 */
	private AtomicInteger busyCount = new AtomicInteger(0);
	public String getCurrentRoutePath() {
		return currentRoutePath;
	}

	@Override
	protected void onInitialize(Map<String, Object> params) {
		// store local fields
		region = (ContentContainer) params.get(PARAM_REGION);
		parentWindow = (JFrame) params.get(PARAM_PARENT_WINDOW);
		
		// resolve initial controller
		activeController = resolveController(new RouteRequest(defaultRoutePath));
		// If the default path matches no prefix, no controller is active and nothing is placed in
		// the region; onStart and onStop then do nothing.
		if (activeController != null) {
			currentRoutePath = defaultRoutePath;
			ContentPanel panel = new ContentPanel();
			
			region.setContent(panel);
			
			// initialize
			Map<String, Object> p = new HashMap<>();
			p.put(PARAM_REGION, region);
			p.put(PARAM_PARENT_WINDOW, parentWindow);
			p.put(PARAM_APPLICATION_ARGS, applicationArguments.getSourceArgs());
			// Marks the startup initialization; route never sets this key, and only this path
			// passes the raw command-line arguments.
			p.put(PARAM_STARTUP, true);
			activeController.initialize(p);
		}
	}

	@Override
	protected void onStart(Map<String, Object> params) {
		super.onStart(params);
		
		if (activeController != null) {
			activeController.start(Map.of());
		}
	}

	@Override
	protected void onStop(Map<String, Object> params) {
		if (activeController != null) {
			activeController.stop(Map.of());
		}
		
		super.onStop(params);
	}

	@Override
    public RouteResponse route(RouteRequest request) {
	    if (request != null) {
	    	ApplicationController controller = resolveController(request);
	    	if (controller == null) {
	    		return RouteResponse.FAILURE;
	    	}
	    	
	    	ContentPanel panel = new ContentPanel();
	    	
	    	// initialize
			Map<String, Object> p = new HashMap<>();
			// Request parameters go in first so the region and parent-window entries below
			// overwrite any caller values under the same keys.
			p.putAll(request.getParameters());
	    	p.put(PARAM_REGION, panel);
			p.put(PARAM_PARENT_WINDOW, parentWindow);
			controller.initialize(p);
			
			// start
			controller.start(p);
			
	    	// The content swap is queued on the event thread, so the old panel may still be
	    	// displayed while the old controller is being stopped below.
	    	EventQueue.invokeLater(() -> region.setContent(panel));
	    	
	    	// shutdown old controller
			if (activeController != null) {
				activeController.stop(Map.of());
				activeController.uninitialize(Map.of());
			}
			
			currentRoutePath = request.getPath();
			activeController = controller;
	    	
	    	return RouteResponse.SUCCESS;
	    }
	    
		return RouteResponse.FAILURE;
    }

	/**
	 * Prefixes are tested in this order, so /declaration-editor/x resolves to the editor.
	 * StringUtils.startsWith returns false for a null path, giving null, which route turns into
	 * FAILURE.
	 */
	protected ApplicationController resolveController(RouteRequest request) {
		if (StringUtils.startsWith(request.getPath(), "/declaration-editor")) {
	    	return beanFactory.getBean(DeclarationEditorController.class);
	    }
		if (StringUtils.startsWith(request.getPath(), "/declaration-manager")) {
			return beanFactory.getBean(DeclarationManagerController.class);
		}
		
		if (StringUtils.startsWith(request.getPath(), "/onboarding")) {
	    	// The onboarding controller is looked up by its "onboarding" qualifier among
	    	// ApplicationController beans rather than by a concrete class.
	    	return BeanFactoryAnnotationUtils.qualifiedBeanOfType(beanFactory, ApplicationController.class, "onboarding");
		}
		
		return null;
	}
	
	/**
	 * The SpEL condition lets through only events whose longTimeRunning property is true.
	 */
	@EventListener(condition = "#root.args[0].longTimeRunning")
	protected void onProcessNotification(@NonNull ProcessNotificationEvent event) {
		if (event.getState() == ProcessNotificationEvent.State.Started) {
			synchronized (this) {
				busyCount.incrementAndGet();
				// Each Started shows the indicator; with two overlapping processes the count
				// reaches 2 and only the second Stopped hides it.
				if (parentWindow != null && busyCount.get() > 0) {
					BusyIndicator.show(parentWindow);
				}
			}
			
		} else if (event.getState() == ProcessNotificationEvent.State.Stopped) {
			synchronized (this) {
				int count = busyCount.decrementAndGet();
				// Hides only on the exact transition to zero; a Stopped without a matching Started
				// drives the count negative and leaves the indicator unchanged.
				if (parentWindow != null && count == 0) {
					BusyIndicator.hide(parentWindow);
				}
			}
		}
	}
}
