package com.beltavia.etax.desktop.ste.files;

import com.beltavia.etax.desktop.api.controller.ApplicationController;

/**
 * The controller of the start screen that lists, creates, opens and imports the declarations.
 */
public interface DeclarationManagerController extends ApplicationController {
}
