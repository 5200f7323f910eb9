package com.beltavia.etax.desktop.controller;

/**
 * Base of a program's main controller: the main window with its content and status bar.
 */
public abstract class BaseController extends MainWindowController implements MainController {
}
