/*
 * Builds domain models on demand from the injected fragment providers and caches them by id. At
 * startup afterPropertiesSet sorts the providers by priority, creates the model, consistency and
 * anchor factories from that sorted list, loads each provider's context values and registers the
 * kursliste provider. On the first request for an id, getDomainModel picks the first provider
 * declaring it, adds language resources and context services to the shared model factory's
 * context, builds the raw model and wraps it with its consistency model, anchor model, metadata
 * extractor and language settings. The model factory's context is shared state, so every build
 * adds values on top of those set at startup.
 */
package com.beltavia.etax.desktop.registry;

import com.beltavia.core.attachments2.api.AnchorModel;
import com.beltavia.core.attachments2.api.AnchorModelRegistry;
import com.beltavia.core.attachments2.dto.AnchorModelDto;
import com.beltavia.core.attachments2.impl.AnchorModelRegistryImpl;
import com.beltavia.core.consistency.ConsistencyModel;
import com.beltavia.core.consistency.exception.ConsistencyException;
import com.beltavia.core.domain.DomainContextValue;
import com.beltavia.core.domain.DomainModel;
import com.beltavia.core.domain.publisher.impl.ConsistencyModelFactory;
import com.beltavia.core.domain.publisher.impl.DomainModelFactory;
import com.beltavia.core.domain.publisher.impl.DomainReferenceImpl;
import com.beltavia.core.domain.publisher.impl.DomainResource;
import com.beltavia.core.domain.publisher.impl.FragmentResourceLoader;
import com.beltavia.core.domain.registry.DomainRegistryException;
import com.beltavia.etax.desktop.api.registry.Resolver;
import com.beltavia.kursliste.api.KurslisteProvider;
import com.beltavia.module.domain.api.IDomainFragmentProvider;
import com.beltavia.module.domain.api.DomainContextService;
import com.beltavia.module.domain.api.DomainReference;
import com.beltavia.module.domain.api.MetaDataExtractor;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class DomainModelRegistryImpl implements Resolver,
        InitializingBean {

    private static final Logger LOG = LoggerFactory
            .getLogger(DomainModelRegistryImpl.class.getName());

    @Autowired
    private List<IDomainFragmentProvider> domainFragmentProviders;

    @Autowired
    @Lazy
    private KurslisteProvider kurslisteProvider;

    /**
     * With required set to false the field stays null when no such beans exist, which the build
     * step checks before looping.
     */
    @Autowired(required = false)
    private List<DomainContextService> domainContextServices;

    /**
     * Cache keyed by domain model id; entries are added only by getDomainModel.
     */
    private Map<String, DomainReference> domainModels = new HashMap<>();

    /**
     * Holds context values from startup plus those added by each model build.
     */
    private DomainModelFactory domainContext;

    private ConsistencyModelFactory domainMetaData;

    private AnchorModelRegistry anchorModels;

    @Override
    public DomainReference getDomainModel(String domainModelId) {
        // The first request for an id builds and stores the model; later requests return the same
        // cached instance.
        if (!domainModels.containsKey(domainModelId)) {
            try {
                domainModels.put(domainModelId, createDomainModel(domainModelId));
            } catch (DomainRegistryException | ConsistencyException e) {
                // The checked registry and consistency exceptions are rethrown unchecked, keeping
                // message and cause.
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return domainModels.get(domainModelId);
    }

    private DomainReference createDomainModel(String domainModelId)
            throws DomainRegistryException, ConsistencyException {

        IDomainFragmentProvider selectedProvider = null;
        // The list is sorted ascending by priority, so the first match is the lowest-priority
        // provider that declares the id; a module of priority 1 wins over "ch" at 1000 when both
        // list the same id.
        for (IDomainFragmentProvider candidate : domainFragmentProviders) {
            if (candidate.getDomainModelIds().contains(domainModelId)) {
                selectedProvider = candidate;
                break;
            }
        }
        if (selectedProvider == null) {
            throw new DomainRegistryException("Unknown domain model: " + domainModelId);
        }

        // add language resource and context services to context
        DomainResource domainResource = new DomainResource(
                new FragmentResourceLoader(domainFragmentProviders),
                selectedProvider.getDefaultLanguage(), selectedProvider.getSupportedLanguages());
        // The same key is written on every build, so the factory context holds the resource of the
        // most recently built model; its loader covers all providers while the languages come from
        // the selected one.
        domainContext.putContextValue("domainResource", domainResource);
        if (domainContextServices != null) {
            for (DomainContextService contextService : domainContextServices) {
                // Services are keyed by their own name, so two services with the same name end
                // with the later one in the list.
                domainContext.putContextValue(contextService.getName(), contextService);
            }
        }
        domainContext.putContextValue("desktopVersion", Boolean.TRUE);

        // create the model
        long start = System.currentTimeMillis();
        DomainModel rawModel = domainContext.buildDomainModel(domainModelId, true);

        LOG.info("DomainModel " + domainModelId + " created in {} ms",
                System.currentTimeMillis() - start);

        ConsistencyModel consistency = null;
        // Stays null for ids that have no consistency model.
        if (domainMetaData.hasConsistencyModel(domainModelId)) {
            consistency = domainMetaData.createConsistencyModel(domainModelId, rawModel, true);
        }
        AnchorModel attachmentModel = anchorModels.getAnchorModel(domainModelId);

        // retrieve metadata extractor for domain
        MetaDataExtractor metaDataExtractor = null;
        // Searches all providers in sorted order, not just the selected one, and takes the first
        // non-null extractor; it stays null if none supplies one.
        for (IDomainFragmentProvider provider : domainFragmentProviders) {
            metaDataExtractor = provider.getMetaDataExtractor(domainModelId);
            if (metaDataExtractor != null) {
                break;
            }
        }

        // populate publisher context and create result
        DomainReferenceImpl publisherContext = new DomainReferenceImpl(rawModel, consistency, attachmentModel,
                null, domainResource, metaDataExtractor);
        // Default and supported languages and the data model upgrader always come from the
        // selected provider, not from the one that supplied the extractor.
        publisherContext.setDefaultLanguage(selectedProvider.getDefaultLanguage());
        publisherContext.setSupportedLanguages(selectedProvider.getSupportedLanguages());
        publisherContext.setDataModelUpgrader(selectedProvider.getDataModelUpgrader());
        return publisherContext;
    }

    @Override
    public void afterPropertiesSet() throws Exception {

        // sort the providers by priority, lowest first
        sortProviders(domainFragmentProviders);

        // initialize the meta data structure
        domainContext = new DomainModelFactory(domainFragmentProviders);
        // Both factories are created after sorting, so they receive the providers in ascending
        // priority order.
        domainMetaData = new ConsistencyModelFactory(domainFragmentProviders);
        anchorModels = buildAnchorModels(domainFragmentProviders);
        // Walks the list backwards, from highest priority down, so the lowest-priority provider's
        // values are put last; for example "ch" at 1000 is applied before a priority-1 module.
        for (int i = domainFragmentProviders.size() - 1; i >= 0; i--) {
            IDomainFragmentProvider provider = domainFragmentProviders.get(i);
            LOG.info("Initializing fragment provider {}/{}", provider.getModule(),
                    provider.getVersion());
            for (DomainContextValue value : provider.getDomainContextValues()) {
                domainContext.putContextValue(value.getKey(), value.getValue());
            }
        }

        // Put after all provider values, so this key is set last during startup.
        domainContext.putContextValue("kursliste3", kurslisteProvider);
    }

    private void sortProviders(List<IDomainFragmentProvider> providers) {
        // Collections.sort reorders the injected list in place, so the field itself is left
        // sorted; the sort is stable, so providers with equal priority keep their injection order.
        Collections.sort(providers, new Comparator<IDomainFragmentProvider>() {

            @Override
            public int compare(IDomainFragmentProvider o1, IDomainFragmentProvider o2) {
                return compareProviders(o1, o2);
            }

            @SuppressWarnings("boxing")
            public int compareProviders(IDomainFragmentProvider o1, IDomainFragmentProvider o2) {
                // Priorities, matched case-insensitively: "ch" gets 1000, "ch.np" and "ch.jp" get
                // 500, any other module 1; comparing a priority-1 module with "ch" gives 1 - 1000
                // = -999, so it sorts first.
                Integer prio1 = 1;
                if ("ch".equalsIgnoreCase(o1.getModule())) {
                    prio1 = 1000;
                }
                else if ("ch.np".equalsIgnoreCase(o1.getModule())
                        || "ch.jp".equalsIgnoreCase(o1.getModule())) {
                    prio1 = 500;
                }
                Integer prio2 = 1;
                if ("ch".equalsIgnoreCase(o2.getModule())) {
                    prio2 = 1000;
                }
                else if ("ch.np".equalsIgnoreCase(o2.getModule())
                        || "ch.jp".equalsIgnoreCase(o2.getModule())) {
                    prio2 = 500;
                }
                return prio1 - prio2;
            }
        });
    }

    private AnchorModelRegistry buildAnchorModels(List<IDomainFragmentProvider> providers) {
        AnchorModelRegistryImpl anchorModels = new AnchorModelRegistryImpl();
        for (IDomainFragmentProvider provider : providers) {
            // Providers are read in sorted order, and each DTO is added as a new AnchorModelDto
            // built from the provider's one.
            for (AnchorModelDto dto : provider.getAnchorModelDtoList()) {
                anchorModels.addAnchorModel(new AnchorModelDto(dto));
            }
        }
        return anchorModels;
    }
}
