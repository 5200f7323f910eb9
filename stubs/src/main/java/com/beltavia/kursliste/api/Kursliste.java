// Stand-in for the maker's Kursliste library (com.beltavia.kursliste.api).
package com.beltavia.kursliste.api;

import java.time.LocalDateTime;
import java.util.List;

/**
 * The securities price list (Kursliste) of one tax year, searchable by number and by name.
 */
public interface Kursliste {

	/**
	 * @return when the list was published
	 */
	LocalDateTime getTimestamp();

	List<SecuritySearchResult> findByIsin(String isin);

	List<SecuritySearchResult> findByValorNumber(String valorNumber);

	/**
	 * @return at most {@code limit} securities whose title, institute, valor number or ISIN hold the text
	 *         and whose instrument type the filter lets through
	 */
	List<SecuritySearchResult> search(String text, SearchFilter filter, int limit);
}
