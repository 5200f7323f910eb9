/*
 * Builds Swing components from an array of UnimportedPage descriptors.
 */
package com.beltavia.etax.desktop.api.view.model;

import java.util.List;

import javax.swing.JComponent;

public interface UnimportedPagesView {

	List<JComponent> createComponents(UnimportedPage[] viewDescriptors);

}
