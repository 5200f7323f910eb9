/*
 * Concrete ManagerRequest implementation whose only member is a class-scoped SLF4J logger, with no
 * methods of its own.
 */
package com.beltavia.etax.desktop.app.casemanagement;

import com.beltavia.etax.desktop.api.manager.ManagerRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaseManagerBase implements ManagerRequest {
	private static final Logger logger = LoggerFactory
			.getLogger(CaseManagerBase.class.getName());
}
