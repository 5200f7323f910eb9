/*
 * Looks up a domain module by its string identifier.
 */
package com.beltavia.etax.desktop.api.module;

import com.beltavia.module.domain.api.DomainModule;

public interface ModuleFinder {
	DomainModule findModule(String id);
}
