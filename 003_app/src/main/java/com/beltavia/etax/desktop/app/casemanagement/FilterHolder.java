/*
 * Wraps one FilterCriterion as a ManagerRequest so a filter can travel where requests are passed;
 * the criterion is fixed at construction and may be null.
 */
package com.beltavia.etax.desktop.app.casemanagement;

import com.beltavia.etax.desktop.api.manager.ManagerRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Container um einen Filter zu transportieren.
 */
class FilterHolder implements ManagerRequest {
  private static final Logger log = LoggerFactory.getLogger(FilterHolder.class.getName());

  private FilterCriterion filter;

  public FilterHolder(FilterCriterion filter) {
    this.filter = filter;
  }

  public FilterCriterion getFilter() {
    return filter;
  }

}
