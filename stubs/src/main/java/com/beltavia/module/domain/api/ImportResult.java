// Stand-in for the maker's domain-module SPI (com.beltavia.module.domain.api).
package com.beltavia.module.domain.api;

import java.util.List;

/** What an import produced: the scope paths of the created elements. */
public interface ImportResult {

	List<String> getIds();
}
