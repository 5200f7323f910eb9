/*
 * Registers the application's ConversionService bean: Spring's default formatting conversion
 * service plus one converter that turns a String into a java.awt.Color.
 */
package com.beltavia.etax.desktop.app;

import java.awt.Color;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.convert.ConversionService;
import org.springframework.core.convert.converter.Converter;
import org.springframework.format.support.DefaultFormattingConversionService;

@Configuration
public class ConversionServiceConfiguration {
	
	private static final org.slf4j.Logger	logger	= org.slf4j.LoggerFactory
															.getLogger( ConversionServiceConfiguration.class
																	.getName() );
	
	@Bean
	public ConversionService conversionService() {
		DefaultFormattingConversionService service = new DefaultFormattingConversionService();
		
		// Add customized converters
		service.addConverter( new Converter<String, Color>() {
			
			public Color toColor(final String source) {
				// Null or blank text gives null instead of a color; other text goes to
				// Color.decode, which takes forms such as "#FFFFFF" or "0xFFFFFF" and throws
				// NumberFormatException on text it cannot parse.
				return StringUtils.isNotBlank( source ) ? Color.decode( source ) : null;
			}
			
			@Override
			public Color convert(final String source) {
				return toColor( source );
			}
		} );
		
		return service;
	}
	
}
