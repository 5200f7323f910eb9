package com.beltavia.etax.desktop.api.resource;

/**
 * The message sources of the program.
 */
public enum MessageScope {
	Action, Framework, Image, Client
}
