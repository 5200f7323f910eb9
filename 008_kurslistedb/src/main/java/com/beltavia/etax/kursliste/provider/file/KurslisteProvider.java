package com.beltavia.etax.kursliste.provider.file;

import com.beltavia.kursliste.api.Kursliste;
import com.beltavia.module.domain.api.DomainContextService;
import com.beltavia.rates.api.KurslisteLookup;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives the Kursliste of a tax year from the lists of the securities price file.
 */
public class KurslisteProvider implements KurslisteLookup, DomainContextService {
	private static final Logger logger = LoggerFactory.getLogger(KurslisteProvider.class);

	private final Map<Integer, KurslisteFile> lists;

	KurslisteProvider(final Map<Integer, KurslisteFile> lists) {
		this.lists = lists;
	}

	/**
	 * @return the list of the tax year; when the file holds none for it, the latest list; {@code null} when the file
	 *         holds no list at all
	 */
	@Override
	public KurslisteFile getKursliste(final int taxYear) {
		KurslisteFile kursliste = lists.get(taxYear);
		if (kursliste == null && !lists.isEmpty()) {
			kursliste = lists.values().stream().reduce((first, second) -> second).get();
			logger.warn("Kursliste for requested year {} is not available. Fallback to year {}.", taxYear, kursliste.getTaxYear());
		}
		return kursliste;
	}

	@Override
	public String getName() {
		return "kursliste";
	}
}
