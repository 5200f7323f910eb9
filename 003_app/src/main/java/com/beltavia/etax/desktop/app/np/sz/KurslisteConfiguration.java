/*
 * Loads the rate list from a file whose location comes from app-kursliste.properties, then exposes
 * the loaded old and V2 providers as beans. Each provider is published both as its lookup type and
 * as a DomainContextService. The loading happens in afterPropertiesSet, which Spring runs on this
 * configuration instance before calling its bean methods, so the returned fields are already set.
 */
package com.beltavia.etax.desktop.app.np.sz;

import com.beltavia.etax.kursliste.provider.file.KurslisteLoader;
import com.beltavia.etax.kursliste.provider.file.KurslisteProvider;
import com.beltavia.etax.kursliste.provider.file.KurslisteProviderV2;
import com.beltavia.module.domain.api.DomainContextService;
import com.beltavia.rates.api.KurslisteLookup;
import com.beltavia.rates.api.KurslisteLookupV2;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.PropertySource;

/**
 * The file: prefix resolves against the working directory, and a missing file fails context
 * startup.
 */
@Configuration
@PropertySource("file:app-kursliste.properties")
public class KurslisteConfiguration implements InitializingBean {
	
	@Value("${kursliste.file.location}")
	private String kurslisteFileLocation;
	private KurslisteProvider oldProvider;
	private KurslisteProviderV2 v2Provider;

	@Bean
	@Primary
	@Qualifier("KursliteV2") 
	public KurslisteLookupV2 getKurslisteProviderV2() {
		return v2Provider;
	}

	@Bean
	@Qualifier("KursliteOld") 
	public KurslisteLookup getKurslisteProvider() {
		return oldProvider;
	}

	@Bean
	@Qualifier("V2") 
	public DomainContextService getNewKurslisteProviderAsDomainContextService() {
		return v2Provider;
	}

	/**
	 * Returns the same object as getKurslisteProvider, so one loaded provider serves both bean
	 * types.
	 */
	@Bean
	@Qualifier("Old") 
	public DomainContextService getOldKurslisteProviderAsDomainContextService1() {
		return oldProvider;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		final KurslisteLoader loader = new KurslisteLoader();
		loader.setFileLocation(kurslisteFileLocation);
		loader.load();
		oldProvider = loader.getProvider();
		v2Provider = loader.getProviderV2();
		
	}
}
