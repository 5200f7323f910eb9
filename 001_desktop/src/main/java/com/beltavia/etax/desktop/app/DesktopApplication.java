/*
 * Spring Boot startup configuration for the desktop application. It scans the desktop packages for
 * components, loads extra bean definitions from XML files on the classpath, enables AspectJ-style
 * proxies and supplies the import-config marshaller bean.
 */
package com.beltavia.etax.desktop.app;

import com.beltavia.core.datamodel.importer.config.jaxb.ImportConfigMarshaller;
import com.beltavia.core.datamodel.importer.config.jaxb.impl.JaxbImportConfigMarshaller;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.ImportResource;
import org.springframework.context.annotation.Lazy;

@SpringBootApplication( scanBasePackages = "com.beltavia.etax.desktop.*" )
@ImportResource( { "classpath*:META-INF/spring/*.xml", "classpath*:beans.xml" } )
@EnableAspectJAutoProxy
public class DesktopApplication {
	
	private static final org.slf4j.Logger	logger	= org.slf4j.LoggerFactory
															.getLogger( DesktopApplication.class.getName() );
	
	// Lazy, so the JAXB-based marshaller is built only when something first asks for it, not at
	// context startup.
	@Bean
	@Lazy
	public ImportConfigMarshaller getImportConfigMarshaller() {
		return new JaxbImportConfigMarshaller();
	}

}
