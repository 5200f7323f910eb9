/*
 * Wraps one parsed line of the securities price file as a map from column name to text and answers
 * each getter by looking up its column. A column the file lacks gives null, and the tax value and
 * payment are turned into BigDecimal on every call.
 */
package com.beltavia.etax.kursliste.provider.file;

import com.beltavia.kursliste.api.SecuritySearchResult;

import java.math.BigDecimal;
import java.util.Map;

/**
 * One security of the Kursliste file.
 */
class KurslisteEntry implements SecuritySearchResult {

	/**
	 * Keys are the trimmed header names as filled by KurslisteLoader; the map is held as passed.
	 */
	private final Map<String, String> values;

	KurslisteEntry(final Map<String, String> values) {
		this.values = values;
	}

	@Override
	public String getValorNumber() {
		return values.get("valorNumber");
	}

	@Override
	public String getIsin() {
		return values.get("isin");
	}

	@Override
	public String getTitle() {
		return values.get("title");
	}

	@Override
	public String getInstrumentType() {
		return values.get("instrumentType");
	}

	@Override
	public String getCurrency() {
		return values.get("currency");
	}

	@Override
	public String getInstitute() {
		return values.get("institute");
	}

	@Override
	public String getDomicile() {
		return values.get("domicile");
	}

	@Override
	public BigDecimal getTaxValue() {
		return decimal(values.get("taxValue"));
	}

	@Override
	public BigDecimal getPayment() {
		return decimal(values.get("payment"));
	}

	private static BigDecimal decimal(final String value) {
		// Absent or blank text gives null. "12.50" gives 12.50, and non-numeric text throws
		// NumberFormatException.
		return value == null || value.isBlank() ? null : new BigDecimal(value);
	}
}
