/*
 * Spring configuration that builds one report engine and publishes it together with a data-model
 * exporter and a resource loader. The engine is created in afterPropertiesSet, after all injected
 * fields are set. getReportEngine therefore returns the engine only once that has run. The
 * submission URL depends on the active profile. Attachment and resource lookups made by the engine
 * are passed on to the injected attachment provider and to a class-relative resource loader.
 */
package com.beltavia.etax.desktop.app.np.sz;

import com.beltavia.core.datamodel.export.DataModelExporter;
import com.beltavia.etax.desktop.api.VersionInfo;
import com.beltavia.etax.desktop.api.resources.ResourceLoader;
import com.beltavia.etax.desktop.editor.AttachmentContentProvider;
import com.beltavia.etax.desktop.tools.ClassResourceLoader;
import com.beltavia.jtax.print.AttachmentStreamProvider;
import com.beltavia.jtax.resource.ResourceResolver;
import com.beltavia.reporting.api.ReportEngine;
import com.beltavia.reporting.impl.settings.ReportEngineSettings;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ReportEngineConfiguration implements InitializingBean {
	private static final Logger log = LoggerFactory.getLogger(ReportEngineConfiguration.class);
	/**
	 * SpEL expressions that become true when the named profile is among the active ones.
	 */
	@Value("#{environment.acceptsProfiles(\"dev\")}")
	private boolean devProfileActive;
	@Value("#{environment.acceptsProfiles(\"test\")}")
	private boolean testProfileActive;

	@Value("${submission.base.url}")
	private String submissionBaseUrl;

	@Value("${submission.base.url.test}")
	private String submissionBaseUrlTest;

	@Autowired
	private AttachmentContentProvider attachmentContentProvider;

    @Autowired
    private VersionInfo versionInfo;

    private ReportEngineSettings reportEngineSettings;

	@Bean
	public ReportEngine getReportEngine() {
		// Returns the instance built in afterPropertiesSet rather than a new one, so the bean and
		// the field are the same object.
		return reportEngineSettings;
	}

	@Bean
	public DataModelExporter getDataModelExporter(){
		return new com.beltavia.core.datamodel.export.standard.DefaultDataModelExporter();
	}

	@Bean
	public ResourceLoader getWegleitungResourceProvider() {
		// Resolves paths against the ReportEngineSettings class, so names without a leading slash
		// are relative to that class's package. The field is read on each call, not when the
		// loader is created.
		return new ResourceLoader() {
			@Override
			public InputStream openStream(String resourcePath) {
				return reportEngineSettings.getClass().getResourceAsStream(resourcePath);
			}
		};
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		reportEngineSettings = createReportEngine();
	}

	private ReportEngineSettings createReportEngine() throws Exception {
		ReportEngineSettings engine = new ReportEngineSettings();
		engine.setActive(true);

		// The dev check comes first, so when both dev and test are active the fixed demo address
		// wins.
		if (devProfileActive) {
			engine.setSubmissionUrl("https://demo.submission.example/EFilingHub/");
		} else if (testProfileActive) {
			engine.setSubmissionUrl(submissionBaseUrlTest);
		} else {
			engine.setSubmissionUrl(submissionBaseUrl);
		}

		log.info("Submission URL: " + engine.getSubmissionUrl());
		// Outside an installed build this is "DEV", from VersionInfoImpl.
		engine.setClientVersion(versionInfo.getVersion());

		// Attachment content is fetched by id only when the engine asks for it.
		engine.setAttachmentStreamProvider(new AttachmentStreamProvider() {
			public InputStream openAttachment(String attachmentId) throws IOException {
				return attachmentContentProvider.getAttachmentContent(attachmentId);
			}
		});

		// Resources are resolved relative to the engine's own class.
		final ClassResourceLoader classResourceLoader = new ClassResourceLoader(ReportEngineSettings.class);
		engine.setResourceResolver(new ResourceResolver() {
			public InputStream getResourceAsStream(String resourceName) {
				return classResourceLoader.getResourceAsStream(resourceName);
			}

			public String getResourceAsString(String resource, String encoding) {
				return classResourceLoader.getResourceAsString(resource, encoding);
			}
		});

		return engine;
	}
}
