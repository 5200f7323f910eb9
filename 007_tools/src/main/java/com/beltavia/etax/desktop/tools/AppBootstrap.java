/*
 * Sets the Swing look and feel at start-up: JGoodies Looks options first, then a look and feel
 * chosen by operating system. If anything fails, the system look and feel is tried, and a second
 * failure is only logged. Components built before initialize keep their earlier look, so it should
 * run first.
 */
package com.beltavia.etax.desktop.tools;

import com.jgoodies.looks.LookUtils;
import com.jgoodies.looks.Options;
import com.jgoodies.swing.application.OSXApplicationMenu;

import java.awt.Dimension;

import javax.swing.UIManager;

import org.apache.commons.lang3.SystemUtils;

public class AppBootstrap {
	
	private static final org.slf4j.Logger	logger	= org.slf4j.LoggerFactory
															.getLogger( AppBootstrap.class.getName() );
	
	public static void initialize() {
		try {
			// use system fonts
			Options.setUseSystemFonts( true );
			
			// set default toolbar-icon size (18x18)
			Options.setDefaultIconSize( new Dimension( 18, 18 ) );
			
			// enable drop shadow on popups
			Options.setPopupDropShadowEnabled( true );
			
			// on macOS use the screen menu bar
			System.setProperty( "apple.laf.useScreenMenuBar", "true" );
			
			// UIDefaults loads UI delegate classes through the "ClassLoader" entry, so pointing it
			// at the Looks class loader lets those classes be found.
			UIManager.put( "ClassLoader", LookUtils.class.getClassLoader() );
			
			if ( SystemUtils.IS_OS_WINDOWS ) {
				UIManager.setLookAndFeel( "com.jgoodies.looks.windows.WindowsLookAndFeel" );
				
				logger.info( "System font: " + UIManager.get( "Label.font" ) );
			}
			else if ( SystemUtils.IS_OS_MAC ) {
				UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
			}
			else {
				UIManager.setLookAndFeel( UIManager.getCrossPlatformLookAndFeelClassName() );
			}
		}
		catch ( Exception ex ) {
			// Any failure, such as a missing look and feel class, lands here, and startup goes on.
			logger.warn( "configureUI failed", ex );
			
			// fallback
			try {
				UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
			}
			catch ( Exception ex2 ) {
				logger.warn( "fallback L&F also failed", ex2 );
			}
		}
	}
	
	public static void setMacAboutName(final String aboutName) {
		OSXApplicationMenu.setAboutName( aboutName );
	}
}
