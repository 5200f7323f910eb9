/*
 * Registers the application's main controller as the @Primary bean, so unqualified injections of
 * its type choose it; all behaviour comes from BaseController.
 */
package com.beltavia.etax.desktop.app.np.sz;

import com.beltavia.etax.desktop.controller.BaseController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

/**
 * The main Controller of the application.
 *
 */
@Primary
@Component
public class NpSzMainController extends BaseController {
    @SuppressWarnings("unused")
	private static final Logger log = LoggerFactory.getLogger(NpSzMainController.class);
    
}
