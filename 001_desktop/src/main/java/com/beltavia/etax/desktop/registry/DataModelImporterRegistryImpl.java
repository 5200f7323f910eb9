/*
 * Indexes every DataModelImporter bean in the Spring context by its id so callers can fetch one by
 * id. Spring first injects the importer list, then calls afterPropertiesSet, which fills the map
 * once; getImporter only reads that map afterwards.
 */
package com.beltavia.etax.desktop.registry;

import com.beltavia.module.domain.api.DataModelImporter;
import com.beltavia.module.domain.api.DataModelImporterRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataModelImporterRegistryImpl implements DataModelImporterRegistry,
        InitializingBean {

    @SuppressWarnings("unused")
    private static final Logger LOG = LoggerFactory
            .getLogger(DataModelImporterRegistryImpl.class.getName());

    private Map<String, DataModelImporter> importersById = new HashMap<>();

    @Autowired
    private List<DataModelImporter> importers;

    @Override
    public DataModelImporter getImporter(String id) {
        // Returns null for an id no importer reported.
        return importersById.get(id);
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // collect importers by id
        for (DataModelImporter importer : importers) {
            // If two importers report the same id, the one later in the injected list replaces the
            // earlier one.
            importersById.put(importer.getId(), importer);
        }
    }
}
