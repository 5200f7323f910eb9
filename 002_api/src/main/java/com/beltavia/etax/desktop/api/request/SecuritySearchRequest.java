package com.beltavia.etax.desktop.api.request;

import com.beltavia.etax.desktop.api.view.model.SecurityTitleProvider;
import com.beltavia.kursliste.api.SearchFilter;

/**
 * Asks for a search in the Kursliste of a tax year; the editor shows the results in the target.
 */
public class SecuritySearchRequest extends SecuritiesSubviewRequest {

	public SecuritySearchRequest(final int taxYear, final String searchText, final SearchFilter filter,
			final SecurityTitleProvider target) {
		super(taxYear, searchText, filter, target);
	}
}
