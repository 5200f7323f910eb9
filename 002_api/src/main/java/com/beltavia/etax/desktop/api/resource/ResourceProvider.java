package com.beltavia.etax.desktop.api.resource;

import com.beltavia.etax.desktop.api.i18n.MessageProvider;

/**
 * Localized texts, images and actions of the program, for the main window, its dialogs and the message boxes.
 */
public interface ResourceProvider extends com.beltavia.etax.desktop.api.resources.ResourceProvider, MessageProvider {
}
