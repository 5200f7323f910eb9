/*
 * Spring configuration that adds app-logging.properties, resolved as a file path from the working
 * directory, to the environment's property sources.
 */
package com.beltavia.etax.desktop.app.np.sz;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * Lädt die Logging-Einstellungen aus app-logging.properties.
 */

@Configuration
@PropertySource("file:app-logging.properties")
public class LogFileConfig {

	/**
	 * Logger named by the fully qualified class name.
	 */
	private static final Logger logger = LoggerFactory.getLogger(LogFileConfig.class.getName()); 
	

}
