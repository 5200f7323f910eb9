package com.beltavia.etax.kursliste.provider.file;

import com.beltavia.kursliste.api.KurslisteData;
import com.beltavia.rates.api.KurslisteLookupV2;

import java.util.Map;

/**
 * Gives the Kursliste of a tax year in the V2 list format; serves the securities search of the editor.
 */
public class KurslisteProviderV2 extends KurslisteProvider implements KurslisteLookupV2 {

	KurslisteProviderV2(final Map<Integer, KurslisteFile> lists) {
		super(lists);
	}

	@Override
	public KurslisteData load(final int listKey) {
		return getKursliste(listKey);
	}

	@Override
	public String getName() {
		return "kurslisteV2";
	}
}
