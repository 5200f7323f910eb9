package com.beltavia.etax.desktop.app.casemanagement;

import com.beltavia.etax.desktop.api.event.CaseListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaseManagerBase implements CaseListener {
	private static final Logger logger = LoggerFactory
			.getLogger(CaseManagerBase.class.getName());
}
