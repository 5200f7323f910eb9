package com.beltavia.etax.desktop.api.manager;

/**
 * A request to the declaration manager, sent by the controllers it started.
 */
public interface ManagerRequest {
}
