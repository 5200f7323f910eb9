/*
 * Builds one pooled connection source over an H2 file database and hands it to new V2 and V2.1
 * providers. setDbLocation must be called before configure, and configure before either getter, or
 * configure throws or the providers get a null data source.
 */
package com.beltavia.etax.kurslistedb;

import com.beltavia.kursliste.api.KurslisteV2;
import com.beltavia.kursliste.api.KurslisteV21;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.dbcp2.BasicDataSource;

public class KurslisteDatabase {
	// V 2
	private Map<Integer, KurslisteV2> v2ByYear = new HashMap<Integer, KurslisteV2>();
	// V 2.1
	private Map<Integer, KurslisteV21> v21ByYear = new HashMap<Integer, KurslisteV21>();
	
	// DB
	private String dbLocation;
	private BasicDataSource dataSource; 

	public void setDbLocation(String dbLocation) {
		this.dbLocation = dbLocation;
	}
	
	public void configure() {
		if (dbLocation == null || dbLocation.isEmpty()) {
			throw new IllegalArgumentException("DbLocation is not configured");
		}
		
		dataSource = new BasicDataSource();
		dataSource.setDriverClassName("org.h2.Driver");
		// ACCESS_MODE_DATA=r opens the data read-only and FILE_LOCK=NO skips H2's file lock, so
		// other processes can open the same file.
		dataSource.setUrl("jdbc:h2:file:" + dbLocation + ";FILE_LOCK=NO;ACCESS_MODE_DATA=r");
		dataSource.setUsername("KLDBAdmin");
		dataSource.setPassword("<db-password>");
		// With at most one pooled connection, all providers built from this source share that
		// single connection in turn.
		dataSource.setMaxTotal(1);
	}
	
	public KurslisteV2Provider getKurslisteV2() {
		return new KurslisteV2Provider(dataSource);
	}
	
	public KurslisteV21Provider getKurslisteV21() {
		return new KurslisteV21Provider(dataSource);
	}
}
