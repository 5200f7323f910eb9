/*
 * Carries a string-keyed map as a ManagerRequest; the map given to the constructor is kept as the
 * same reference, so later changes to it show through getValues.
 */
package com.beltavia.etax.desktop.app.casemanagement;

import com.beltavia.etax.desktop.api.manager.ManagerRequest;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Container, um eine Map zu transportieren.
 */
public class MapValueHolder implements ManagerRequest {
  private static final Logger log = LoggerFactory.getLogger(MapValueHolder.class.getName());

  private Map<String,Object> values;

  public MapValueHolder(Map<String, Object> values) {
    this.values = values;
  }

  public Map<String, Object> getValues() {
    return values;
  }
}
