/*
 * ManagerRequest that carries a file to open: the constructor stores the reference as given, null
 * included, and getFile returns that same reference.
 */
package com.beltavia.etax.desktop.ste.files;

import com.beltavia.etax.desktop.api.manager.ManagerRequest;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenFileRequest implements ManagerRequest {

	private static final Logger logger = LoggerFactory.getLogger(OpenFileRequest.class.getName());

	private File file;

	public OpenFileRequest(File file)
	{

		this.file = file;
	}

	public File getFile()
	{

		return file;
	}

}
