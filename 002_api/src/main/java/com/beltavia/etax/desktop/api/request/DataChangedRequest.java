package com.beltavia.etax.desktop.api.request;

/**
 * Tells that values of the data model have changed.
 */
public class DataChangedRequest implements PageRequest {

}
