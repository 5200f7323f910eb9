package com.beltavia.etax.desktop.controller;

import com.beltavia.etax.desktop.api.controller.ApplicationController;

/**
 * The controller of the program's main window, started once the Spring context is up.
 */
public interface MainController extends ApplicationController {
}
