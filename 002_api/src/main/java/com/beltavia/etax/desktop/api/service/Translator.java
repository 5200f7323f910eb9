/*
 * Turns declaration items and message keys into text, optionally filling in arguments, and builds
 * context help from a path, a title and a description.
 */
package com.beltavia.etax.desktop.api.service;

import com.beltavia.taxcloud.declaration.CloudItem;
import com.beltavia.taxcloud.declaration.help.ContextHelp;

/**
 * Translates the declaration's texts into the user's language.
 */
public interface Translator {

	String translate(CloudItem item);

	String translate(String key);

	String translateWithArguments(String key, Object... arguments);

	ContextHelp getContextHelp(String path, String title, String description);

}
