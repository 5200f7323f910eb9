/*
 * Starts the desktop application. It logs uncaught exceptions, loads version info, shows an image
 * splash screen with templated version text, then boots a Spring context from the nested
 * configuration, which imports DesktopApplication. That configuration layers app-specific message
 * sources over base ones and supplies H2-backed storage DAOs. Two listeners hook Spring startup:
 * when the environment is ready they configure ApplicationBootstrap and ApplicationSettings, and
 * when the context is initialized they register the application. After `run` returns, the
 * MainController is initialized and started on the "controller" executor, and the splash is hidden
 * once startup finishes or fails.
 */
package com.beltavia.etax.desktop.app.np.sz;

import com.beltavia.etax.desktop.api.VersionInfo;
import com.beltavia.etax.desktop.api.splash.SplashScreen;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationMetadataDAO;
import com.beltavia.etax.desktop.app.ApplicationBootstrap;
import com.beltavia.etax.desktop.app.ApplicationSettings;
import com.beltavia.etax.desktop.app.DesktopApplication;
import com.beltavia.etax.desktop.app.VendorInfo;
import com.beltavia.etax.desktop.controller.MainController;
import com.beltavia.etax.desktop.h2store.H2TaxDeclarationDao;
import com.beltavia.etax.desktop.h2store.MappedFilePath;
import com.beltavia.etax.desktop.h2store.TaxDeclarationMetadataH2Dao;
import com.beltavia.etax.desktop.splash.ImageSplashScreen;
import com.beltavia.etax.desktop.tools.spring.ResourceJsonMessageSource;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateExceptionHandler;
import freemarker.template.Version;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.ImageIcon;

import org.h2.store.fs.FilePath;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.BeanFactoryAnnotationUtils;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.Banner;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.event.ApplicationContextInitializedEvent;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.core.env.Environment;
import org.springframework.core.env.Profiles;
import org.springframework.core.task.TaskExecutor;
import org.springframework.util.ResourceUtils;

public class EtaxNpSzApp {
	private static final Logger logger = LoggerFactory.getLogger(EtaxNpSzApp.class);
	
	/**
	 * Each MessageSource bean takes the matching "-base" qualified source as its parent, so keys
	 * missing from the app-specific resources still resolve from the base source.
	 */
	@org.springframework.context.annotation.Configuration
	@Import({DesktopApplication.class})
	public static class NpSzAppConfiguration {
		
		@Bean
		@Qualifier("action")
		public MessageSource getActionMessageResource(@Qualifier("action-base") final MessageSource parent) {
			return createBundleSource("com/beltavia/etax/desktop/np/sz/Action", parent);
		}
		
		@Bean
		@Qualifier("framework")
		public MessageSource getFrameworkMessageResource(@Qualifier("framework-base") final MessageSource parent) {
			return createBundleSource("com/beltavia/etax/desktop/np/sz/Framework", parent);
		}
		
		@Bean
		@Qualifier("image")
		public MessageSource getImageMessageResource(@Qualifier("image-base") final MessageSource parent) {
			return createBundleSource("com/beltavia/etax/desktop/np/sz/Image", parent);
		}
		
		@Bean
		@Qualifier("client")
		public MessageSource getClientMessageResource(@Qualifier("client-base") final MessageSource parent) {
			// Unlike the other three sources, this one reads JSON resources through a language
			// placeholder rather than a plain resource bundle basename.
			final ResourceJsonMessageSource source = new ResourceJsonMessageSource();
			source.setDefaultEncoding(StandardCharsets.UTF_8.toString());
			source.setParentMessageSource(parent);
			source.setLangPlaceholder("${lang}");
			// Both basenames carry the "${lang}" token set just above, so each one has a language
			// slot.
			source.setBasenames("commons/client/i18n/${lang}" , "np/sz/client/i18n/${lang}");
			return source;
		}
		
		// Builds a UTF-8 resource bundle source for one basename, chained to `parent` so a lookup
		// it cannot satisfy falls through.
		private MessageSource createBundleSource(final String baseName, final MessageSource parent) {
			final ResourceBundleMessageSource source = new ResourceBundleMessageSource();
	        source.setDefaultEncoding(StandardCharsets.UTF_8.toString());         
	        source.setBasename(baseName);
	        source.setParentMessageSource(parent);
	        return source;
		}
		
		
		// The extension comes from application.storage.fileExtension, the same property used by
		// getTaxDeclarationListDAO, so both DAOs register a mapping for one extension.
		@Bean
	    public TaxDeclarationDAO getTaxDeclarationDAO(@Value("${application.storage.fileExtension}") final String extension) {
            
			// registers the file system for the configured storage file extension
			final MappedFilePath registrar = new MappedFilePath();
			registrar.setDbMapping(extension);
			FilePath.register(registrar);
            
			final H2TaxDeclarationDao dao = new H2TaxDeclarationDao();
			dao.setDbMode("etax");
            return dao;
        }
		
		
		@Bean
	    public TaxDeclarationMetadataDAO getTaxDeclarationListDAO(@Value("${application.storage.fileExtension}") final String extension) {
            
			final MappedFilePath registrar = new MappedFilePath();
			registrar.setDbMapping(extension);
			FilePath.register(registrar);
        
			final TaxDeclarationMetadataH2Dao dao = new TaxDeclarationMetadataH2Dao();
			dao.setMode("etax");
			return dao;
		}
	}
	
	/**
	 * Startup errors are logged, not rethrown, so main returns normally; controller work is handed
	 * to an executor and may still run after main returns.
	 */
	public static void main(final String[] args) throws Exception {
		// A thread with no handler of its own then logs its failure at warn level through this
		// class's logger.
		Thread.setDefaultUncaughtExceptionHandler( new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(final Thread thread, final Throwable throwable) {
				logger.warn("uncaught exception", throwable);
			}
		});
		
		// Loaded before anything else because the splash text and both startup listeners read it.
		final VersionInfoImpl versionInfo = new VersionInfoImpl();
		versionInfo.loadVersionInfo();
		
		
		SplashScreen splashScreen = null;
		try {
			// createSplashScreen returns null on any failure, so the null checks here and in
			// finally let startup continue without a splash.
			splashScreen = createSplashScreen(versionInfo);
			if (splashScreen != null) {
				splashScreen.showSplash();
			}
		
			
			// Spring Boot runs headless by default; headless(false) is needed so the Swing splash
			// and windows can open.
			final SpringApplicationBuilder builder = new SpringApplicationBuilder(NpSzAppConfiguration.class)
				.headless(false)
				.bannerMode(Banner.Mode.OFF);
			
			// The environment-prepared event fires before the context and its beans are created,
			// so bootstrap settings and the application name are in place before any bean reads
			// them.
			builder.listeners(new ApplicationListener<ApplicationEnvironmentPreparedEvent>() {
				public void onApplicationEvent(ApplicationEnvironmentPreparedEvent event) {
					// The supportedLocales property is converted to a Locale array; if the
					// property is absent, getProperty passes null.
					ApplicationBootstrap.setSupportedLocales(event.getEnvironment().getProperty("application.supportedLocales", Locale[].class));
					ApplicationBootstrap.configure(event.getEnvironment(), versionInfo);
					ApplicationSettings.initialize();
					ApplicationSettings.setApplicationName(event.getEnvironment().getProperty("application.name"));
				}
			});
			
			// Runs after the context exists but before beans are loaded, using the context's
			// environment for the active profiles.
			builder.listeners(new ApplicationListener<ApplicationContextInitializedEvent>() {
				public void onApplicationEvent(final ApplicationContextInitializedEvent event) {
					final Environment env = event.getApplicationContext().getEnvironment();
					// production is true unless the "dev" profile is active; for example, with
					// spring.profiles.active=dev it is false.
					final boolean production = !env.acceptsProfiles(Profiles.of("dev"));
					
					ApplicationBootstrap.registerApplication(env.getProperty("application.name"), versionInfo.getDisplayVersion(), production);
				}
			});
			
			final ConfigurableApplicationContext context = builder.run(args);
			final MainController controller = context.getBean(MainController.class);
			// Fetches the TaskExecutor qualified "controller"; if no such bean exists this throws
			// and the catch below logs it.
			final TaskExecutor mainExecutor = BeanFactoryAnnotationUtils.qualifiedBeanOfType(context.getBeanFactory(), TaskExecutor.class, "controller");
			
			// initialize and start run in one task so start always follows initialize, both with
			// empty maps.
			mainExecutor.execute(() -> {
				controller.initialize(Collections.emptyMap());
				controller.start(Collections.emptyMap());
			});
		} catch (final Exception e) {
			logger.warn("unexpected", e);
		} finally {
			if (splashScreen != null) {
				splashScreen.hideSplash();
			}
		} 
	}

	/**
	 * Returns a configured splash screen, or null if loading the image or rendering the template
	 * fails.
	 */
	private static SplashScreen createSplashScreen(final VersionInfo versionInfo) {
		try {
			final URL splashScreenImageURL = ResourceUtils.getURL("classpath:com/beltavia/etax/desktop/np/sz/images/Vorspann_SZ_EGOV.png");
			final ImageIcon splashScreenImageIcon = new ImageIcon(splashScreenImageURL);
			
			// FreeMarker is pinned to 2.3.30 behaviour and loads templates from the classpath
			// folder beside this app's resources. RETHROW_HANDLER turns template errors into
			// exceptions that reach the catch below.
			final Configuration cfg = new Configuration(new Version(2, 3, 30));
	        cfg.setClassForTemplateLoading(EtaxNpSzApp.class, "/com/beltavia/etax/desktop/np/sz");
	        cfg.setDefaultEncoding("UTF-8");
	        cfg.setLocale(java.util.Locale.GERMAN);
	        cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
	        final Template template = cfg.getTemplate("splashscreen-versiontext_de.ftl");

	        // These keys must match the names the template references; a missing one makes process
	        // throw under the rethrow handler.
	        final Map<String, Object> dataModel = new HashMap<>();
			dataModel.put("applicationVersion", versionInfo.getVersion());
			dataModel.put("applicationCopyright", VendorInfo.getCopyright());
			dataModel.put("applicationVendorURL", VendorInfo.getVendorUrl());
			final StringWriter sw = new StringWriter();
			template.process(dataModel, sw);
			final String versionText = sw.toString();
			final ImageSplashScreen splashScreen = new ImageSplashScreen(splashScreenImageIcon);
			splashScreen.setText(versionText);
			// The text is drawn in white inside a 220 by 51 box whose top-left corner is at (53,
			// 345) on the splash image.
			splashScreen.setTextColor(Color.WHITE);
			splashScreen.setAccentColor(new Color(208, 23, 24));
			splashScreen.setTextBounds(new Rectangle(53, 345, 220, 51));
			return splashScreen;
		} catch (final Throwable e) {
			logger.warn("Failed to create splash screen.", e);
			return null;
		}
	}
}
