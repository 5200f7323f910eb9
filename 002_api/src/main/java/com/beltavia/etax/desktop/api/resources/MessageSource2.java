/*
 * Spring-style message lookup, extended with Swing icons and actions built from keys.
 */
package com.beltavia.etax.desktop.api.resources;

import javax.swing.Action;
import javax.swing.ImageIcon;

import org.springframework.context.NoSuchMessageException;
import org.springframework.lang.Nullable;

/**
 * Localized texts, images and actions of the program.
 */
public interface MessageSource2 {

	/**
	 * The declaration allows Spring's NoSuchMessageException for a key that cannot be resolved;
	 * args may be null.
	 */
	String getMessage(String key, @Nullable Object[] args) throws NoSuchMessageException;

	/**
	 * May return null, as the annotation marks, so callers check before using the icon.
	 */
	@Nullable
	ImageIcon createImageIcon(String key);

	Action configureAction(Action action, String configKey);
}
