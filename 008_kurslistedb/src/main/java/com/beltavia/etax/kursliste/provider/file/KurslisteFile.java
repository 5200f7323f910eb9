/*
 * Holds all entries of one tax year together with the list's timestamp and searches them in file
 * order. Lookups go by ISIN ignoring case, by exact valor number, or by free text filtered by
 * instrument type and capped at a count. Each lookup streams the whole entry list through find,
 * which keeps the first matches up to the limit.
 */
package com.beltavia.etax.kursliste.provider.file;

import com.beltavia.kursliste.api.KurslisteData;
import com.beltavia.kursliste.api.SearchFilter;
import com.beltavia.kursliste.api.SecuritySearchResult;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The Kursliste of one tax year as read from the securities price file.
 */
class KurslisteFile implements KurslisteData {

	private final int taxYear;
	private final LocalDateTime timestamp;
	private final List<KurslisteEntry> entries;

	KurslisteFile(final int taxYear, final LocalDateTime timestamp, final List<KurslisteEntry> entries) {
		this.taxYear = taxYear;
		this.timestamp = timestamp;
		this.entries = entries;
	}

	int getTaxYear() {
		return taxYear;
	}

	@Override
	public LocalDateTime getTimestamp() {
		return timestamp;
	}

	@Override
	public List<SecuritySearchResult> findByIsin(final String isin) {
		// Integer.MAX_VALUE lifts the cap, so every entry with that ISIN is returned.
		return find(e -> isin.equalsIgnoreCase(e.getIsin()), Integer.MAX_VALUE);
	}

	@Override
	public List<SecuritySearchResult> findByValorNumber(final String valorNumber) {
		return find(e -> valorNumber.equals(e.getValorNumber()), Integer.MAX_VALUE);
	}

	@Override
	public List<SecuritySearchResult> search(final String text, final SearchFilter filter, final int limit) {
		// The text and each field are lower-cased with Locale.ROOT, so "abc" matches the title
		// "ABC Holding" as a substring.
		final String needle = text.toLowerCase(Locale.ROOT);
		return find(e -> accepts(filter, e.getInstrumentType()) && (contains(e.getTitle(), needle)
				|| contains(e.getInstitute(), needle) || contains(e.getValorNumber(), needle)
				|| contains(e.getIsin(), needle)), limit);
	}

	private List<SecuritySearchResult> find(final Predicate<KurslisteEntry> condition, final int limit) {
		// The limit must not be negative, or Stream.limit throws IllegalArgumentException.
		return entries.stream().filter(condition).limit(limit).collect(Collectors.toList());
	}

	private static boolean contains(final String value, final String needle) {
		return value != null && value.toLowerCase(Locale.ROOT).contains(needle);
	}

	/**
	 * An entry with no type or an unknown type is never found by search, whatever the filter. The
	 * type is matched without case, so "bond" asks isBonds, and both "DEVT" and "DERIVATIVE" ask
	 * isDerivatives.
	 */
	private static boolean accepts(final SearchFilter filter, final String instrumentType) {
		if (instrumentType == null) {
			return false;
		}
		switch (instrumentType.toUpperCase(Locale.ROOT)) {
			case "SHARE":
				return filter.isShares();
			case "BOND":
				return filter.isBonds();
			case "FUND":
				return filter.isFunds();
			case "DEVT":
			case "DERIVATIVE":
				return filter.isDerivatives();
			default:
				return false;
		}
	}
}
