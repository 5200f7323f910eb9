/*
 * Carries no fields or methods, so publishing an instance conveys only its type.
 */
package com.beltavia.etax.desktop.api.event;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Известие за изключване.
 */
public class ShutdownNotificationEvent {
	private static final Logger logger = LoggerFactory.getLogger(ShutdownNotificationEvent.class.getName());

}
