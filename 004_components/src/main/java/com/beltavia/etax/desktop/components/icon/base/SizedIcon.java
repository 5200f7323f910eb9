/*
 * Marker type that adds nothing to Swing's Icon contract.
 */
package com.beltavia.etax.desktop.components.icon.base;

public interface SizedIcon extends javax.swing.Icon {

}
