package com.beltavia.etax.desktop.api.request;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DownloadRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(DownloadRequest.class.getName());
	
	private String key;
	
	private File file;

	public DownloadRequest(String key, File file) {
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
