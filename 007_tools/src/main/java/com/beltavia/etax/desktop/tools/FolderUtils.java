package com.beltavia.etax.desktop.tools;

/**
 * The base folder of the user's declarations (see {@link AppDirectories}).
 */
public class FolderUtils extends AppDirectories {

	protected FolderUtils() {
	}
}
