/*
 * Empty marker interface: implementing it only tags a type and adds no methods.
 */
package com.beltavia.etax.desktop.api.view.model;

public interface ViewMarker {

}
