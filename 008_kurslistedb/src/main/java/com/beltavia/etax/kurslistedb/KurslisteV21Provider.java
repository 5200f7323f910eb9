/*
 * Serves V2.1 price lists by year as a domain module, building each from the shared pool on first
 * request and caching it. It warns when the loaded list reports another year.
 */
package com.beltavia.etax.kurslistedb;

import com.beltavia.kursliste.api.KurslisteV21;
import com.beltavia.kursliste.api.KurslisteV21Service;
import com.beltavia.kursliste.impl.db.KurslisteV21Impl;
import com.beltavia.module.domain.api.DomainModule;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.dbcp2.BasicDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KurslisteV21Provider implements KurslisteV21Service, DomainModule {
	private static final Logger logger = LoggerFactory.getLogger(KurslisteV21Provider.class);
	
	private Map<Integer, KurslisteV21> cache = new HashMap<Integer, KurslisteV21>();
	private BasicDataSource dataSource;
	
	public KurslisteV21Provider(BasicDataSource dataSource) {
		this.dataSource = dataSource;
	}
	
	@Override
	public KurslisteV21 getKursliste(int year) {
		// Locking the map makes check, build and insert one step, so concurrent callers for one
		// year get one instance.
		synchronized (cache) {
			if (cache.containsKey(year)) {
				return cache.get(year);
			}
			
			// No year is passed, so the instance picks its own year; a 2024 request answered with
			// a 2023 list caches it under 2024, and later 2024 calls return it without warning.
			KurslisteV21 kursliste = new KurslisteV21Impl(dataSource);
			cache.put(year, kursliste);
			
			if (kursliste.getYear() != year) {
				logger.warn("Kursliste for requested year {} is not available. Fallback to year {}.", year, kursliste.getYear());
			}
			
			return kursliste;
		}		
	}

	@Override
	public String getName() {
		return "kurslisteV2.1";
	}
}
