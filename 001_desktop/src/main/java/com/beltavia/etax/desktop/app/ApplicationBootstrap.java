/*
 * Startup helpers for the desktop program: choosing the default locale from the supported ones,
 * copying the program's name, vendor and full version into system properties, and logging a
 * summary of the runtime environment. The methods share no state. setSupportedLocales and
 * configure change process-wide settings (the locale fallback and system properties), so anything
 * that reads those settings should run after them. registerApplication only writes to the log.
 */
package com.beltavia.etax.desktop.app;

import com.beltavia.etax.desktop.api.VersionInfo;
import com.beltavia.etax.desktop.tools.logging.LogHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Optional;
import java.util.TimeZone;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.core.env.Environment;

public class ApplicationBootstrap {
	
	private static final org.slf4j.Logger	logger	= org.slf4j.LoggerFactory
															.getLogger( ApplicationBootstrap.class );
	
	/**
	 * Prüft, ob mindestens eine der unterstützten Locales das Defaultlanguage der aktuellen Locale im Context hat,
	 * Diese wird dann als Default gesetzt.
	 */
	public static void setSupportedLocales(final Locale[] supportedLocales) {
		// The null check turns a missing array into a clear error. An empty array passes and
		// leaves the default locale unchanged.
		if ( supportedLocales == null )
			throw new IllegalArgumentException(
					"applyDefaultLocale: parameter 'supportedLocales' must not be null" );
		
		Locale appDefaultLocale = LocaleContextHolder.getLocale();
		
		// Only the language is compared and the first match in array order wins: a context locale
		// de_CH with supported {fr_CH, de_DE} picks de_DE.
		Optional<Locale> applicableLocale = Arrays.stream( supportedLocales ).filter(
				l -> l.getLanguage().equals( appDefaultLocale.getLanguage() ) ).findFirst();
		
		if ( applicableLocale.isPresent() ) {
			// Spring uses this default locale whenever no locale is bound to the current thread.
			LocaleContextHolder.setDefaultLocale( applicableLocale.get() );
		}
		else if ( supportedLocales.length > 0 ) {
			// With no language match, the first supported locale becomes the default, so its order
			// in the array matters.
			LocaleContextHolder.setDefaultLocale( supportedLocales[0] );
		}
	}
	
	public static void configure(final Environment applicationEnvironment,
			final VersionInfo versionInfo) {
		// System.setProperty rejects a null value with a NullPointerException, so the environment
		// must define application.name.
		System.setProperty( "application.name", applicationEnvironment
				.getProperty( "application.name" ) );
		System.setProperty( "application.vendor", VendorInfo.getVendorName() );
		System.setProperty( "application.vendor.url", VendorInfo.getVendorUrl() );
		System.setProperty( "application.vendor.mail", VendorInfo.getVendorEmail() );
		
		System.setProperty( "application.fullversion", versionInfo.getFullVersion() );
	}
	
	public static void registerApplication(final String applicationName, final String extension,
			final boolean withClasspath) {
		try {
			// One Date is formatted twice, so the UTC and local log values show the same instant,
			// each with its own offset.
			final Date now = new Date();
			final SimpleDateFormat dateFormatUtc = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS Z" );
			dateFormatUtc.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
			final String nowUtc = dateFormatUtc.format( now );
			
			final SimpleDateFormat dateFormatLocal = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS Z" );
			dateFormatLocal.setTimeZone( TimeZone.getDefault() );
			final String nowLocal = dateFormatLocal.format( now );
			
			logger.info( applicationName + " - " + extension );
			// Integer division truncates: 4294967296 bytes gives 4096 MB, and 1.5 MB would show as
			// 1 MB.
			LogHelper.logProperty( logger, "max. memory", Runtime.getRuntime().maxMemory() / 1024 / 1024
					+ " MB" );
			LogHelper.logProperty( logger, "JVM locale", Locale.getDefault() );
			LogHelper.logProperty( logger, "used locale", LocaleContextHolder.getLocale() );
			LogHelper.logProperty( logger, "file.encoding", System.getProperty( "file.encoding" ) );
			LogHelper
					.logProperty( logger, "default timezone",
							TimeZone.getDefault().getID() + " ("
									+ TimeZone.getDefault().getDisplayName( Locale.ENGLISH )
									+ "), now in default timezone: " + nowLocal + ", now in UTC: "
									+ nowUtc );
			LogHelper.logProperty( logger, "os.name", System.getProperty( "os.name" ) + " ("
					+ System.getProperty( "os.version" ) + ")" );
			LogHelper.logProperty( logger, "os.arch", System.getProperty( "os.arch" ) );
			LogHelper.logProperty( logger, "java.version", System.getProperty( "java.version" ) );
			LogHelper.logProperty( logger, "java.home", System.getProperty( "java.home" ) );
			// The absolute path of "." ends in "/.", so its parent is the working directory
			// itself.
			LogHelper.logProperty( logger, "execution dir",
					new File( new File( "." ).getAbsolutePath() ).getParent() );
			LogHelper.logProperty( logger, "code source location", ApplicationBootstrap.class
					.getProtectionDomain().getCodeSource().getLocation() );
			
			// The class path and library path can be long, so they are logged only on request.
			if ( withClasspath ) {
				LogHelper.logProperty( logger, "java.class.path", System.getProperty( "java.class.path" ) );
				LogHelper.logProperty( logger, "java.library.path", System.getProperty( "java.library.path" ) );
			}
		}
		catch ( Throwable t ) {
			// Any failure, including a missing code source, ends the logging with a warning
			// instead of stopping startup.
			logger.warn( "failed to log general application info", t );
		}
	}
	
}
