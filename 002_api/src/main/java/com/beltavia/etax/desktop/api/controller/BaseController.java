/*
 * Base controller whose public initialize, start, stop and uninitialize methods each call an
 * overridable do-hook and record the outcome in a state field. Subclasses override only the hooks.
 * When a hook returns, the wrapper sets the matching success state; when it throws, the wrapper
 * sets the matching failure state and rethrows. No method checks the current state, so the caller
 * decides the order of calls. runWithEvents brackets a task with paired start and stop process
 * notifications sent through the injected event publisher.
 */
package com.beltavia.etax.desktop.api.controller;

import com.beltavia.etax.desktop.api.event.ProcessNotificationEvent;

import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.core.task.TaskExecutor;

public class BaseController implements ApplicationController {
	private static final Logger logger = LoggerFactory.getLogger(BaseController.class.getName());
	/**
	 * Starts as Created and holds the result of the most recent lifecycle call; for example, a
	 * throwing doStart leaves StartFailed.
	 */
	private ControllerState state = ControllerState.Created;
	
	protected final static Map<String, Object> EMPTY_PARAMS = Collections.emptyMap();
	
	@Autowired
	@Qualifier("controller")
	public TaskExecutor taskExecutor;

	@Autowired
	protected ApplicationEventPublisher applicationEventPublisher;

	
	@Override
	public void initialize(Map<String, Object> params) {
		try {
			doInitialize(params);
			this.state = ControllerState.Initialized;
		} catch (Throwable e) {
			this.state = ControllerState.InitializationFailed;
			// Rethrowing a Throwable compiles here because the hook declares no checked
			// exceptions, so only runtime exceptions and errors can reach this point.
			throw e;
		}
	}

	protected void doInitialize(Map<String, Object> params) {
	}

	@Override
	public void start(Map<String, Object> params) {
		try {
			doStart(params);
			this.state = ControllerState.Started;
		} catch (Throwable e) {
			this.state = ControllerState.StartFailed;
			throw e;
		}
	}

	protected void doStart(Map<String, Object> params) {
	}

	@Override
	public void stop(Map<String, Object> params) {
		try {
			doStop(params);
			this.state = ControllerState.Stopped;
		} catch (Throwable e) {
			this.state = ControllerState.StopFailed;
			throw e;
		}
	}

	protected void doStop(Map<String, Object> params) {
	}

	@Override
	public void uninitialize(Map<String, Object> params) {
		try {
			doUninitialize(params);
			this.state = ControllerState.Uninitialized;
		} catch (Throwable e) {
			this.state = ControllerState.UninitializationFailed;
			throw e;
		}
	}

	protected void doUninitialize(Map<String, Object> params) {
	}
	
	
	public TaskExecutor getTaskExecutor() {
		return taskExecutor;
	}

	@Override
	public ControllerState getState() {
		return this.state;
	}
	
	/**
	 * Does nothing for a null runnable. The stop event reuses the start event's id so listeners
	 * can pair the two. It is published in finally, so it goes out even if the runnable or the
	 * start publish throws.
	 */
	public void runWithEvents(Runnable runnable) {
		if (runnable != null) {
			ProcessNotificationEvent event = ProcessNotificationEvent.createLongTimeProcessStarted();
			try {
				applicationEventPublisher.publishEvent(event);
				
				runnable.run();
			} finally {
				applicationEventPublisher.publishEvent(ProcessNotificationEvent.createLongTimeProcessStopped(event.getId()));
			}
		}
	}
}
