package com.beltavia.etax.desktop.api.download;

import java.util.Date;

public class DownloadFileInfo {
	/** Име на файла. */
	private String name;
	/** Референция за файла. */
	private String reference;
	
	private Date date;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	
}
