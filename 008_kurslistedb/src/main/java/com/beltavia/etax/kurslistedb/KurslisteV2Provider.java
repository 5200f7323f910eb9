/*
 * Serves V2 price lists by year as a domain module, creating each from the shared pool on first
 * request and caching it. It warns when the loaded list reports another year.
 */
package com.beltavia.etax.kurslistedb;

import com.beltavia.kursliste.api.KurslisteV2;
import com.beltavia.kursliste.api.KurslisteV2Service;
import com.beltavia.module.domain.api.DomainModule;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.dbcp2.BasicDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KurslisteV2Provider implements KurslisteV2Service, DomainModule {
	private static final Logger logger = LoggerFactory.getLogger(KurslisteV2Provider.class);
	
	private Map<Integer, KurslisteV2> cache = new HashMap<Integer, KurslisteV2>();
	private BasicDataSource dataSource;
	
	public KurslisteV2Provider(BasicDataSource dataSource) {
		this.dataSource = dataSource;
	}
	
	@Override
	public KurslisteV2 getKursliste(int year) {
		// Holding the map's lock across lookup, creation and insert keeps concurrent callers from
		// building two lists for one year.
		synchronized (cache) {
			if (cache.containsKey(year)) {
				return cache.get(year);
			}
			
			// The year is not passed in, so the list under the requested key may hold another
			// year, and repeat requests for that key skip the warning.
			KurslisteV2 kursliste = new SecurityRepository(dataSource);
			cache.put(year, kursliste);
			
			if (kursliste.getYear() != year) {
				logger.warn("Kursliste for requested year {} is not available. Fallback to year {}.", year, kursliste.getYear());
			}
			
			return kursliste;
		}		
	}

	@Override
	public String getName() {
		return "kurslisteV2";
	}
}
