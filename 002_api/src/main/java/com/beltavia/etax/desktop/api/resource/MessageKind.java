/*
 * Category argument that MessageFormatter methods take alongside a message code.
 */
package com.beltavia.etax.desktop.api.resource;

public enum MessageKind {
	Framework, Action, Image, Client;
}
