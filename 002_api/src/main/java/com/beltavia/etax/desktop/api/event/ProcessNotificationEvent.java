/*
 * Event announcing that a long-running process has started or stopped. Instances come only from
 * the two factories, because the constructor is private. The start factory assigns a random UUID
 * id. The stop factory takes the id of the matching start event, which lets listeners pair a stop
 * with its start.
 */
package com.beltavia.etax.desktop.api.event;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessNotificationEvent {
	private static final Logger logger = LoggerFactory.getLogger(ProcessNotificationEvent.class.getName());
	
	public enum State {Started, Stopped};
	private String id;
	private State state;
	/**
	 * Both factories pass true, so every instance reports long-running.
	 */
	private boolean longTimeRunning = false;
	
	public static ProcessNotificationEvent createLongTimeProcessStarted() {
		return new ProcessNotificationEvent(UUID.randomUUID().toString(), State.Started, true);
	}
	
	public static ProcessNotificationEvent createLongTimeProcessStopped(String id) {
		return new ProcessNotificationEvent(id, State.Stopped, true);
	}
	
	private ProcessNotificationEvent(String id, State state, boolean longTimeRunning) {
		super();
		this.id = id;
		this.state = state;
		this.longTimeRunning = longTimeRunning;
	}
	
	public String getId() {
		return id;
	}
	public State getState() {
		return state;
	}

	public boolean isLongTimeRunning() {
		return longTimeRunning;
	}
}
