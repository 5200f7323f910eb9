/*
 * Builds the template services once the template group, translator and domain model registry are
 * injected, and exposes them as beans. afterPropertiesSet creates one lookup adapter over the
 * template group and shares it between the template finder and the presenter. The finder also gets
 * a domain model translator that forwards to the application Translator. The @Bean methods only
 * return these fields, so they yield null if used before afterPropertiesSet has run.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.etax.desktop.editor.Translator;
import com.beltavia.etax.desktop.api.registry.Resolver;
import com.beltavia.taxcloud.model.template.TemplateGroup;
import com.beltavia.taxcloud.template.DomainModelTranslator;
import com.beltavia.taxcloud.template.TemplateFinder;
import com.beltavia.taxcloud.template.TemplatePresenter;
import com.beltavia.taxcloud.template.support.DefaultTemplateFinder;
import com.beltavia.taxcloud.template.support.DefaultTemplatePresenter;
import com.beltavia.taxcloud.template.support.S3KeyLookupAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DatamodelServiceConfiguration implements InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(DatamodelServiceConfiguration.class.getName());

    @Autowired
    private TemplateGroup templateGroup;

    @Autowired
    private Translator translator;

    @Autowired
    private Resolver domainModelRegistry;

    private TemplateFinder templateFinder;

    private TemplatePresenter templatePresenter;

    private DomainModelTranslator domainModelTranslator;

    @Bean
    public TemplateFinder getTemplateFinder() {
        return templateFinder;
    }

    @Bean
    public DomainModelTranslator getDomainModelTranslator() {
        return domainModelTranslator;
    }

    @Bean
    public TemplatePresenter getTemplatePresenter() {
        return templatePresenter;
    }


    @Override
    public void afterPropertiesSet() throws Exception {

        S3KeyLookupAdapter adapter = new S3KeyLookupAdapter();
        adapter.setTemplateGroup(templateGroup);

        domainModelTranslator = new DomainModelTranslator() {
            @Override
            public String translate(String type, String rules, String key, Object... params) {
                return translator.translateWithArguments(key, params);
            }
        };

        templateFinder = new DefaultTemplateFinder();
        ((DefaultTemplateFinder) templateFinder).setTranslator(domainModelTranslator);
        ((DefaultTemplateFinder) templateFinder).setLookupAdapter(adapter);

        // The presenter resolves domain models through the injected registry, wrapped in
        // DomainModelRegistryResolver, and uses NoOpTaxCloudStorage as its storage.
        templatePresenter = new DefaultTemplatePresenter();
        ((DefaultTemplatePresenter) templatePresenter).setLookupAdapter(adapter);
        ((DefaultTemplatePresenter) templatePresenter).setStorage(new NoOpTaxCloudStorage());
        ((DefaultTemplatePresenter) templatePresenter).setDomainModelResolver(new DomainModelRegistryResolver(domainModelRegistry));

    }
}
