package com.beltavia.etax.desktop.api.requests;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileRequest implements Request {
	
	private static final Logger log = LoggerFactory.getLogger(FileRequest.class.getName());
	
	private String key;
	
	private File file;

	public FileRequest(String key, File file) {
		this.key = key;
		this.file = file;
	}
	
	public String getKey() {
		return key;
	}
	
	public File getFile() {
		return file;
	}
}
