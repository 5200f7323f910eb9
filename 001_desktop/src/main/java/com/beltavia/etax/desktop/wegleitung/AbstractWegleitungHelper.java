package com.beltavia.etax.desktop.wegleitung;

import com.beltavia.etax.desktop.api.resources.WegleitungHelper;

import java.io.File;

/**
 * Base of the canton's Wegleitung helpers: the Wegleitung file is prepared by the {@link WegleitungOpener},
 * the canton adds its own documents and actions.
 */
public abstract class AbstractWegleitungHelper extends WegleitungOpener implements WegleitungHelper {

	/**
	 * Copies the Wegleitung into the storage folder.
	 *
	 * @return the copied file
	 * @throws Throwable if the resource cannot be found or copied
	 */
	protected File ensureWegleitungFile() throws Throwable {
		return prepareWegleitungFile();
	}

	/**
	 * Returns the file name of a document: name, canton, declaration type and tax year.
	 */
	protected String toFileName(final String name) {
		return buildFileName(name);
	}
}
