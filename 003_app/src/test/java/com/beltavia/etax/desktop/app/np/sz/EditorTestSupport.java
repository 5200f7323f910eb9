/*
 * Provides the pieces a test needs to reach the declaration editor's model without opening any
 * window. startContext starts the Spring context with home and preferences redirected to the given
 * folder. createDeclaration needs that context to store an empty declaration, and openEditor then
 * builds the editor model for it. The calls are meant to run in that order, because the storage
 * folder is derived from the user.home value that startContext sets.
 */
package com.beltavia.etax.desktop.app.np.sz;

import com.beltavia.core.consistency.check.service.ConsistencyService;
import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.etax.desktop.api.registry.Resolver;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.app.ApplicationBootstrap;
import com.beltavia.etax.desktop.editor.DomainModelEditor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;

import org.springframework.boot.Banner;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The program's Spring context (without its windows) and a declaration opened in the editor's model, as the
 * declaration editor opens it.
 */
public final class EditorTestSupport {

	private EditorTestSupport() {
	}

	/** Starts the program's context with its storage and settings below the given home folder. */
	public static ConfigurableApplicationContext startContext(final Path home) {
		// These must be set before the context starts, because createDeclaration builds the
		// storage folder from user.home and the preferences should land below the test's home, not
		// the real user's.
		System.setProperty("user.home", home.toString());
		System.setProperty("java.util.prefs.userRoot", home.resolve("prefs").toString());
		// Loaded before run so that the listener can pass it to configure.
		final VersionInfoImpl versionInfo = new VersionInfoImpl();
		versionInfo.loadVersionInfo();
		return new SpringApplicationBuilder(EtaxNpSzApp.NpSzAppConfiguration.class).headless(false).bannerMode(Banner.Mode.OFF)
				.listeners((ApplicationListener<ApplicationEnvironmentPreparedEvent>) event -> {
					// Runs once the environment is prepared and before any bean is created, so
					// locales and bootstrap settings are in place when the beans start.
					ApplicationBootstrap.setSupportedLocales(event.getEnvironment().getProperty("application.supportedLocales", Locale[].class));
					ApplicationBootstrap.configure(event.getEnvironment(), versionInfo);
				})
				.run();
	}

	/** A new, empty declaration stored in the program's storage folder. */
	public static TaxDeclarationDto createDeclaration(final ConfigurableApplicationContext context, final String name) throws Exception {
		// Resolves to user.home/Documents/<defaultFolder>; createDirectories does nothing if the
		// folder already exists.
		final Path storage = Files.createDirectories(Path.of(System.getProperty("user.home"), "Documents",
				context.getEnvironment().getProperty("application.storage.defaultFolder")));
		final TaxDeclarationDto declaration = new TaxDeclarationDto();
		declaration.setId(storage.resolve(name).toString());
		// Only the first model id of the comma-separated list is used, so "a,b" gives model "a".
		declaration.setDomainModelId(context.getEnvironment().getProperty("taxdeclaration.supportedModelIds").split(",")[0]);
		declaration.setDataModel(new DataModelImpl());
		declaration.setMetaData(new HashMap<>());
		context.getBean(TaxDeclarationDAO.class).saveDeclaration(declaration);
		// Returns the declaration as loaded back from storage, not the object just saved.
		return context.getBean(TaxDeclarationDAO.class).loadDeclaration(declaration.getId());
	}

	/** The editor's model of the declaration, built as the declaration editor builds it. */
	public static DomainModelEditor openEditor(final ConfigurableApplicationContext context, final TaxDeclarationDto declaration) {
		final String modelId = declaration.getDomainModelId();
		// Each call builds a new editor with its own ConsistencyService.
		return new DomainModelEditor(modelId, context.getBean(Resolver.class).resolve(modelId), declaration.getDataModel(),
				new ConsistencyService());
	}
}
